/*
 * Sends the alarm broadcast twice, first with no expansion file and then after writing one, and
 * checks that only the first broadcast starts the downloader service.
 */
package com.solderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solderel.NunAttack.NunAttackDownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IceWaveAlarmReceiverTest {

    @Test
    public void theAlarmStartsTheDownloaderOnlyWhileTheFileIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, IceWaveAlarmReceiver.class));
        // Broadcast delivery runs on the main looper, so idling is needed before the
        // started-service queue is read.
        GameTestSupport.idle();
        assertEquals(NunAttackDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        GameTestSupport.writeExpansion(app, Collections.singletonMap("data/level.bin", new byte[10]));
        app.sendBroadcast(new Intent(app, IceWaveAlarmReceiver.class));
        GameTestSupport.idle();
        // The first start was already taken off the queue, so any start from the second broadcast
        // would be the next entry here.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
