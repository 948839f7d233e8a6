/*
 * Receives the publish dialog's callbacks without telling the engine anything. Cancel and
 * completion do nothing, and both error callbacks only print the stack trace.
 */
package com.solderel;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

class PublishDialogListener  implements DialogListener
{
	public void onCancel()
	{
	}

	public void onComplete(Bundle values)
	{
	}

	public void onError(DialogError e)
	{
		e.printStackTrace () ;
	}

	public void onFacebookError(FacebookError e)
	{
		e.printStackTrace () ;
	}
}
