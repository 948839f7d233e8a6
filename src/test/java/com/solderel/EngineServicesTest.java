/*
 * Checks what starting the game wires together, then calls the ExternalInterface and
 * SharedPreferenceBridge methods the way the engine does. Robolectric shadows provide the network
 * state, secure settings, package resolution and soft keyboard.
 */
package com.solderel;

import static com.solderel.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

/** The game's start, then the engine's device, link, keyboard and preference calls. */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {

    @Test
    public void gameStartConnectsEveryPart() throws Exception {
        // The first start gives an activity to write the expansion for, and the second start lets
        // onCreate find that file. Starting twice also drives the launch count and the
        // single-thread check below.
        IceWaveActivity game = startGame();
        GameTestSupport.writeExpansion(game, Collections.singletonMap("data/a.txt", new byte[1]));
        game = startGame();
        assertTrue(IceWaveActivity.expansionEnabled);
        assertSame(game, IceWaveActivity.getContext());
        assertSame(game, ExternalInterface.activity);
        assertSame(game.getAssets(), ExternalInterface.assetManager);
        // The name written above must be present in the source handed to ExternalInterface.
        assertTrue(ExternalInterface.fileSource.a.containsKey("data/a.txt"));
        assertSame(game, JavaVideoManager.activity);
        assertSame(game.getAssets(), JavaVideoManager.assetManager);
        // Both helpers must hold the same expansion object.
        assertSame(ExternalInterface.fileSource, JavaVideoManager.mAPKExpansion);
        assertSame(game.getVideoView(), JavaVideoManager.surfaceView);
        assertSame(game.getVideoView().getHolder(), JavaVideoManager.surfaceHolder);
        assertTrue(shadowOf(game.getVideoView()).getFakeSurfaceHolder().getCallbacks().contains(JavaVideoManager.getInstance()));
        // Right after start the video view stays hidden, while the GL view is shown and holds
        // focus.
        assertEquals(View.INVISIBLE, game.getVideoView().getVisibility());
        assertTrue(game.getGlView().isShown());
        assertTrue(game.getGlView().isFocused());
        SharedPreferenceBridge.SetSharedPrefInt("level", 7);
        assertEquals(7, game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE).getInt("level", 0));
        // Two starts in this test give a count of 2.
        assertEquals(2, PromptRateManager.GetLaunchCount());
        // The static httpThread check leaves exactly one HttpThread alive after two starts.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof HttpThread).count());
    }

    @Test
    public void deviceOnlineEmulatorAndLinks() {
        IceWaveActivity game = startGame();
        assertTrue(ExternalInterface.IsDeviceOnline());
        // A null active network makes the device read as offline.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ExternalInterface.IsDeviceOnline());

        // Two different ANDROID_ID values must give opposite answers from the emulator check.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertTrue(ExternalInterface.IsRunningOnEmulator());
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d");
        assertFalse(ExternalInterface.IsRunningOnEmulator());

        String url = "http://localhost/news";
        // No activity resolves the URL yet. Registering a ResolveInfo for the same VIEW intent
        // then makes it resolvable.
        assertFalse(ExternalInterface.CanOpenURL(url));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        assertTrue(ExternalInterface.CanOpenURL(url));
        // OpenURL must start a VIEW intent whose data is the URL itself.
        ExternalInterface.OpenURL(url);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void keyboardOpensAndCloses() {
        IceWaveActivity game = startGame();
        InputMethodManager imm = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Robolectric does not track the focus the activity reports; Android reports the GL view.
        shadowOf(game).setCurrentFocus(game.getGlView());
        assertTrue(ExternalInterface.OpenKeyboard());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // With nothing focused the keyboard still closes, and that model's open focuses the GL view.
        shadowOf(game).setCurrentFocus(null);
        ExternalInterface.CloseKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // With this model set, the second open also moves focus to the GL view. idle runs the
        // main-looper tasks that the keyboard and focus checks depend on.
        ShadowBuild.setModel("GT-N7000");
        assertTrue(ExternalInterface.OpenKeyboard());
        GameTestSupport.idle();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(game.getGlView().isFocused());
    }

    @Test
    public void preferencesOfEachTypeAreSetReadAndRemoved() {
        startGame();
        SharedPreferenceBridge.SetSharedPrefBool("sound", true);
        SharedPreferenceBridge.SetSharedPrefFloat("volume", 0.75f);
        SharedPreferenceBridge.SetSharedPrefInt("level", 12);
        // 1L << 40 lies outside the int range, so the long path has to keep the full value.
        SharedPreferenceBridge.SetSharedPrefLong("score", 1L << 40);
        SharedPreferenceBridge.SetSharedPrefString("name", "nun");
        assertTrue(SharedPreferenceBridge.GetSharedPrefBool("sound", false));
        assertEquals(0.75f, SharedPreferenceBridge.GetSharedPrefFloat("volume", 0f), 0f);
        assertEquals(12, SharedPreferenceBridge.GetSharedPrefInt("level", 0));
        assertEquals(1L << 40, SharedPreferenceBridge.GetSharedPrefLong("score", 0L));
        assertEquals("nun", SharedPreferenceBridge.GetSharedPrefString("name", null));
        for (String key : new String[] {"sound", "volume", "level", "score", "name"}) {
            SharedPreferenceBridge.RemoveSharedPref(key);
        }
        // After removal each getter returns the default it is given. -1 differs from both the
        // stored values and Java's zero defaults.
        assertFalse(SharedPreferenceBridge.GetSharedPrefBool("sound", false));
        assertEquals(-1f, SharedPreferenceBridge.GetSharedPrefFloat("volume", -1f), 0f);
        assertEquals(-1, SharedPreferenceBridge.GetSharedPrefInt("level", -1));
        assertEquals(-1L, SharedPreferenceBridge.GetSharedPrefLong("score", -1L));
        assertNull(SharedPreferenceBridge.GetSharedPrefString("name", null));
    }
}
