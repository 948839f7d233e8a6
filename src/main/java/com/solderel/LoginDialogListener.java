/*
 * Reports the login dialog's result to the engine. Completion saves the access token before
 * announcing the login, cancel announces that no login happened, and both paths then signal that
 * the dialog completed.
 */
package com.solderel;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

class LoginDialogListener  implements DialogListener
{
	public void onCancel()
	{
		IceWaveActivity.EngineFacebookDidNotLogin () ;
		IceWaveActivity.EngineFacebookDialogDidComplete ( "Login" ) ;
	}

	public void onComplete(Bundle values)
	{
		IWFacebook.saveAccessToken () ;
		IceWaveActivity.EngineFacebookDidLogin () ;
		IceWaveActivity.EngineFacebookDialogDidComplete ( "Login" ) ;
	}

	/**
	 * Dialog errors report a failed login but, unlike cancel, send no completion signal.
	 */
	public void onError(DialogError e)
	{
		e.printStackTrace () ;
		IceWaveActivity.EngineFacebookDidNotLogin () ;
	}

	public void onFacebookError(FacebookError e)
	{
		e.printStackTrace () ;
		IceWaveActivity.EngineFacebookDidNotLogin () ;
		IceWaveActivity.EngineFacebookDialogDidFailWithError ( e.a () ) ;
	}
}
