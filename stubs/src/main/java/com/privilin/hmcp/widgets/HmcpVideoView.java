package com.privilin.hmcp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.utils.StatusCallbackUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the stream view. It plays nothing; it
 * shows in text what it was asked to do and reports it to the UI listener on the main thread:
 * play(Bundle) checks the start values and answers status 1 (the app is to call play()), play()
 * answers status 2 and onSuccess (and player statistics of nothing received: 0 fps, 0 bytes), a
 * resolution switch answers status 20. The game in the cloud is played by whoever calls
 * receiveMessage (its message reaches the UI listener); what was sent to it is kept in sentMessages.
 */
public class HmcpVideoView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView stateView;
    private HmcpUIListener uiListener;
    private HmcpPlayerListener playerListener;
    private UserInfo userInfo;
    private String configInfo;
    private Bundle startInfo;
    private boolean playing;
    private final List<String> sentMessages = new ArrayList<>();

    public HmcpVideoView(Context context) {
        this(context, null);
    }

    public HmcpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setPadding(0, 0, 0, 24);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        showState("HMCP stand-in: no stream");
    }

    public void setUIListener(HmcpUIListener uiListener) {
        this.uiListener = uiListener;
    }

    public void setHmcpPlayerListener(HmcpPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public void play(Bundle startInfo) {
        String appName = startInfo.getString("appName");
        if (!HmcpManager.INIT_SUCCESS) {
            reportError("HmcpManager is not initialised");
        } else if (userInfo == null || TextUtils.isEmpty(userInfo.userId) || TextUtils.isEmpty(userInfo.userToken)) {
            reportError("no user info");
        } else if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(startInfo.getString("cToken"))) {
            reportError("appName and cToken are required");
        } else {
            this.startInfo = startInfo;
            String cloudId = HmcpManager.getInstance().newCloudId();
            showState("HMCP stand-in: " + appName + " ready (cloud id " + cloudId + ")");
            reportStatus(1, appName);
        }
    }

    public void play() {
        if (startInfo == null) {
            reportError("play(Bundle) has not been accepted");
            return;
        }
        playing = true;
        showState("HMCP stand-in: playing " + startInfo.getString("appName") + " "
                + startInfo.getSerializable("orientation") + ", user " + userInfo.userId);
        reportStatus(2, startInfo.getString("appName"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uiListener != null) {
                    uiListener.onSuccess();
                }
                if (playerListener != null) {
                    playerListener.onPlayStatus(1, 0, "");
                    playerListener.onPlayStatus(0, 0, "");
                }
            }
        });
    }

    public void entryQueue() {
        showState("HMCP stand-in: queueing");
    }

    public void reconnection() {
        showState("HMCP stand-in: reconnecting, " + (playing ? "playing" : "no stream"));
    }

    public void onSwitchResolution(int level, ResolutionInfo info, int cloudType) {
        try {
            JSONObject data = new JSONObject();
            data.put("switchResolution", playing);
            data.put("defaultChoiceId", info.id);
            reportStatus(20, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Nothing runs in the cloud to receive it: delivered only while a stream is playing. */
    public void sendMessage(String message, MessageType type, OnSendMessageListener listener) {
        if (playing) {
            sentMessages.add(message);
        }
        listener.result(playing, playing ? type + " message sent" : "no stream");
    }

    /** The game in the cloud instance sends a message; the SDK delivers it on the main thread. */
    public void receiveMessage(String payload) {
        final Message message = new Message();
        message.payload = payload;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uiListener != null) {
                    uiListener.onMessage(message);
                }
            }
        });
    }

    /** The messages the cloud instance received, in order. */
    public List<String> sentMessages() {
        return sentMessages;
    }

    public void onStart() {
    }

    public void onRestart(int delay) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        playing = false;
        showState("HMCP stand-in: stopped");
    }

    public void onDestroy() {
        playing = false;
        startInfo = null;
        showState("HMCP stand-in: released");
    }

    private void showState(String state) {
        stateView.setText(state);
    }

    private void reportStatus(int status, String data) {
        final String json;
        try {
            JSONObject object = new JSONObject();
            object.put(StatusCallbackUtil.STATUS, status);
            object.put(StatusCallbackUtil.DATA, data);
            json = object.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uiListener != null) {
                    uiListener.HmcpPlayerStatus(json);
                }
            }
        });
    }

    private void reportError(final String msg) {
        showState("HMCP stand-in: " + msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uiListener != null) {
                    uiListener.onError(ErrorType.PARAM_ERROR, msg);
                }
            }
        });
    }
}
