/*
 * Tests the push path under Robolectric: each test sets up the game activity, calls the
 * GalGCMessaging entry points the engine uses, takes the single service start the push server
 * answers with, and runs that service until it stops itself. Results are checked in three places:
 * the registration state GalGCMessaging reports, the values kept through SharedPreferenceBridge,
 * and the engine log lines about registration. Each request must be answered before the next one
 * is made, because answer() expects exactly one pending service start.
 */
package com.solderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solderel.NunAttack.NunAttack;
import com.solderel.NunAttack.NunAttackDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Push registration as the engine asks for it, the push server's answers reaching the game's push service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(NunAttack.class).setup();
    }

    /** Runs intent on a service created as Android does (the class its component names) until it is done. */
    @SuppressWarnings("unchecked")
    private void run(Intent intent) throws Exception {
        // The class is loaded from the intent's component, so run only accepts explicit intents,
        // like the server's answers and the resolved push intent below.
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        // Polls until the service calls stopSelf, which covers work that finishes after
        // startCommand returns.
        GameTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /** The push server's answer to the last request: the one service start it made. */
    private Intent answer() {
        Intent intent = shadowOf(app).getNextStartedService();
        // A second pending start would mean one request produced two answers, so this check fails
        // the test.
        assertNull(shadowOf(app).getNextStartedService());
        return intent;
    }

    private List<String> pushLog() {
        // Matching "egistration" keeps both the Registration and the Unregistration lines, in the
        // order they were logged.
        return GameTestSupport.engineLog().stream().filter(l -> l.contains("egistration")).toList();
    }

    @Test
    public void registersAndUnregisters() throws Exception {
        GalGCMessaging.Register("1234");
        run(answer());
        String id = GalGCMessaging.GetRegistrationId();
        // The server's registration id is 36 characters long.
        assertEquals(36, id.length());
        assertTrue(GalGCMessaging.GetIsRegistered());
        assertEquals(id, SharedPreferenceBridge.GetSharedPrefString("archived_registration_id", ""));
        assertTrue(SharedPreferenceBridge.GetSharedPrefBool("notification_google_synched", false));
        // Registering again while already registered makes no request, yet the log below still
        // shows a second RegistrationSucceeded with the same id.
        GalGCMessaging.Register("1234");
        assertNull(shadowOf(app).getNextStartedService());

        // The flag is cleared first so that the check further down shows unregistration sets it
        // again.
        SharedPreferenceBridge.SetSharedPrefBool("notification_google_synched", false);
        GalGCMessaging.Unregister();
        run(answer());
        assertEquals("", GalGCMessaging.GetRegistrationId());
        assertFalse(GalGCMessaging.GetIsRegistered());
        // The default "x" shows the archived id is stored as an empty string rather than missing.
        assertEquals("", SharedPreferenceBridge.GetSharedPrefString("archived_registration_id", "x"));
        assertTrue(SharedPreferenceBridge.GetSharedPrefBool("notification_google_synched", false));
        // Unregistering again makes no request but still logs UnregistrationSucceeded.
        GalGCMessaging.Unregister();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Arrays.asList("RegistrationSucceeded " + id, "RegistrationSucceeded " + id,
                "UnregistrationSucceeded", "UnregistrationSucceeded"), pushLog());
    }

    @Test
    public void errorsReachTheFailureCallbackOfTheRequest() throws Exception {
        // An empty sender is refused with INVALID_SENDER.
        GalGCMessaging.Register("");
        Intent refused = answer();
        run(refused);
        // Delivering the same answer a second time adds no log line, so the request's failure is
        // reported only once.
        run(refused);
        GalGCMessaging.Register("1234");
        run(answer());
        // With no active network, the unregistration fails with SERVICE_NOT_AVAILABLE and the
        // registration id is kept.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String id = GalGCMessaging.GetRegistrationId();
        GalGCMessaging.Unregister();
        run(answer());
        assertEquals(id, GalGCMessaging.GetRegistrationId());
        assertEquals(Arrays.asList("RegistrationFailed INVALID_SENDER", "RegistrationSucceeded " + id,
                "UnregistrationFailed SERVICE_NOT_AVAILABLE"), pushLog());
    }

    @Test
    public void checkIsGoogleSynchedClearsTheFlagWhenTheIdsDiffer() {
        SharedPreferenceBridge.SetSharedPrefBool("notification_google_synched", true);
        GalGCMessaging.CheckIsGoogleSynched();
        // The flag survives the first check; once the archived id is set to "old", which differs
        // from the current id, the next check clears it.
        assertTrue(SharedPreferenceBridge.GetSharedPrefBool("notification_google_synched", false));
        SharedPreferenceBridge.SetSharedPrefString("archived_registration_id", "old");
        GalGCMessaging.CheckIsGoogleSynched();
        assertFalse(SharedPreferenceBridge.GetSharedPrefBool("notification_google_synched", true));
    }

    @Test
    public void pushedMessageShowsANotificationThatOpensTheGame() throws Exception {
        Intent push = new Intent("com.google.android.gcm.PUSHED_MESSAGE").setPackage(app.getPackageName()).putExtra("message", "New levels!");
        // resolveService finds the service the manifest declares for this action, and setClassName
        // makes the intent explicit so that run can load that class.
        run(push.setClassName(app, app.getPackageManager().resolveService(push, 0).serviceInfo.name));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New levels!", shadowOf(shown.get(0)).getContentText());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NunAttackDownloader.class.getName(), open.getComponent().getClassName());
    }
}
