/*
 * Builds the game screen from a GL surface whose renderer forwards each create, resize and draw to
 * native engine calls, with a hidden video SurfaceView stacked above it in a FrameLayout. onCreate
 * then hands the activity, its assets, the optional expansion source and the video view to
 * ExternalInterface, JavaVideoManager and the preference and rate helpers. The static state
 * (instance, httpThread, facebook) is set in onCreate or by engine calls, so the static entry
 * points that use instance need onCreate to have run first. onPause and onResume pause the GL view
 * and suspend or replay video, and onStop ends an analytics session that the engine started.
 * Facebook calls are either posted to the UI thread as runnables or passed to IWFacebook.
 */
package com.solderel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.a.a.b.b.a;
import com.a.a.b.b.b;
import com.solderel.NunAttack.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game activity's base: builds the GL view the engine draws in and the video view, and
 * connects the engine's Java parts to this activity.
 */
public class IceWaveActivity extends Activity {

    static {
        // Loaded before HttpThread and HttpRequest, whose static blocks ask the engine first.
        System.loadLibrary("NunAttack");
    }

    /**
     * Set in onCreate. It is true only when the array that a.a returns for this version code is
     * non-empty.
     */
    static boolean expansionEnabled = false;
    /**
     * Holds the most recently created activity and stays null until onCreate. It is static so that
     * the engine's static calls can reach the activity.
     */
    private static IceWaveActivity instance = null;
    /**
     * Static, so one HttpThread serves every activity instance in the process.
     */
    private static HttpThread httpThread = null;

    private GLSurfaceView glView;
    private SurfaceView videoView;
    /**
     * Written through setVideoPlaying. onPause reads it to decide whether playback must be
     * suspended.
     */
    private boolean videoPlaying = false;

    /**
     * Implemented in the NunAttack library loaded above. The first three are called from the
     * renderer on GLSurfaceView's render thread, not the UI thread.
     */
    static native void EngineSurfaceCreated();
    static native void EngineSurfaceChanged(int width, int height);
    static native void EngineDrawFrame();
    static native void EngineVideoEnded();
    static native void setXmlData(String xml);
    static native void EngineFacebookGotAchievements(String achievements);
    static native void EngineFacebookDidLogin();
    static native void EngineFacebookDidNotLogin();
    static native void EngineFacebookDialogDidComplete(String dialog);
    static native void EngineFacebookDialogDidFailWithError(String error);
    static native void EngineFacebookDidLogout();
    static native void EngineFacebookGotFriendsList(String friends, int count);
    static native void EngineFacebookGotUserInfos(String infos);

    static Context getContext() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else is wired, so that getContext and the static Facebook and
        // analytics calls find this activity.
        instance = this;

        glView = new GLSurfaceView(this);
        glView.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                EngineSurfaceCreated();
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
                EngineSurfaceChanged(width, height);
            }

            public void onDrawFrame(GL10 gl) {
                EngineDrawFrame();
            }
        });
        // Together with requestFocus below, this gives the GL view input focus once the layout is
        // set.
        glView.setFocusableInTouchMode(true);
        videoView = new SurfaceView(this);
        // Starts hidden. Because it is added after glView, it sits on top in the FrameLayout.
        // JavaVideoManager's instance receives the surface's lifecycle callbacks.
        videoView.setVisibility(View.INVISIBLE);
        videoView.getHolder().addCallback(JavaVideoManager.getInstance());
        FrameLayout layout = new FrameLayout(this);
        layout.addView(glView);
        layout.addView(videoView);
        setContentView(layout);
        glView.requestFocus();

        // Stays null when the a.a array is empty or the lookup throws. That null then reaches all
        // three expansion setters below.
        b expansion = null;
        try {
            // Any exception in this block is printed and the game starts without an expansion
            // source.
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            expansionEnabled = a.a(this, versionCode).length > 0;
            if (expansionEnabled) {
                expansion = a.b(this, versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ExternalInterface.setActivity(this);
        ExternalInterface.setAssetManager(getAssets());
        ExternalInterface.setFileSource(expansion);
        JavaVideoManager.setActivity(this);
        JavaVideoManager.setAssetManager(getAssets());
        JavaVideoManager.setApkExpansion(expansion);
        JavaVideoManager.setSurfaceView(videoView);
        JavaVideoManager.setSurfaceHolder(videoView.getHolder());
        // Preferences are stored under the package name; EngineServicesTest reads them back from
        // the file with that name.
        SharedPreferenceBridge.initialize(this, getPackageName());
        PromptRateManager.initialize(this, getString(R.string.app_name), getPackageName());
        // Counted on every onCreate, so a second start of the activity counts again;
        // EngineServicesTest expects 2 after two starts.
        PromptRateManager.IncrementLaunchCount();

        // The static null check keeps a single thread even when onCreate runs again. No lifecycle
        // method shown here stops the thread.
        if (httpThread == null) {
            httpThread = new HttpThread();
            httpThread.startThread();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlaying) {
            // Play's second pass sets the flag again once the player is rebuilt.
            JavaVideoManager.suspendPlayback();
            videoPlaying = false;
        }
        // The GL view is paused after any video is suspended, so its render thread stops while the
        // activity is hidden.
        glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
        // The GL view resumes first, and replay runs only when JavaVideoManager has left a resume
        // pending.
        if (JavaVideoManager.resumePending) {
            JavaVideoManager.replay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The session exists only after StartFlurrySession. Clearing the field means the engine
        // must start a new session after each stop.
        if (flurry != null) {
            flurry.onStop();
            flurry = null;
        }
    }

    /** Downloads an XML file; setXmlData hands the engine its text, or "ERROR". */
    static void DownloadXmlFile(String url) {
        // Returns at once; the result reaches the engine later through setXmlData.
        new DownloadFile().execute(url);
    }

    boolean isNetworkConnected() {
        // A null active network, as with no connection at all, gives false.
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    GLSurfaceView getGlView() {
        return glView;
    }

    SurfaceView getVideoView() {
        return videoView;
    }

    void setVideoPlaying(boolean playing) {
        videoPlaying = playing;
    }

    // Facebook: the results reach the engine through the EngineFacebook natives.
    private static IWFacebook facebook = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so that IWFacebook receives the login page's result.
        IWFacebook.onActivityResult(requestCode, resultCode, data);
    }

    static void FacebookSetup(String appId, String[] permissions) {
        // Replaces any earlier object. Login, logout and both dialogs use whichever object was set
        // last, so setup must come first.
        facebook = new IWFacebook(instance, appId, permissions);
    }

    static void FacebookLogin() {
        // runOnUiThread runs the task at once when called on the UI thread; otherwise it queues
        // the task for that thread.
        instance.runOnUiThread(new FacebookLoginAsync(facebook));
    }

    static void FacebookLogout() {
        instance.runOnUiThread(new FacebookLogoutAsync(facebook));
    }

    /** params: keys and values in turn, or null for none. */
    static void FacebookFeedDialog(String[] params) {
        instance.runOnUiThread(new FacebookPublishDialogAsync(facebook, facebookParams(params)));
    }

    /** params: keys and values in turn, or null for none. */
    static void FacebookAppRequest(String[] params) {
        instance.runOnUiThread(new FacebookFriendsAsync(facebook, facebookParams(params)));
    }

    // The requests run on threads of their own.
    static void FacebookUserInfo() {
        IWFacebook.requestUserInfo();
    }

    static void FacebookFriends() {
        IWFacebook.requestFriends();
    }

    static void FacebookAchievements() {
        IWFacebook.requestAchievements();
    }

    /**
     * A null array gives a null Bundle, while an empty array gives an empty Bundle.
     */
    private static Bundle facebookParams(String[] params) {
        if (params == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        // The i + 1 bound drops an unpaired last key. For example, {"name", "Nun Attack", "link"}
        // runs only i = 0, because at i = 2 the test 3 < 3 fails.
        for (int i = 0; i + 1 < params.length; i += 2) {
            bundle.putString(params[i], params[i + 1]);
        }
        return bundle;
    }

    // Analytics: the engine starts the session; onStop ends it.
    private Flurry flurry;

    public static void StartFlurrySession(String key, boolean reportLocation) {
        // Replaces any earlier session without stopping it. onStop ends whichever session was set
        // last.
        instance.flurry = new Flurry(instance, key, reportLocation);
    }
}
