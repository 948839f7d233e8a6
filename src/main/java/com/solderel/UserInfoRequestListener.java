/*
 * Forwards the raw user-info response text to the engine unparsed. A null response is dropped, and
 * all four failure callbacks only print the stack trace.
 */
package com.solderel;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class UserInfoRequestListener implements RequestListener
{
	public void onComplete(String response, Object state)
	{
		// A null response produces no engine callback, so this method never hands the engine null.
		if ( response != null )
		{
			IceWaveActivity.EngineFacebookGotUserInfos ( response ) ;
		}
	}

	public void onFacebookError(FacebookError e, Object state)
	{
		e.printStackTrace () ;
	}

	public void onFileNotFoundException(FileNotFoundException e, Object state)
	{
		e.printStackTrace () ;
	}

	public void onIOException(IOException e, Object state)
	{
		e.printStackTrace () ;
	}

	public void onMalformedURLException(MalformedURLException e, Object state)
	{
		e.printStackTrace () ;
	}

}
