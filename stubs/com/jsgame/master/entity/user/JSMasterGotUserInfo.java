// Stand-in for the JSMaster base SDK (not served by any registry): the user that the server answers.
package com.jsgame.master.entity.user;

public class JSMasterGotUserInfo {

    private final String token;
    private final String extra;
    private String chanenelUid;

    public JSMasterGotUserInfo(String token, String extra) {
        this.token = token;
        this.extra = extra;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    public String getChanenelUid() {
        return chanenelUid;
    }

    public void setChanenelUid(String chanenelUid) {
        this.chanenelUid = chanenelUid;
    }
}
