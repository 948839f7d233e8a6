/*
 * Holds an IWFacebook and a Bundle and calls publishWithDialog with that Bundle when run, on
 * whichever thread runs it.
 */
package com.solderel;

import android.os.Bundle;

class FacebookPublishDialogAsync implements Runnable {
    
    private IWFacebook facebook;
    private Bundle params;

    FacebookPublishDialogAsync(IWFacebook facebook, Bundle params) {
        this.facebook = facebook;
        this.params = params;
    }
    
    @Override
    public void run() {
        facebook.publishWithDialog(params);
    }
}
