/*
 * Checks the rate prompt through the game activity and PromptRateManager's static calls, reading
 * its state from the PromptRate shared preferences. Each startGame counts a launch. prompt shows
 * the dialog from a separate thread, as the engine would, then returns the dialog's inner view
 * group so that click can press a button by its text. Robolectric gives each test a fresh
 * application, so each test starts from a first run.
 */
package com.solderel;

import static com.solderel.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rate prompt: launch counts, its rule, the dialog's answers and the store pages. */
@RunWith(RobolectricTestRunner.class)
public class PromptRateManagerTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PromptRate", Context.MODE_PRIVATE);
    }

    /** Shows the prompt as the engine does; answers the dialog's message, then its buttons. */
    private static ViewGroup prompt() throws Exception {
        GameTestSupport.onEngineThread(() -> PromptRateManager.ShowRateDialog("Rate us", "Enjoying the game?", "Rate", "No", "Later"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate us", shadowOf(dialog).getTitle());
        // The content frame's first child holds the message and the buttons as TextViews.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void click(ViewGroup dialog, String button) {
        for (int i = 0; i < dialog.getChildCount(); i++) {
            // Every child whose text matches is clicked, and the cast expects all children to be
            // TextViews.
            if (((TextView) dialog.getChildAt(i)).getText().toString().equals(button)) {
                dialog.getChildAt(i).performClick();
            }
        }
        // Any answer must dismiss the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstRunWritesTheDefaultsAndThePromptIsAllowedUntilTheFifthLaunch() {
        startGame();
        SharedPreferences prefs = prefs();
        // The first launch stores count 1, not rated, reminders on and the version name 1.0.
        assertEquals(1, prefs.getInt("LaunchCount", -1));
        assertFalse(prefs.getBoolean("IsRated", true));
        assertTrue(prefs.getBoolean("CanRemind", false));
        assertEquals("1.0", prefs.getString("RatedVersion", null));
        assertTrue(PromptRateManager.CanRemindRate());

        startGame();
        startGame();
        startGame();
        assertEquals(4, prefs.getInt("LaunchCount", -1));
        assertTrue(PromptRateManager.CanRemindRate());
        startGame();
        assertEquals(5, PromptRateManager.GetLaunchCount());
        // The fifth launch turns CanRemindRate off even though reminders are still enabled.
        assertFalse(PromptRateManager.CanRemindRate());
    }

    @Test
    public void theDialogShowsOnceASessionAndRateOpensTheStorePage() throws Exception {
        IceWaveActivity game = startGame();
        ViewGroup dialog = prompt();
        // The expected order puts Later before No, which differs from the order in which
        // ShowRateDialog received them.
        String[] texts = {"Enjoying the game?", "Rate", "Later", "No"};
        assertEquals(texts.length, dialog.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) dialog.getChildAt(i)).getText().toString());
        }
        // Showing the prompt alone stops further reminders this session.
        assertFalse(PromptRateManager.CanRemindRate());

        click(dialog, "Rate");
        assertTrue(PromptRateManager.IsVersionRated());
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens a market details link for the game's package.
        assertEquals("market://details?id=com.solderel.NunAttack", store.getDataString());
        startGame();
        // Once the game is rated, later launches no longer allow the reminder.
        assertFalse(PromptRateManager.CanRemindRate());

        // Store type 1 opens the other store's page, with the package as its "p" parameter.
        PromptRateManager.YesAction(1);
        Uri other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("http", other.getScheme());
        assertEquals("com.solderel.NunAttack", other.getQueryParameter("p"));

        // No app handles the store link: the answer stands and nothing opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PromptRateManager.YesAction(0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(PromptRateManager.IsVersionRated());

        // An update to a new version name: rated, but not this version.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionName = "1.1";
        startGame();
        assertTrue(PromptRateManager.IsRated());
        assertFalse(PromptRateManager.IsVersionRated());
    }

    @Test
    public void laterAsksAgainNextSessionAndNoNeverAgainWhileLaunchesStillCount() throws Exception {
        startGame();
        click(prompt(), "Later");
        // Later resets the launch count to 0 and keeps the prompt from showing again in the same
        // session.
        assertEquals(0, prefs().getInt("LaunchCount", -1));
        assertFalse(PromptRateManager.IsRated());
        assertFalse(PromptRateManager.CanRemindRate());
        startGame();
        assertTrue(PromptRateManager.CanRemindRate());

        click(prompt(), "No");
        startGame();
        // No turns reminders off for good, so CanRemindRate stays false from then on.
        assertFalse(prefs().getBoolean("CanRemind", true));
        assertEquals(0, prefs().getInt("LaunchCount", -1));
        assertFalse(PromptRateManager.CanRemindRate());
        assertFalse(PromptRateManager.IsVersionRated());
        // GetLaunchCount reports 3 while the stored LaunchCount stays 0, so the two counts are
        // kept separately.
        assertEquals(3, PromptRateManager.GetLaunchCount());
    }
}
