/*
 * Holds an IWFacebook and calls its login when run, on whichever thread executes this Runnable.
 */
package com.solderel;

class FacebookLoginAsync implements Runnable {
    
    private IWFacebook facebook;

    FacebookLoginAsync(IWFacebook facebook) {
        this.facebook = facebook;
    }

    @Override
    public void run() {
        String msg = "public void run() : " + facebook;
        facebook.login();
    }
}
