// Stand-in for the JSMaster base SDK (not served by any registry): what the game buys.
package com.jsgame.master.entity.pay;

public class JSMasterCpPayInfo {

    private final String amount;

    public JSMasterCpPayInfo(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
