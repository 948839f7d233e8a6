/*
 * Decides when to ask the user to rate the app and records the answer in the PromptRate
 * preferences. The generic Get and Set methods read and write any key in the same file. initialize
 * must run first, with an Activity as context; it creates the counters on first run and clears
 * PromptInSession. IncrementLaunchCount advances the counters and CanRemindRate decides whether to
 * prompt. ShowRateDialog marks the session and offers three buttons, whose actions YesAction,
 * LaterAction and NoAction each store IsRated, CanRemind, a zeroed LaunchCount and the running
 * version.
 */
package com.solderel;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class PromptRateManager
{
	/////////////////////////////////////////////////////////////////////////
	// NOTE : The below are Variables
	/////////////////////////////////////////////////////////////////////////
	static Context context = null ;
    static SharedPreferences preferences = null ;
    static String packageId = null ;
    /**
     * Null when the package lookup fails; IsVersionRated then ignores RatedVersion.
     */
    static String versionName = null ;
    private static String appName = null;
    
    /////////////////////////////////////////////////////////////////////////
  	// NOTE : INITIALIZATION METHOD 
    /////////////////////////////////////////////////////////////////////////	
    public static void initialize(Context context, String appName, String packageIdParam ) {    	
    	// packageId is read only by YesAction, to build the store links.
    	PromptRateManager.context = context ;
    	PromptRateManager.appName = appName ;
    	PromptRateManager.packageId = packageIdParam ;
    	try {
    		PromptRateManager.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    	} catch (PackageManager.NameNotFoundException ex) {
    		PromptRateManager.versionName = null ;
    		ex.getMessage();
    	}
    
        PromptRateManager.preferences = context.getSharedPreferences("PromptRate", Context.MODE_PRIVATE);
        Editor editor = PromptRateManager.preferences.edit();
        // A missing LaunchCount marks the first run, because getInt returns the -1 default only
        // when no value is stored; on later runs the existing counters are kept.
        if ( PromptRateManager.preferences.getInt ( "LaunchCount" , -1 ) == -1 )
        {
	        editor.putInt ( "LaunchCountRaw" , 0 ) ;
	        editor.putInt ( "LaunchCount" , 0 ) ;
	        editor.putBoolean ( "IsRated" , false ) ;
	        editor.putBoolean ( "CanRemind" , true ) ;
	        editor.putString ( "RatedVersion" , PromptRateManager.versionName ) ;
        }
        
        // Cleared on every initialize, so the limit of one prompt per session starts fresh.
        editor.putBoolean ( "PromptInSession" , false ) ;
        
        editor.commit();
        editor = PromptRateManager.preferences.edit() ;
        editor.commit();
        
    }
    
    /////////////////////////////////////////////////////////////////////////
  	// NOTE : CUSTOM METHODS 
    /////////////////////////////////////////////////////////////////////////    
    
    public static boolean CanRemindRate()
    {
        // Missing keys make the answer false, because IsRated and PromptInSession default to true.
        // Example: CanRemind true, IsRated false, no prompt yet this session and LaunchCount 3
        // give true; LaunchCount 5 gives false.
        int launchCount = preferences.getInt("LaunchCount", 0);
        boolean canRemind = preferences.getBoolean("CanRemind", true);
        boolean isRated = preferences.getBoolean("IsRated", true);
        boolean promptInSession = preferences.getBoolean("PromptInSession", true);
        return canRemind && launchCount < 5 && !isRated && !promptInSession ;
    }
    
    public static int GetLaunchCount()
    {
    	// LaunchCountRaw grows on every increment and none of the three prompt actions resets it,
    	// unlike LaunchCount.
    	return preferences.getInt ( "LaunchCountRaw" , 0 ) ;
    }
    
    public static boolean GetSharedPrefBool(String key, boolean defaultValue)
    {
    	// Generic accessors over the PromptRate file; each returns defaultValue when the key is
    	// absent.
    	return PromptRateManager.preferences.getBoolean( key, defaultValue);
    }

    public static float GetSharedPrefFloat(String key, float defaultValue)
    {
    	return PromptRateManager.preferences.getFloat( key, defaultValue);
    }

    public static int GetSharedPrefInt(String key, int defaultValue)
    {
    	return PromptRateManager.preferences.getInt( key, defaultValue);
    }

    public static long GetSharedPrefLong(String key, long defaultValue)
    {
    	return PromptRateManager.preferences.getLong( key, defaultValue);
    }

    public static String GetSharedPrefString(String key, String defaultValue)
    {
    	return PromptRateManager.preferences.getString( key, defaultValue);
    }
    
    public static void IncrementLaunchCount()
    {

        Editor editor = preferences.edit();
        // LaunchCount stops growing once CanRemind is false, as after YesAction or NoAction, while
        // LaunchCountRaw always grows. Example: both at 2 with CanRemind true become 3 and 3; with
        // CanRemind false they become 2 and 3.
        if (PromptRateManager.preferences.getBoolean("CanRemind", true))
        {
           editor.putInt("LaunchCount", preferences.getInt("LaunchCount", 0) + 1);
        }
        editor.putInt("LaunchCountRaw", preferences.getInt("LaunchCountRaw", 0) + 1);

        editor.commit();
    }

    public static boolean IsRated()
    {
        // A missing key counts as rated, so no prompt is implied before initialize has written the
        // defaults.
        return preferences.getBoolean("IsRated", true);
    }
    
    public static boolean IsVersionRated()
    {
    	// Also requires RatedVersion to equal the running version when that version is known.
    	// Example: IsRated true with RatedVersion 1.0 while 1.1 runs gives false; with versionName
    	// null, IsRated alone decides.
    	boolean isRated = preferences.getBoolean("IsRated", true );
    	if ( PromptRateManager.versionName != null )
    	{
    		String ratedVersion = preferences.getString("RatedVersion" , null ) ;
            
            isRated = ( isRated && PromptRateManager.versionName.equals ( ratedVersion ) ) ;
    	}
    	
        return isRated ;
    }
    
    public static void LaterAction ()
    {
         // Keeps CanRemind true and restarts LaunchCount at zero, so CanRemindRate can allow a
         // prompt again from the next session on; PromptInSession stays set for the current one.
         Editor editor = preferences.edit();

            if (editor != null)
            {
                // the app has not been rated yet
                editor.putBoolean("IsRated", false);
               
                // flag that they may be prompted again later
                editor.putBoolean("CanRemind", true);
                editor.putInt ( "LaunchCount" , 0 ) ;

                // remember the version of the app that showed the prompt
                editor.putString ( "RatedVersion" , PromptRateManager.versionName ) ;

                editor.commit();
            }
    }
    
    public static void NoAction ()
    {
         // CanRemind false makes CanRemindRate return false and keeps LaunchCount at zero until
         // CanRemind is written again, while IsRated stays false.
         Editor editor = preferences.edit();

            if (editor != null)
            {
                // the app has not been rated
                editor.putBoolean("IsRated", false);
               
                // flag that they should never be prompted again
                editor.putBoolean("CanRemind", false);
                editor.putInt ( "LaunchCount" , 0 ) ;

                // remember the version of the app that showed the prompt
                editor.putString ( "RatedVersion" , PromptRateManager.versionName ) ;

                editor.commit();
            }
    }
    
    public static void SetSharedPrefBool(String key, boolean value)
    {
        // Each setter commits synchronously, so the value is stored by the time the call returns.
        Editor editor = preferences.edit();
        editor.putBoolean( key, value);
        editor.commit();
    }

    public static void SetSharedPrefFloat(String key, float value)
    {
        Editor editor = preferences.edit();
        editor.putFloat( key, value);
        editor.commit();
    }

    public static void SetSharedPrefInt(String key, int value)
    {
        Editor editor = preferences.edit();
        editor.putInt( key, value);
        editor.commit();
    }

    public static void SetSharedPrefLong(String key, long value)
    {
        Editor editor = preferences.edit();
        editor.putLong( key, value);
        editor.commit();
    }

    public static void SetSharedPrefString(String key, String value)
    {
        Editor editor = preferences.edit();
        editor.putString ( key , value ) ;
        editor.commit();
    }
    
    public static void ShowRateDialog ( final String title , final String message , final String rateButtonText , final String noButtonText , final String laterButtonText )
    {
        // PromptInSession is committed before the dialog is posted, so CanRemindRate returns false
        // for the rest of the session even if the user never answers.
        Editor editor = preferences.edit() ;
        editor.putBoolean ( "PromptInSession" , true ) ;
        editor.commit () ;
       
    	((Activity) context).runOnUiThread(new Runnable()
    	{
    		public final void run()
    		{		    	
    		    // context was cast to Activity to post this runnable, so initialize must have been
    		    // given an Activity.
    		    final Dialog dialog = new Dialog(context);
    		    dialog.setTitle(title);

    		    LinearLayout ll = new LinearLayout(context);
    		    ll.setOrientation(LinearLayout.VERTICAL);

    		    TextView tv = new TextView(context);
    		    tv.setText(message);
    		    // Fixed pixel width keeps the message wrapped to a narrow column.
    		    tv.setWidth(240);
    		    tv.setPadding(4, 0, 4, 10);
    		    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    		    ll.addView(tv);

    		    Button rateButton = new Button(context);
    		    rateButton.setText(rateButtonText);
    		    rateButton.setOnClickListener(new View.OnClickListener() 
    		    {
    		        public void onClick(View v) 
    		        {
    		        	// The rate button always passes store type 0.
    		        	PromptRateManager.YesAction(0);
    		        	dialog.dismiss();
    		        }
    		    });
    		    ll.addView(rateButton);

    		    Button laterButton = new Button(context);
    		    laterButton.setText(laterButtonText);
    		    laterButton.setOnClickListener(new View.OnClickListener() 
    		    {
    		        public void onClick(View v) 
    		        {
    		        	PromptRateManager.LaterAction () ;
    		            dialog.dismiss();
    		        }
    		    });
    		    ll.addView(laterButton);

    		    Button noButton = new Button(context);
    		    noButton.setText(noButtonText);
    		    noButton.setOnClickListener(new View.OnClickListener() 
    		    {
    		        public void onClick(View v) 
    		        {
    		        	PromptRateManager.NoAction ();
    		            dialog.dismiss();
    		        }
    		    });
    		    ll.addView(noButton);

    		    dialog.setContentView(ll);        
    		    dialog.show();
    		}    		
    	}) ;
    }
    
    public static void YesAction ( int storeType )
    {
        // The answer is committed before the store is opened, so it stays recorded even when no
        // app handles the link.
        Editor editor = preferences.edit();

        if (editor != null)
        {
            // flag that they have now already rated the app, so that the rate prompts should no longer be shown
            editor.putBoolean("IsRated", true);
           
            // flag that they should never be prompted again
            editor.putBoolean("CanRemind", false);
            editor.putInt ( "LaunchCount" , 0 ) ;

            // flag the currently running version of the app as being rated
            editor.putString ( "RatedVersion" , PromptRateManager.versionName ) ;

            editor.commit();
        }
		
		///////////////////////////////////////////////////////////////////////  
        // NOTE : Open the store page of the app so they can rate/write a review 
		///////////////////////////////////////////////////////////////////////        
        try
        {
            // Type 1 opens the web store link built from packageId; 0 and every other value open
            // the market link.
            switch ( storeType )
            {
            	case 0 : // default is google
            		context.startActivity ( new Intent ( Intent.ACTION_VIEW , Uri.parse ( "market://details?id=" + PromptRateManager.packageId ) ) ) ; 
            		break ;
            	case 1 : // amazon
            		context.startActivity ( new Intent ( Intent.ACTION_VIEW , Uri.parse ( "http://www.amazon.com/gp/mas/dl/android?p=" + PromptRateManager.packageId ) ) ) ; 
            		break ;
            	default :
            		context.startActivity ( new Intent ( Intent.ACTION_VIEW , Uri.parse ( "market://details?id=" + PromptRateManager.packageId ) ) ) ;        		
        	
            }
        }
        catch ( ActivityNotFoundException e )
        {
        	// The failure is only printed, and no other store is tried.
        	e.printStackTrace () ;
        }
    }
}
