// Stand-in for the JSMaster base SDK (not served by any registry): an error for the game.
package com.jsgame.master.entity;

public class JSMasterErrorInfo {

    private final int code;
    private final String msg;

    public JSMasterErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
