// Stand-in for the JSMaster base SDK (not served by any registry): a result for the game.
package com.jsgame.master.callback;

import com.jsgame.master.entity.JSMasterErrorInfo;

public interface JSMasterCallBack<T> {

    void onSuccess(T t);

    void onFailed(JSMasterErrorInfo errorInfo);
}
