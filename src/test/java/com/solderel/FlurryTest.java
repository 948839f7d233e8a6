/*
 * Drives the game activity through a Flurry session start, four kinds of event, a timed event's
 * end and two pause-stop cycles, then checks every message logged under the FlurryAgent tag, in
 * order.
 */
package com.solderel;

import static org.junit.Assert.assertEquals;

import com.solderel.NunAttack.NunAttack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** Analytics as the engine drives it: a session from the game activity, events, the session's end on stop. */
@RunWith(RobolectricTestRunner.class)
public class FlurryTest {

    @Test
    public void sessionAndEventsReachTheAnalytics() {
        ActivityController<NunAttack> game = Robolectric.buildActivity(NunAttack.class).setup();
        // Starting the session must produce the first three expected lines; the events after it
        // are logged in call order.
        IceWaveActivity.StartFlurrySession("KEY1", true);
        Flurry.sendEvent("Menu", false);
        Flurry.sendEvent("Level", true);
        Flurry.sendEventWithValue("Score", "120", false);
        Flurry.sendEventWithValues("Won", new String[] {"level", "stars"}, new String[] {"3", "2"}, true);
        Flurry.stopTimedEvent("Level");
        game.pause().stop();
        // Two stop cycles, yet the expected list holds a single onEndSession, so the second stop
        // must not end the session again.
        game.start().resume().pause().stop();
        // Only the message text is compared, so the list must match exactly in both order and
        // count.
        List<String> logged = ShadowLog.getLogsForTag("FlurryAgent").stream().map(item -> item.msg).toList();
        assertEquals(Arrays.asList("setReportLocation true", "onStartSession KEY1", "setLogEvents true",
                "logEvent Menu timed false", "logEvent Level timed true", "logEvent Score {Value=120} timed false",
                "logEvent Won {level=3, stars=2} timed true", "endTimedEvent Level", "onEndSession"), logged);
    }
}
