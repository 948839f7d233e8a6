package com.solderel;

import android.graphics.Color;
import android.view.View;

class VideoPlayerSetup implements Runnable {

    IceWaveActivity activity;

    VideoPlayerSetup(IceWaveActivity activ) {
        activity = activ;
    }

    @Override
    public void run() {
        // The GL view is paused behind an opaque background before the video view is shown; its
        // surfaceCreated then builds the player.
        activity.getGlView().onPause();
        activity.getGlView().setBackgroundColor(Color.BLACK);
        activity.getVideoView().setVisibility(View.VISIBLE);
    }
}
