/*
 * Bridges push-messaging registration between native code and this GCMBaseIntentService. Native
 * code calls the static Register and Unregister with the app context from IceWaveActivity. They
 * either report a known outcome at once or send a request and record it in transState. The service
 * callbacks later store the registration id and a synched flag in shared preferences, call the
 * matching native success or failure callback, and reset transState to GCM_NULL.
 * CheckIsGoogleSynched compares the id the library returns with the archived one, so a changed id
 * clears the synched flag.
 */
package com.solderel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GalGCMessaging extends GCMBaseIntentService {
	
	public GalGCMessaging(String senderId) {
		super(senderId);
	}

    private static native void RegistrationSucceeded(String id);
    private static native void RegistrationFailed(String errorId);
    private static native void UnregistrationSucceeded();
    private static native void UnregistrationFailed(String errorId);

    public enum GCMTransState {
        GCM_NULL,
        GCM_REGISTERING,
        GCM_UNREGISTERING
    };
    
    /**
     * Static, so it is shared by the static entry points and the service callbacks. It is set only
     * when a request is actually sent, and reset to GCM_NULL after each success or error callback.
     * An error that arrives while it is GCM_NULL reaches no native callback.
     */
    public static GCMTransState transState = GCMTransState.GCM_NULL;
    
    /**
     * Only clears the flag, never sets it; the flag becomes true only in onRegistered and
     * onUnregistered. The archived id is empty before any registration and after unregistration,
     * so a non-empty id from GCMRegistrar.f then counts as not synched. With no context nothing
     * happens.
     */
    public static void CheckIsGoogleSynched()
    {
        Context GALcontext = IceWaveActivity.getContext();
        if(GALcontext != null)
        {
           	GCMRegistrar.a(GALcontext);
           	GCMRegistrar.b(GALcontext);
           	String currentId = GCMRegistrar.f(GALcontext);
           	String archivedId = SharedPreferenceBridge.GetSharedPrefString("archived_registration_id", "");
           	if(!currentId.equals(archivedId))
               	SharedPreferenceBridge.SetSharedPrefBool("notification_google_synched", false);
        }
    }

    /**
     * Both status getters return false when IceWaveActivity has no context yet, as
     * GetRegistrationId returns "".
     */
    public static boolean GetIsRegistered()
    {
        boolean result = false;
        Context GALcontext = IceWaveActivity.getContext();
        if(GALcontext != null)
        {
            GCMRegistrar.a(GALcontext);
            GCMRegistrar.b(GALcontext);
            result = GCMRegistrar.g(GALcontext);
        }
        return result;
    }

    public static boolean GetIsRegisteredOnServer()
    {
        boolean result = false;
        Context GALcontext = IceWaveActivity.getContext();
        if(GALcontext != null)
        {
            GCMRegistrar.a(GALcontext);
            GCMRegistrar.b(GALcontext);
            result = GCMRegistrar.i(GALcontext);
        }
        return result;
    }

    public static String GetRegistrationId()
    {
        String id = "";
        Context GALcontext = IceWaveActivity.getContext();
        if(GALcontext != null)
        {
            GCMRegistrar.a(GALcontext);
            GCMRegistrar.b(GALcontext);
            id = GCMRegistrar.f(GALcontext);
            String infoString = "GalGCMessaging::GetRegistrationId -> " + id;
        }
        return id;
    }

    /**
     * An empty string from GCMRegistrar.f means a request is sent, and the answer comes later
     * through onRegistered or onError. Any other string is reported to native code at once as the
     * id, with no request sent and transState left unchanged.
     */
    public static void Register(String senderId)
    {
        Context GALcontext = IceWaveActivity.getContext();
        if(GALcontext != null)
        {
           	GCMRegistrar.a(GALcontext);
           	GCMRegistrar.b(GALcontext);
           	String id = GCMRegistrar.f(GALcontext);
           	if(id.equals("")) {
               	transState = GCMTransState.GCM_REGISTERING;
               	GCMRegistrar.a(GALcontext, senderId);
           	} else {
               	RegistrationSucceeded(id);
           	}
        }
    }

    /**
     * Mirrors Register. An empty id counts as already unregistered and succeeds at once. Otherwise
     * the result comes later through onUnregistered or onError.
     */
    public static void Unregister()
    {
        Context GALcontext = IceWaveActivity.getContext();
        if(GALcontext != null)
        {
           	GCMRegistrar.a(GALcontext);
           	GCMRegistrar.b(GALcontext);
           	String id = GCMRegistrar.f(GALcontext);
           	if(!id.equals("")) {
               	transState = GCMTransState.GCM_UNREGISTERING;
               	GCMRegistrar.c(GALcontext);
           	} else {
               	UnregistrationSucceeded();
           	}
        }
    }

	protected void handleMessage(Context context, Bundle extras) {
		
    }

	@Override
	protected void onError(Context context, String errorId) {
	// transState tells which native failure callback gets the error. Resetting it means a second
	// error for the same request is dropped.
	switch (transState) {
		case GCM_REGISTERING:
			RegistrationFailed(errorId);
			transState = GCMTransState.GCM_NULL;
			break;
		case GCM_UNREGISTERING:
			UnregistrationFailed(errorId);
			transState = GCMTransState.GCM_NULL;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		handleMessage(context, intent.getExtras());
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Preferences are written before native code is told, so a CheckIsGoogleSynched call made
		// from the callback sees the new archived id.
		SharedPreferenceBridge.SetSharedPrefString("archived_registration_id", registrationId);
		SharedPreferenceBridge.SetSharedPrefBool("notification_google_synched", true);
		RegistrationSucceeded(registrationId);
		transState = GCMTransState.GCM_NULL;
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		SharedPreferenceBridge.SetSharedPrefString("archived_registration_id", "");
		// The archived id becomes empty and the flag true. A later CheckIsGoogleSynched then stays
		// synched only while GCMRegistrar.f also returns "".
		SharedPreferenceBridge.SetSharedPrefBool("notification_google_synched", true);
		UnregistrationSucceeded();
		transState = GCMTransState.GCM_NULL;
	}
}
