// Stand-in for the Umeng push SDK's PushAgent: no push service is reached. It keeps the handlers the
// app sets, so that a message can be delivered to them (getMessageHandler, getNotificationClickHandler).
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private boolean mergeNotification = true;
    private boolean debugMode;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setMergeNotificaiton(boolean merge) {
        mergeNotification = merge;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
