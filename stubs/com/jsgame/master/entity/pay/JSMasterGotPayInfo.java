// Stand-in for the JSMaster base SDK (not served by any registry): the order that the server answers.
package com.jsgame.master.entity.pay;

public class JSMasterGotPayInfo {

    private final String orderId;
    private final String notify_url;
    private final String extra;
    private final String ext;

    public JSMasterGotPayInfo(String orderId, String notify_url, String extra, String ext) {
        this.orderId = orderId;
        this.notify_url = notify_url;
        this.extra = extra;
        this.ext = ext;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getExtra() {
        return extra;
    }

    public String getExt() {
        return ext;
    }
}
