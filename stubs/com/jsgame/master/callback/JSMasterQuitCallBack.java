// Stand-in for the JSMaster base SDK (not served by any registry): the exit result for the game.
package com.jsgame.master.callback;

public interface JSMasterQuitCallBack {

    void quit();

    void cancel();
}
