/*
 * Exercises the expansion-file launcher under Robolectric: a damaged file, a cancelled check, the
 * download prompt and licence refusal, a table of reported download states, and the French texts.
 * Dialogs are read through currentDialog as title|message, with progress/max added for a
 * determinate bar, and are answered by button or cancel. Each press idles the main looper so the
 * resulting dialog is on screen before the next assertion. The service's binder is registered
 * before each launch, and in one test a spy messenger is bound in its place to record what the
 * launcher sends.
 */
package com.solderel.NunAttack;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.h;
import com.solderel.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The launcher without an intact expansion file: the damaged file, the download and every service state. */
@RunWith(RobolectricTestRunner.class)
public class NunAttackDownloaderTest {

    private static final String DOWNLOADING = "Downloading resources...|";
    private static final String PROMPT = "Download|This game requires to download additional resources. Do you wish to continue?";
    private static final String WIFI = "Download|Wi-Fi is currently unavailable, do you wish to download over your cellular network?";
    private static final String NETWORK = DOWNLOADING + "Network unavailable, will resume when network is detected.";
    private static final String UNLICENSED = "Error!|Unlicensed application detected.";
    private static final String CANCELED = "Error!|Connection canceled. Please try again later.";
    /**
     * The DialogInterface button ids are negative, so zero is none of them and press can use it to
     * mean cancel.
     */
    private static final int CANCEL = 0;

    private final Application app = RuntimeEnvironment.getApplication();

    private static NunAttackDownloader launch() {
        return Robolectric.buildActivity(NunAttackDownloader.class).setup().get();
    }

    /** Title and message of the dialog on screen, and a determinate bar as progress/max. */
    private static String shown(NunAttackDownloader downloader) {
        AlertDialog dialog = (AlertDialog) downloader.currentDialog;
        assertTrue(dialog.isShowing());
        // An empty message leaves two bars in a row, as the Loading... row expects.
        String text = shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
        // Indeterminate bars add nothing, so the Connecting... and network rows end at the
        // message.
        if (dialog instanceof ProgressDialog && !((ProgressDialog) dialog).isIndeterminate()) {
            text += "|" + ((ProgressDialog) dialog).getProgress() + "/" + ((ProgressDialog) dialog).getMax();
        }
        return text;
    }

    /** Presses a button of the dialog on screen, or cancels it (CANCEL). */
    private static void press(NunAttackDownloader downloader, int button) {
        if (button == CANCEL) {
            downloader.currentDialog.cancel();
        } else {
            ((AlertDialog) downloader.currentDialog).getButton(button).performClick();
        }
        // The button's handler may post the next dialog or a service message; idling runs them
        // before the caller checks.
        GameTestSupport.idle();
    }

    /** Launches over an expansion file whose stored entry no longer matches its CRC; waits for the check. */
    private NunAttackDownloader launchDamaged(File[] file) throws Exception {
        // 500 copies of level make 2500 bytes, stored uncompressed so the text appears as-is among
        // the file's bytes.
        file[0] = GameTestSupport.writeExpansion(app, Collections.singletonMap("data/level.bin", "level".repeat(500).getBytes("UTF-8")), "data/level.bin");
        byte[] bytes = Files.readAllBytes(file[0].toPath());
        // ISO-8859-1 maps each byte to one char, so the string index is the byte offset; the
        // fourth byte of the entry's data becomes X, which no longer matches the CRC written for
        // it.
        bytes[new String(bytes, StandardCharsets.ISO_8859_1).indexOf("levellevel") + 3] = 'X';
        Files.write(file[0].toPath(), bytes);
        GameTestSupport.downloaderService(app);
        NunAttackDownloader downloader = launch();
        // The check's result arrives later on the main looper, so this polls until state leaves 4.
        GameTestSupport.waitFor(() -> downloader.state != 4);
        return downloader;
    }

    @Test
    public void aDamagedFileIsDeletedAndLoadingFailedLeadsBackToThePromptOrOut() throws Exception {
        File[] file = new File[1];
        NunAttackDownloader failed = launchDamaged(file);
        // The check removed the damaged file before showing the failure dialog.
        assertFalse(file[0].exists());
        assertEquals("Loading failed!|There was an error in the downloaded resources, they must be downloaded again.", shown(failed));
        // Yes after a failed check returns to the download prompt and keeps the activity open.
        press(failed, BUTTON_POSITIVE);
        assertEquals(PROMPT, shown(failed));
        assertFalse(failed.isFinishing());

        // The same array slot is reused, and launchDamaged writes a fresh damaged file because the
        // first one was deleted.
        NunAttackDownloader closed = launchDamaged(file);
        press(closed, BUTTON_NEGATIVE);
        assertTrue(closed.isFinishing());
    }

    @Test
    public void cancellingTheCheckShowsLoadingCanceled() throws Exception {
        File file = GameTestSupport.writeExpansion(app, Collections.singletonMap("data/sprites.bin", new byte[10000000]));
        GameTestSupport.downloaderService(app);
        // Not setup(): the main looper has not run, so the check's result cannot arrive before the cancel.
        NunAttackDownloader downloader = Robolectric.buildActivity(NunAttackDownloader.class).create().start().resume().get();
        press(downloader, CANCEL);
        GameTestSupport.waitFor(() -> downloader.state != 4);
        assertEquals("Loading canceled!|Loading was interupted, please try again later.", shown(downloader));
        // A cancelled check keeps the file, whereas a damaged one is deleted.
        assertTrue(file.exists());
    }

    @Test
    public void withoutTheFileYesDownloadsUntilTheLicenceCheckRefuses() {
        NunAttackDownloaderService service = GameTestSupport.downloaderService(app);
        NunAttackDownloader declined = launch();
        assertEquals(PROMPT, shown(declined));
        press(declined, BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());

        NunAttackDownloader downloader = launch();
        // Robolectric counts the binding among started services; Android does not start it so.
        shadowOf(app).clearStartedServices();
        press(downloader, BUTTON_POSITIVE);
        assertEquals(DOWNLOADING + "Connecting...", shown(downloader));
        // peek leaves the start queued so runStartedServices can deliver it, and exactly one start
        // is expected.
        assertEquals(NunAttackDownloaderService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        assertEquals(1, GameTestSupport.runStartedServices(app, service));
        // Running the service's start ends in the unlicensed error, and OK on that error closes
        // the launcher.
        assertEquals(UNLICENSED, shown(downloader));
        press(downloader, BUTTON_POSITIVE);
        assertTrue(downloader.isFinishing());

        // Connecting cancelled before the service has connected: the dialog just closes.
        NunAttackDownloader.downloaderService = null;
        // Clearing the static handle and making the component unbindable leave the launcher
        // without a service connection for the presses that follow.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, NunAttackDownloaderService.class));
        NunAttackDownloader early = launch();
        press(early, BUTTON_POSITIVE);
        press(early, CANCEL);
        // currentDialog still refers to the cancelled Connecting dialog, which is now hidden and
        // not replaced by an error.
        assertFalse(early.currentDialog.isShowing());
    }

    @Test
    public void everyServiceStateShowsItsDialogAndItsButtonsReachTheService() throws Exception {
        // What the service receives (h's codes, flags with their value), seen on the way to it.
        List<String> received = new ArrayList<String>();
        Messenger service = new Messenger(GameTestSupport.downloaderService(app).onBind(null));
        // The spy records each message, then forwards a copy to the real service;
        // Message.obtain(msg) copies because the looper recycles the incoming message once
        // handleMessage returns.
        Messenger spy = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what == h.FLAGS ? msg.what + ":" + msg.arg1 : "" + msg.what);
                try {
                    service.send(Message.obtain(msg));
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // Binding the spy in place of the service puts it between the launcher and the service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NunAttackDownloaderService.class), spy.getBinder());
        NunAttackDownloader downloader = launch();
        // Drops the start recorded for the binding, so the final check sees only starts caused by
        // presses.
        shadowOf(app).clearStartedServices();

        String abort = "" + h.ABORT;
        String resume = "" + h.CONTINUE;
        Object[][] rows = {
            // state reported, dialog shown; then a press, what the service receives, the dialog that follows
            {2, DOWNLOADING + "Connecting..."},
            {4, DOWNLOADING + "Time Left:1:02\nSpeed:12.50 kB/s|250/1000"},
            {6, NETWORK},
            {14, DOWNLOADING + "Memory card unavailable, will resume when it is detected."},
            {10, NETWORK, CANCEL, abort, CANCELED},
            {3, DOWNLOADING + "Connecting...", CANCEL, abort, CANCELED},
            {8, WIFI, BUTTON_POSITIVE, h.FLAGS + ":1 " + resume, UNLICENSED},
            {11, NETWORK},
            {15, UNLICENSED},
            {12, NETWORK},
            {16, "Error!|Failed to find resources, try again later."},
            {9, WIFI},
            {17, "Error!|Memory card full, free some space and try again later."},
            {13, NETWORK},
            {19, "Error!|An error occured during the download. Please try again later."},
            {7, PROMPT, BUTTON_POSITIVE, resume, UNLICENSED},
            {5, "Loading...||0/100"},
        };
        for (Object[] row : rows) {
            int state = (Integer) row[0];
            // Each state goes straight to the launcher's callback in table order on the same
            // activity, so each row's dialog follows the previous row's.
            downloader.onDownloadStateChanged(state);
            if (state == 4) {
                // 1000 total and 250 done give the 250/1000 bar; a time left of 3720000 ms is 62
                // minutes, shown as 1:02, and speed 12.5 is shown as 12.50 kB/s.
                downloader.onDownloadProgress(new DownloadProgressInfo(1000, 250, 3720000, 12.5f));
            }
            assertEquals("state " + state, row[1], shown(downloader));
            // Rows with five cells also press, then check the messages sent and the dialog that
            // follows.
            if (row.length > 2) {
                // Cleared for each press so only that press's messages are compared, joined with
                // spaces in arrival order.
                received.clear();
                press(downloader, (Integer) row[2]);
                assertEquals("state " + state, row[3], String.join(" ", received));
                assertEquals("state " + state, row[4], shown(downloader));
            }
        }
        // The prompt's Yes continued the service rather than starting it again.
        assertNull(shadowOf(app).getNextStartedService());
        GameTestSupport.waitFor(() -> downloader.state != 4);
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void aFrenchLocaleGivesTheFrenchTexts() {
        GameTestSupport.downloaderService(app);
        // The fr-rFR qualifier selects the French resources, so the prompt's title and message are
        // in French.
        assertEquals("Télécharger|Ce jeu nécessite le téléchargement de ressources supplémentaires. Voulez-vous continuer?", shown(launch()));
    }
}
