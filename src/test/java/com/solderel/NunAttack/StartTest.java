/*
 * Writes an intact three-entry expansion file, launches the launcher and polls its checking
 * dialog, printing each new progress value until the activity finishes. It then opens the game
 * from the intent the launcher started and prints the engine's log lines.
 */
package com.solderel.NunAttack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;

import com.solderel.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: the launcher checks an intact expansion file, opens the game and closes. Prints what
 * the screen shows at each step (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherChecksTheExpansionFileAndOpensTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // LinkedHashMap keeps insertion order in the zip; the intro video is stored and the other
        // two entries are deflated.
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        entries.put("data/level1.xml", "<level id=\"1\"/>".repeat(2000).getBytes("UTF-8"));
        entries.put("data/sprites.bin", new byte[300000]);
        entries.put("video/intro.mp4", new byte[5000]);
        GameTestSupport.writeExpansion(app, entries, "video/intro.mp4");
        GameTestSupport.downloaderService(app);

        ActivityController<NunAttackDownloader> launcher = Robolectric.buildActivity(NunAttackDownloader.class).setup();
        NunAttackDownloader downloader = launcher.get();
        ProgressDialog checking = (ProgressDialog) downloader.currentDialog;
        System.out.println("Screen: dialog \"" + shadowOf(checking).getTitle() + "\"");
        // A one-element array lets the lambda update the last printed progress, and -1 makes the
        // first real value print.
        int[] shown = {-1};
        GameTestSupport.waitFor(() -> {
            // Prints a value only when it has changed and only once the bar has a positive max.
            if (checking.getProgress() != shown[0] && checking.getMax() > 0) {
                shown[0] = checking.getProgress();
                System.out.println("Screen: progress " + checking.getProgress() + " / " + checking.getMax());
            }
            return downloader.isFinishing();
        });
        // A finished check leaves the bar full.
        assertEquals(checking.getMax(), checking.getProgress());

        // The launcher started the game itself, and the same intent is then used to build the game
        // activity.
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(NunAttack.class.getName(), game.getComponent().getClassName());
        System.out.println("Screen: NunAttack opened, launcher finished: " + downloader.isFinishing());

        NunAttack activity = Robolectric.buildActivity(NunAttack.class, game).setup().get();
        assertTrue(activity.getWindow().getDecorView().isShown());
        // engineLog reads the lines logged under the Engine tag during the game's setup.
        for (String line : GameTestSupport.engineLog()) {
            System.out.println("Engine: " + line);
        }
    }
}
