package com.solderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.solderel.NunAttack.NunAttack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

/** Video over the GL view: Play's two passes, the fit, the end, Stop, and suspend on pause. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private ActivityController<NunAttack> controller;
    private IceWaveActivity game;

    @Before
    public void tellThePlayerAboutTheMedia() {
        // Every video the tests play lasts two seconds and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private void startGame() {
        controller = Robolectric.buildActivity(NunAttack.class).setup();
        game = controller.get();
        JavaVideoManager.Stop();
    }

    private FakeSurfaceHolder holder() {
        return (FakeSurfaceHolder) game.getVideoView().getHolder();
    }

    /** Play as the engine calls it, then the video view's surface and the player's events. */
    private MediaPlayer play(String path, int surfaceWidth, int surfaceHeight, int width, int height, boolean sizeFirst) throws Exception {
        GameTestSupport.onEngineThread(() -> JavaVideoManager.Play(path));
        return shown(surfaceWidth, surfaceHeight, width, height, sizeFirst);
    }

    /**
     * The shown video view's surface is created at the given size, then the device reports the
     * player prepared and the video's size (sizeFirst: in that order).
     */
    private MediaPlayer shown(int surfaceWidth, int surfaceHeight, int width, int height, boolean sizeFirst) {
        assertEquals(View.VISIBLE, game.getVideoView().getVisibility());
        assertEquals(Color.BLACK, ((ColorDrawable) game.getGlView().getBackground()).getColor());
        assertNull(JavaVideoManager.mediaPlayer);

        for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
            callback.surfaceCreated(holder());
        }
        holder().emitSurfaceChanged(PixelFormat.RGBA_8888, surfaceWidth, surfaceHeight);
        return started(width, height, sizeFirst);
    }

    /** The device reports the built player prepared and the video's size (sizeFirst: in that order). */
    private MediaPlayer started(int width, int height, boolean sizeFirst) {
        MediaPlayer player = JavaVideoManager.mediaPlayer;
        assertNotNull(player);
        if (!sizeFirst) {
            GameTestSupport.idle();
        }
        MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        size.onVideoSizeChanged(player, width, height);
        GameTestSupport.idle();
        assertEquals(State.STARTED, shadowOf(player).getState());
        return player;
    }

    private void assertFitted(int width, int height) {
        ViewGroup.LayoutParams params = game.getVideoView().getLayoutParams();
        // The code leaves one pixel off the width.
        assertEquals(width - 1, params.width);
        assertEquals(height, params.height);
    }

    /** The video view is hidden and the GL view back; the hidden view's surface goes. */
    private void assertBackToTheGame() {
        assertEquals(View.INVISIBLE, game.getVideoView().getVisibility());
        assertEquals(View.VISIBLE, game.getGlView().getVisibility());
        assertEquals(0, ((ColorDrawable) game.getGlView().getBackground()).getColor());
        for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
            callback.surfaceDestroyed(holder());
        }
    }

    /** Keeps whether the GL view is paused; Robolectric's own shadow ignores both calls. */
    @Implements(GLSurfaceView.class)
    public static class PausedGlViewShadow extends ShadowGLSurfaceView {
        boolean paused;

        @Implementation
        @Override
        protected void onPause() {
            paused = true;
        }

        @Implementation
        @Override
        protected void onResume() {
            paused = false;
        }
    }

    private boolean glViewPaused() {
        return ((PausedGlViewShadow) Shadow.extract(game.getGlView())).paused;
    }

    private static int videoEnded() {
        return Collections.frequency(GameTestSupport.engineLog(), "EngineVideoEnded");
    }

    @Test
    public void anAssetPlaysFittedToTheSurfaceAndItsEndOrAnErrorGoesBackToTheGame() throws Exception {
        startGame();
        MediaPlayer player = play("video/logo.mp4", 1280, 720, 640, 480, false);
        assertFitted(960, 720);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(State.END, shadowOf(player).getState());
        assertBackToTheGame();
        assertEquals(1, videoEnded());

        player = play("video/logo.mp4", 1280, 720, 640, 480, false);
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertBackToTheGame();
        assertEquals(2, videoEnded());
    }

    @Test
    public void aStoredExpansionEntryPlaysAndStopReleasesIt() throws Exception {
        GameTestSupport.writeExpansion(RuntimeEnvironment.getApplication(),
                Collections.singletonMap("video/intro.mp4", new byte[3000]), "video/intro.mp4");
        startGame();
        MediaPlayer player = play("video/intro.mp4", 800, 600, 1280, 720, true);
        assertFitted(800, 450);

        GameTestSupport.onEngineThread(JavaVideoManager::Stop);
        assertEquals(State.END, shadowOf(player).getState());
        assertNull(JavaVideoManager.mediaPlayer);
        assertBackToTheGame();
        assertEquals(0, videoEnded());

        // A path the expansion does not hold ends as a failed video does.
        GameTestSupport.onEngineThread(() -> JavaVideoManager.Play("video/missing.mp4"));
        for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
            callback.surfaceCreated(holder());
        }
        GameTestSupport.idle();
        assertBackToTheGame();
        assertEquals(1, videoEnded());
    }

    @Test
    @Config(shadows = PausedGlViewShadow.class)
    public void pausingSuspendsTheVideoAndResumingPlaysItOnFromThere() throws Exception {
        startGame();
        MediaPlayer player = play("video/logo.mp4", 1280, 720, 640, 480, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        controller.pause();
        assertEquals(State.END, shadowOf(player).getState());
        assertTrue(glViewPaused());
        assertBackToTheGame();

        // Paused again before the video's surface is back: nothing to suspend.
        controller.resume();
        controller.pause();
        assertTrue(glViewPaused());

        // The setup pass still pending builds the player at once.
        controller.resume();
        player = started(640, 480, false);
        assertEquals(1200, player.getCurrentPosition());
        assertFitted(960, 720);
        JavaVideoManager.Stop();
    }
}
