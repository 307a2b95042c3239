/*
 * Parses the event's JSON data into a GameAccount and sends it on by mode. In cloud mode it
 * forwards the role and server fields as a setGameAccount message over the IPC server, then
 * records the role id with the cloud manager. Otherwise it serialises the account again, stores it
 * locally and, for channels that UserLogoutBySdkEvent marks as third-party login channels,
 * broadcasts it as an intent extra.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.content.Intent;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏账号事件（登录与帐号相关的信息：账号、区服、角色等）
 */

public class GameAccountEvent extends ObservableEvent {
    public static final String NAME = "GameAccountEvent";

    @Override
    public void run() {
        GameAccount gameAccount = GsonUtil.parseJsonToBean(getData(), GameAccount.class);
        if (CloudUtil.isCloud()) {
            LOG.i("GameAccountEvent", "LogoutEvent is cloud");
            // The cloud message carries only four fields (role name and id, server id and name);
            // no other GameAccount field is forwarded.
            ApiEventMsg apiEventMsg = new ApiEventMsg("setGameAccount");
            Map<String, Object> value = new HashMap<>();
            value.put("roleName", gameAccount.getRoleName());
            value.put("roleId", gameAccount.getRoleId());
            value.put("serverId", gameAccount.getServerId());
            value.put("serverName", gameAccount.getServerName());
            apiEventMsg.setValue(value);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
            LOG.i("GameAccountEvent", "LogoutEvent send message end");
            CloudManager.init().saveRoleId(gameAccount.getRoleId());
        } else {
            // The JSON is rebuilt from the parsed bean rather than taken from getData(), so the
            // stored and broadcast text hold only the fields GameAccount maps.
            String accountJson = GsonUtil.bean2Json(gameAccount);
            LOG.i("GameAccountEvent", accountJson);
            GameAccount.saveAccountInfo(accountJson);
            if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                Intent intent = new Intent();
                intent.putExtra("loginRole", accountJson);
                intent.setAction("com.lordalia.ysdk.GameAccount");
                // sendBroadcast needs a context from the launcher's Activity; when none is
                // attached the intent is dropped, but the log line below still runs.
                if (Launcher.activity != null) {
                    Launcher.activity.sendBroadcast(intent);
                }
                Log.i("GameAccountEvent", "Third channel send GameAccount message " + accountJson);
            }
        }
    }
}
