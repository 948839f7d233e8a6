/*
 * Timer task that calls NetworkConfig.onTimeout on the Timer's background thread.
 */
package com.app.ui;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    TimeoutTask() {
    }

    @Override
    public final void run() {
        NetworkConfig.onTimeout();
    }
}
