package com.lib.csmaster.sdk;

/**
 * What ChannelUc reports through ChannelResultCallback.
 */
public enum ActionCode {
    INIT, LOGIN, PURCHASE, LOGOUT, EXIT, SWITCH
}
