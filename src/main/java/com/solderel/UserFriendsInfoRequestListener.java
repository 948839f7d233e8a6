/*
 * Passes a fetched friends list to the engine together with its entry count; each failure callback
 * only logs.
 */
package com.solderel;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;

class UserFriendsInfoRequestListener implements RequestListener
{
	public void onComplete(String response, Object state)
	{
		try
		{
			// The response is parsed only to count its entries, and the engine gets the raw text.
			// A response that is not a top-level JSON array, such as an object wrapping the list,
			// throws here, and nothing reaches the engine.
			JSONArray jsonArray = new JSONArray ( response ) ;
			int numFriends = jsonArray.length () ;
			
			IceWaveActivity.EngineFacebookGotFriendsList ( response , numFriends ) ;			
		}
		catch ( JSONException e )
		{
			e.getMessage () ;
		}
	}

	public void onFacebookError(FacebookError e, Object state)
	{
		e.getMessage () ;
		e.printStackTrace () ;
	}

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
