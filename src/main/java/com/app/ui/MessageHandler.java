/*
 * Handler that passes each message's what, arg1 and String obj to NetworkConfig.handleResult on
 * the thread that created it.
 */
package com.app.ui;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final NetworkConfig owner;

    MessageHandler(NetworkConfig networkConfig) {
        owner = networkConfig;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.handleResult(msg.what, msg.arg1, (String) msg.obj);
    }
}
