/*
 * Gives static get, set and remove access to one private preferences file whose name is chosen in
 * initialize. initialize must run before any other call, because every method goes through the
 * preferences field it fills. Each setter and each removal commits on its own, so every call is a
 * separate synchronous write.
 */
package com.solderel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

class SharedPreferenceBridge
{
	/////////////////////////////////////////////////////////////////////////
	// NOTE : The below are Variables
	/////////////////////////////////////////////////////////////////////////
	private static Context context = null ;
  private static SharedPreferences preferences = null ;
  private static String prefsName = null ;
    
    /////////////////////////////////////////////////////////////////////////
  	// NOTE : INITIALIZATION METHOD 
    /////////////////////////////////////////////////////////////////////////	
  public static void initialize(Context context, String prefsNameParam ) {    	
  	SharedPreferenceBridge.context = context ;
  	SharedPreferenceBridge.prefsName = prefsNameParam ;
  
    // MODE_PRIVATE keeps the file to this app; calling initialize again with another name switches
    // every later call to that file.
    SharedPreferenceBridge.preferences = context.getSharedPreferences(SharedPreferenceBridge.prefsName, Context.MODE_PRIVATE );
        
  }
    
    /////////////////////////////////////////////////////////////////////////
  	// NOTE : CUSTOM METHODS 
    /////////////////////////////////////////////////////////////////////////    

    public static boolean GetSharedPrefBool(String key, boolean defaultValue)
    {
    	// Each getter returns defaultValue when the key is absent; SharedPreferences throws
    	// ClassCastException if the stored value has another type.
    	return SharedPreferenceBridge.preferences.getBoolean( key, defaultValue);
    }

    public static float GetSharedPrefFloat(String key, float defaultValue)
    {
    	return SharedPreferenceBridge.preferences.getFloat( key, defaultValue);
    }

    public static int GetSharedPrefInt(String key, int defaultValue)
    {
    	return SharedPreferenceBridge.preferences.getInt( key, defaultValue);
    }

    public static long GetSharedPrefLong(String key, long defaultValue)
    {
    	return SharedPreferenceBridge.preferences.getLong( key, defaultValue);
    }

    public static String GetSharedPrefString(String key, String defaultValue)
    {
    	return SharedPreferenceBridge.preferences.getString( key, defaultValue);
    }
    
    public static void RemoveSharedPref(String key)
    {
    	// After removal, every getter returns its defaultValue for this key.
    	Editor editor = SharedPreferenceBridge.preferences.edit();
    	editor.remove ( key );
    	editor.commit();
    }

    
    public static void SetSharedPrefBool(String key, boolean value)
    {
        // commit writes synchronously before returning, so a read right after sees the new value.
        Editor editor = SharedPreferenceBridge.preferences.edit();
        editor.putBoolean( key, value);
        editor.commit();
    }

    public static void SetSharedPrefFloat(String key, float value)
    {
        Editor editor = SharedPreferenceBridge.preferences.edit();
        editor.putFloat( key, value);
        editor.commit();
    }

    public static void SetSharedPrefInt(String key, int value)
    {
        Editor editor = SharedPreferenceBridge.preferences.edit();
        editor.putInt( key, value);
        editor.commit();
    }

    public static void SetSharedPrefLong(String key, long value)
    {
        Editor editor = SharedPreferenceBridge.preferences.edit();
        editor.putLong( key, value);
        editor.commit();
    }

    public static void SetSharedPrefString(String key, String value)
    {
        Editor editor = SharedPreferenceBridge.preferences.edit();
        editor.putString ( key , value ) ;
        editor.commit();
    }
    
}
