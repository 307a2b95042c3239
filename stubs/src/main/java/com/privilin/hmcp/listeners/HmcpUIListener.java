package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the callbacks of a video view. Status
 * reports are JSON {"status": int, "data": string} (keys in StatusCallbackUtil).
 */
public interface HmcpUIListener {
    void HmcpPlayerStatus(String status);

    void HmcpPlayerStatusCallback(String status);

    void onError(ErrorType errorType, String msg);

    void onSuccess();

    void onExitQueue();

    void onMessage(Message message);

    void onSceneChanged(String sceneEvent);

    void onNetworkChanged(NetWorkState netWorkState);

    void onInputMessage(String message);

    void onInputDevice(int action, int playerIndex);

    void CloudServiceState(int state);
}
