/*
 * Tells the engine when a logout request finishes. Success reports the logout, a service error
 * reports a failure tagged with the fixed text Logout, and transport errors are only printed.
 */
package com.solderel;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class LogoutRequestListener implements RequestListener
{

	public void onComplete(String response, Object state)
	{
		IceWaveActivity.EngineFacebookDidLogout () ;
	}

	public void onFacebookError(FacebookError e, Object state)
	{
		e.getMessage () ;
		e.printStackTrace () ;		
		IceWaveActivity.EngineFacebookDialogDidFailWithError ( "Logout" ) ;
	}

	/**
	 * None of these three failures reaches the engine, neither as a logout nor as a failure.
	 */
	public void onFileNotFoundException(FileNotFoundException e, Object state)
	{
		e.getMessage () ;
		e.printStackTrace () ;		
	}

	public void onIOException(IOException e, Object state)
	{
		e.getMessage () ;
		e.printStackTrace () ;		
	}

	public void onMalformedURLException(MalformedURLException e, Object state)
	{
		e.getMessage () ;
		e.printStackTrace () ;		
	}

}
