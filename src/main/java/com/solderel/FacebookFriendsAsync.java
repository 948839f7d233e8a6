/*
 * Holds an IWFacebook and a Bundle and calls sendAppRequest with that Bundle when run, on
 * whichever thread runs it.
 */
package com.solderel;

import android.os.Bundle;

class FacebookFriendsAsync implements Runnable {
    
    private IWFacebook facebook;
    private Bundle params;

    FacebookFriendsAsync(IWFacebook facebook, Bundle params) {
        this.facebook = facebook;
        this.params = params;
    }
    
    @Override
    public void run() {
        facebook.sendAppRequest(params);
    }

}
