package com.solderel;

import android.graphics.Color;
import android.view.View;

class GLSurfaceViewSetup implements Runnable {

    IceWaveActivity activity;
    
    GLSurfaceViewSetup(IceWaveActivity activ) {
        activity = activ;
    }
    
    @Override
    public void run() {
        // The video view is hidden before the GL view is shown, cleared of the video's opaque
        // background and resumed; view changes need the UI thread.
        activity.getVideoView().setVisibility(View.INVISIBLE);
        activity.getGlView().setBackgroundColor(Color.TRANSPARENT);
        activity.getGlView().setVisibility(View.VISIBLE);
        activity.getGlView().onResume();
    }
}
