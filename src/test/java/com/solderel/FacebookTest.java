/*
 * Points the Facebook graph address at a local HttpServer through a system property, builds a
 * NunAttack activity and calls FacebookSetup before each test. The tests then call
 * IceWaveActivity's static Facebook methods and check the engine log and the recorded request
 * URIs. Login opens LoginActivity for a result, and loginPage and answerLogin deliver that result
 * through receiveResult. Tokens are planted in the activity's own preferences. Requests run on
 * AsyncFacebookRunner threads, so finishRequests joins those threads before the log is read.
 */
package com.solderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.android.LoginActivity;
import com.solderel.NunAttack.NunAttack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The engine's Facebook entry points, against a sign-in server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread, hence the concurrent
     * map.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /**
     * The handler appends while tests iterate, so a copy-on-write list is used.
     */
    private final List<String> asked = new CopyOnWriteArrayList<String>();
    /**
     * Volatile, so the handler thread sees the change to 500 made in
     * serverErrorsGiveWhatEachListenerSays.
     */
    private volatile int status = 200;
    private NunAttack activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] body = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
            // An unknown path gets a 404 with "{}" as the body. A known path gets the current
            // status code.
            exchange.sendResponseHeaders(answer == null ? 404 : status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before the activity and setup are created; the recorded paths show that the requests
        // reach this server.
        System.setProperty("com.facebook.android.graph", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        activity = Robolectric.buildActivity(NunAttack.class).setup().get();
        IceWaveActivity.FacebookSetup("4242", new String[] {"publish_actions", "user_games_activity"});
        // Clears the log so that only what each test causes appears in engineLog.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("com.facebook.android.graph");
        server.stop(0);
    }

    private void storeToken(String token, long expires) {
        // commit writes synchronously, so the next login call already sees the token.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString("access_token", token).putLong("access_expires", expires).commit();
    }

    /** Waits for the requests' threads, so that everything they tell the engine is in its log. */
    private static void finishRequests() throws InterruptedException {
        // Joins each AsyncFacebookRunner thread for up to 10 seconds. Threads that have already
        // finished are no longer listed.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("AsyncFacebookRunner")) {
                thread.join(10000);
            }
        }
    }

    /** Logs in with no valid token; answers the login page's request, which must have been made. */
    private ShadowActivity.IntentForResult loginPage() {
        IceWaveActivity.FacebookLogin();
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // Fails unless the login started LoginActivity for a result, meaning no usable token was
        // found.
        assertEquals(LoginActivity.class.getName(), page.intent.getComponent().getClassName());
        return page;
    }

    private void answerLogin(int resultCode, String... extras) {
        ShadowActivity.IntentForResult page = loginPage();
        // With no extras the result carries null data, as when a page finishes without setting
        // any.
        Intent data = extras.length == 0 ? null : new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        shadowOf(activity).receiveResult(page.intent, resultCode, data);
    }

    @Test
    public void loginWithAStoredUnexpiredTokenTellsTheEngineAtOnce() {
        // A token that expired a second ago still opens the page, with client_id and the
        // comma-joined scope, and the engine is not told anything.
        storeToken("old", System.currentTimeMillis() - 1000);
        Uri page = loginPage().intent.getData();
        assertEquals("4242", page.getQueryParameter("client_id"));
        assertEquals("publish_actions,user_games_activity", page.getQueryParameter("scope"));
        assertTrue(GameTestSupport.engineLog().isEmpty());

        // A token valid for another hour logs in at once, with no page opened.
        storeToken("fresh", System.currentTimeMillis() + 3600000);
        IceWaveActivity.FacebookLogin();
        assertEquals(Arrays.asList("EngineFacebookDidLogin"), GameTestSupport.engineLog());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void loginPageTokenIsSavedAndReadBackOnTheNextLogin() throws Exception {
        answerLogin(Activity.RESULT_OK, "access_token", "page-token", "expires_in", "3600");
        assertEquals(Arrays.asList("EngineFacebookDidLogin", "EngineFacebookDialogDidComplete Login"), GameTestSupport.engineLog());

        ShadowLog.clear();
        // A fresh setup object still finds the token saved by the login page, and that token is
        // sent on /me.
        IceWaveActivity.FacebookSetup("4242", new String[] {"publish_actions"});
        IceWaveActivity.FacebookLogin();
        assertEquals(Arrays.asList("EngineFacebookDidLogin"), GameTestSupport.engineLog());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        answers.put("/me", "{\"id\":\"7\"}");
        IceWaveActivity.FacebookUserInfo();
        finishRequests();
        assertEquals("/me?access_token=page-token", asked.get(0));
    }

    @Test
    public void loginCancelledOrFailedTellsTheEngine() {
        // A cancelled result with no data reports the login as complete after reporting that it
        // did not log in.
        answerLogin(Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList("EngineFacebookDidNotLogin", "EngineFacebookDialogDidComplete Login"), GameTestSupport.engineLog());

        ShadowLog.clear();
        // An OK result that carries an error passes the error code on to the engine.
        answerLogin(Activity.RESULT_OK, "error", "OAuthException", "error_description", "refused");
        assertEquals(Arrays.asList("EngineFacebookDidNotLogin", "EngineFacebookDialogDidFailWithError OAuthException"), GameTestSupport.engineLog());

        ShadowLog.clear();
        // A cancelled result with an error extra gives only DidNotLogin, and no token is stored.
        answerLogin(Activity.RESULT_CANCELED, "error", "page not found");
        assertEquals(Arrays.asList("EngineFacebookDidNotLogin"), GameTestSupport.engineLog());
        assertNull(activity.getPreferences(Context.MODE_PRIVATE).getString("access_token", null));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        storeToken("fresh", System.currentTimeMillis() + 3600000);
        IceWaveActivity.FacebookLogin();
        // Logout runs on a request thread, so its callback is awaited. After logout a new login
        // opens the page again.
        IceWaveActivity.FacebookLogout();
        finishRequests();
        assertEquals(Arrays.asList("EngineFacebookDidLogin", "EngineFacebookDidLogout"), GameTestSupport.engineLog());

        loginPage();
    }

    @Test
    public void feedDialogAndAppRequestOpenTheirAddresses() {
        // The name parameter appears on the opened address only when the key-and-value array is
        // given.
        String[][] params = {null, {"name", "Nun Attack", "link", "http://game.example/"}};
        for (String dialog : new String[] {"feed", "apprequests"}) {
            for (String[] p : params) {
                if (dialog.equals("feed")) {
                    IceWaveActivity.FacebookFeedDialog(p);
                } else {
                    IceWaveActivity.FacebookAppRequest(p);
                }
                Intent opened = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals("/dialog/" + dialog, opened.getData().getPath());
                assertEquals("4242", opened.getData().getQueryParameter("app_id"));
                assertEquals(p == null ? null : "Nun Attack", opened.getData().getQueryParameter("name"));
            }
        }
    }

    @Test
    public void userInfoFriendsAndAchievementsReachTheEngine() throws Exception {
        answers.put("/me", "{\"name\":\"Ann\"}");
        answers.put("/method/fql.query", "[{\"uid\":1},{\"uid\":2}]");
        answers.put("/me/achievements", "{\"data\":[{\"achievement\":{\"url\":\"http://game.example/achievements/first\"}},"
            + "{\"achievement\":{\"url\":\"http://game.example/achievements/second\"}}]}");
        IceWaveActivity.FacebookUserInfo();
        IceWaveActivity.FacebookFriends();
        IceWaveActivity.FacebookAchievements();
        finishRequests();
        List<String> log = GameTestSupport.engineLog();
        assertEquals(log.toString(), 3, log.size());
        assertTrue(log.contains("EngineFacebookGotUserInfos {\"name\":\"Ann\"}"));
        // The count that follows the list equals the number of friends, 2.
        assertTrue(log.contains("EngineFacebookGotFriendsList [{\"uid\":1},{\"uid\":2}] 2"));
        // Each achievement URL reaches the engine as its last path segment, and the list ends with
        // -1.
        assertTrue(log.contains("EngineFacebookGotAchievements {\"achievements\":[\"first\",\"second\",-1]}"));
        for (String request : asked) {
            if (request.startsWith("/method/")) {
                // Every FQL request must carry format=json and a SELECT query.
                assertTrue(request, request.contains("format=json") && request.contains("query=SELECT"));
            }
        }
    }

    @Test
    public void serverErrorsGiveWhatEachListenerSays() throws Exception {
        // The first pass answers every path with 404, and the second with 500 and error bodies.
        // Both times only the achievements listener reaches the engine, and it sends empty text.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                status = 500;
                answers.put("/me", "{\"error\":{}}");
                answers.put("/method/fql.query", "[]");
                answers.put("/me/achievements", "{\"data\":[]}");
            }
            ShadowLog.clear();
            IceWaveActivity.FacebookUserInfo();
            IceWaveActivity.FacebookFriends();
            IceWaveActivity.FacebookAchievements();
            finishRequests();
            assertEquals(Arrays.asList("EngineFacebookGotAchievements "), GameTestSupport.engineLog());
        }
        // Three requests per pass over two passes gives 6.
        assertEquals(6, asked.size());
    }
}
