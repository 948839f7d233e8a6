package com.solderel;

import android.os.Bundle;

/**
 * Wraps publishWithDialog(params) in a Runnable so it can run on a chosen thread.
 */
class FacebookPublishDialogAsync implements Runnable {
    
    private IWFacebook facebook;
    private Bundle params;
    
    @Override
    public void run() {
        facebook.publishWithDialog(params);
    }
}
