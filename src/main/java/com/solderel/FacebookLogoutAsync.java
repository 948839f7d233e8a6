/*
 * Holds an IWFacebook and calls its logout when run, on the executing thread.
 */
package com.solderel;

class FacebookLogoutAsync implements Runnable {
    
    private IWFacebook facebook;

    FacebookLogoutAsync(IWFacebook facebook) {
        this.facebook = facebook;
    }

    @Override
    public void run() {
        facebook.logout();
    }
}
