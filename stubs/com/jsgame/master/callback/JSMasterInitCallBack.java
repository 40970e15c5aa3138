// Stand-in for the JSMaster base SDK (not served by any registry): the init result for the game.
package com.jsgame.master.callback;

public interface JSMasterInitCallBack {

    void onSuccess();

    void onFail();
}
