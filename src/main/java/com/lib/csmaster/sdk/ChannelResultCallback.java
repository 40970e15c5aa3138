package com.lib.csmaster.sdk;

/**
 * Receives ChannelUc's results. It is handed to ChannelUc.init.
 */
public interface ChannelResultCallback {

    void onSuccess(ActionCode actionCode, Object obj);

    void onFailure(ActionCode actionCode, int code, String msg);
}
