// Stand-in for the JSMaster base SDK (not served by any registry): what a role data report is for.
package com.jsgame.master.contacts;

public enum JSMasterGameAction {
    ENTER_SERVER, CREATE_ROLE, LEVEL_UP
}
