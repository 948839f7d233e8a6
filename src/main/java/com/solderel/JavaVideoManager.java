/*
 * Plays a video from assets or expansion data on a SurfaceView, keeping all state in static fields
 * that the single listener instance shares. Play runs twice. The first pass resets the size flags,
 * stores the path, sets setupPending and posts a VideoPlayerSetup to the UI thread. When
 * surfaceCreated calls Play again, the set flag sends it on to open and prepare a MediaPlayer.
 * Playback starts only after both onPrepared and a non-zero size report, in either order.
 * Completion, errors and open failures all end in onCompletion, which restores the GL view and
 * notifies the engine; the setters must run before Play.
 */
package com.solderel;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.b.b.b;
import com.a.a.b.b.c;

import java.io.FileNotFoundException;
import java.io.IOException;

class JavaVideoManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback
{
	static AssetManager assetManager ;
	/**
	 * Looked up by path when IceWaveActivity.expansionEnabled is set; otherwise assetManager opens
	 * the same path.
	 */
	static b mAPKExpansion ;
	static IceWaveActivity activity ;

	/**
	 * Surface size is recorded by surfaceChanged only until the video size is known;
	 * resizeAndStart fits the video into it.
	 */
	static int videoWidth ;
	static int videoHeight ;
	static int surfaceWidth ;
	static int surfaceHeight ;
	static SurfaceHolder surfaceHolder ;
	
	/**
	 * Both flags must be true before resizeAndStart runs; resetState clears them at the start of
	 * each new Play.
	 */
	static boolean videoSizeKnown = false ;
	static boolean prepared = false ;
	static MediaPlayer mediaPlayer = null ;
	static SurfaceView surfaceView = null ;
	/**
	 * Position in milliseconds, saved by suspendPlayback and sought to by the next resizeAndStart
	 * while resumePending is set.
	 */
	static int savedPosition = 0 ;
	
	static boolean resumePending = false ;
	static boolean playing = false ;
	/**
	 * Selects which pass of Play runs; it is cleared once the player is prepared, and by Stop,
	 * onCompletion and suspendPlayback.
	 */
	static boolean setupPending = false ;
	
	static String videoPath = "" ;
	
	/**
	 * The one listener registered on every MediaPlayer and returned by getInstance; the private
	 * constructor blocks other instances.
	 */
	private static final JavaVideoManager instance = new JavaVideoManager() ;
	
	static void Play ( String path )
	{
		try
		{
			// The first pass only records the request; the return leaves the player untouched
			// until surfaceCreated calls Play again.
			if ( !setupPending )
			{
				// Clears the size and prepared flags of any earlier video so that the new video's
				// callbacks decide when to start.
				resetState () ;

				videoPath = path ;
				setupPending = true ;
				
				VideoPlayerSetup setup = new VideoPlayerSetup ( activity ) ;
				activity.runOnUiThread ( setup ) ;				
				return ;
			}
			
			
			mediaPlayer = new MediaPlayer () ;
			
			AssetFileDescriptor afd = null ;
			if ( IceWaveActivity.expansionEnabled )
			{
				c entry = mAPKExpansion.a.get ( path ) ;				
				if ( entry != null )
				{
					afd = entry.a () ;
				}
				// Neither a missing entry nor a compressed one gives a descriptor.
				if ( afd == null ) throw new FileNotFoundException ( path ) ;
			}
			else
			{
				afd = assetManager.openFd ( path ) ;
			}
			
			// Offset and length pick the video's byte range within the descriptor, which may cover
			// a larger packed file.
			mediaPlayer.setDataSource ( afd.getFileDescriptor () , afd.getStartOffset () , afd.getLength () ) ;
			afd.close () ;
			
			mediaPlayer.setDisplay ( surfaceHolder ) ;
			// Synchronous prepare; an IOException here also ends through onCompletion.
			mediaPlayer.prepare () ;
			mediaPlayer.setOnCompletionListener ( instance ) ;
			mediaPlayer.setOnPreparedListener ( instance ) ;
			mediaPlayer.setOnVideoSizeChangedListener ( instance ) ;
			mediaPlayer.setAudioStreamType ( AudioManager.STREAM_MUSIC ) ;
			
			// With the flag cleared, a later surfaceCreated without a new Play goes back through
			// the first pass with the stored path.
			setupPending = false ;
			activity.setVideoPlaying ( true ) ;
		}
		catch (IOException e)
		{
			e.printStackTrace () ;
			// A video that cannot be opened ends like one that fails while playing.
			instance.onCompletion ( mediaPlayer ) ;
		}
	}
	
	static void Stop ()
	{	
		// With no player only the flags are cleared, so Stop may be called at any time.
		if ( mediaPlayer != null )
		{
			GLSurfaceViewSetup setup = new GLSurfaceViewSetup ( activity ) ;
			activity.runOnUiThread ( setup ) ;
			
			mediaPlayer.release () ;
			mediaPlayer = null ;
			activity.setVideoPlaying ( false ) ;
		}
		
		playing = false ;
		setupPending = false ;
	}



	public void onCompletion(MediaPlayer mp)
	{
		View videoView = activity.getVideoView () ;
		videoView.setVisibility ( View.INVISIBLE ) ;
		
		activity.getGlView ().setBackgroundColor ( Color.TRANSPARENT ) ;
		activity.getGlView ().onResume () ;
		
		GLSurfaceViewSetup setup = new GLSurfaceViewSetup ( activity ) ;
		activity.runOnUiThread ( setup ) ;
		
		mp.release () ;		
		activity.setVideoPlaying ( false ) ;
		
		playing = false ;
		setupPending = false ;
		
		IceWaveActivity.EngineVideoEnded () ;
	}

	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// An error ends playback through the same path as a completion; true keeps the player
		// from calling onCompletion a second time.
		onCompletion ( mp ) ;		
		return true ;
	}

	public void onPrepared(MediaPlayer mp)
	{
		prepared = true ;
		
		// Starts only if the size is already known; otherwise onVideoSizeChanged starts it, and
		// playing blocks a second start.
		if ( videoSizeKnown && !playing )
		{
			resizeAndStart () ;
		}
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		// A zero width or height gives no aspect ratio, so such reports are ignored and playback
		// keeps waiting.
		if ( width != 0 && height != 0 )
		{
			videoSizeKnown = true ;
			
			videoWidth = width ;
			videoHeight = height ;
			
			if ( prepared && videoSizeKnown && !playing )
			{
				resizeAndStart ();
			}
		}
	}
		
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Once the video size is known, later surface changes no longer alter the dimensions used
		// for fitting.
		if ( !videoSizeKnown )
		{
			surfaceWidth = width ;
			surfaceHeight = height ;
		}
	}

	/**
	 * Drives the second pass of Play with the path stored by the first.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{
		Play ( videoPath ) ;
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Stop () ;
	}
	
	
	public static JavaVideoManager getInstance ()
	{
		return instance ;
	}
	
	private JavaVideoManager ()
	{
		
	}
	
	static void setAssetManager ( AssetManager aM )
	{
		assetManager = aM ;
	}
	
	static void setSurfaceHolder ( SurfaceHolder sH )
	{
		surfaceHolder = sH ;
	}
	
	static void setSurfaceView ( SurfaceView sV )
	{
		surfaceView = sV ;
	}
	
	static void setApkExpansion (b exp)
	{
		mAPKExpansion = exp ;
	}
	
	static void setActivity ( IceWaveActivity act )
	{
		activity = act ;
	}
	
	/**
	 * Requires a live player, since mediaPlayer is dereferenced directly. resumePending and
	 * savedPosition outlast resetState, so replay restarts from the saved point.
	 */
	static void suspendPlayback ()
	{
		resumePending = true ;
		
		savedPosition = mediaPlayer.getCurrentPosition () ;
		mediaPlayer.stop () ;
		mediaPlayer.release () ;
		mediaPlayer = null ;
		
		playing = false ;
		setupPending = false ;
		
		resetState () ;
		
		View videoView = activity.getVideoView () ;
		videoView.setVisibility ( View.INVISIBLE ) ;
		
		activity.getGlView ().setBackgroundColor ( Color.TRANSPARENT ) ;
		activity.getGlView ().onResume () ;
	}

	/**
	 * Goes through the first pass of Play, because setupPending is false after a suspend or a
	 * stop.
	 */
	static void replay ()
	{
		Play ( videoPath ) ;
	}
	
	private static void resizeAndStart ()
	{
		int orthoW , orthoH ;
		
		// Fit the video inside the surface while keeping its aspect ratio
		float widthRatio = ( float ) videoWidth / surfaceWidth ;
		float heightRatio = ( float ) videoHeight / surfaceHeight ;
			
		// A 1280x720 video on an 800x600 surface gives ratios 1.6 and 1.2, so the width fills:
		// 800x450. A 640x480 video on 1280x720 gives 0.5 and 0.667, so the height fills: 960x720.
		if ( widthRatio <= heightRatio )
		{
			orthoW = ( int ) ( ( float ) surfaceHeight * videoWidth / videoHeight ) ;
			orthoH = surfaceHeight ;
		}
		else
		{
			orthoW = surfaceWidth ;
			orthoH = ( int ) ( ( float ) surfaceWidth * videoHeight / videoWidth ) ;
		}
		
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams () ;
		lp.width = orthoW - 1 ;
		lp.height = orthoH ;
		surfaceView.setLayoutParams ( lp ) ;
		
		surfaceHolder.setFixedSize ( orthoW , orthoH ) ;
		surfaceHolder.setKeepScreenOn ( true ) ;
		
		mediaPlayer.setDisplay ( surfaceHolder ) ;
		try
		{
			// A suspended video resumes at its saved position; any other start rewinds to zero.
			if ( resumePending )
			{
				mediaPlayer.seekTo ( savedPosition ) ;
				resumePending = false ;
				savedPosition = 0 ;
			}
			else
			{
				mediaPlayer.seekTo ( 0 ) ;
			}
			
			mediaPlayer.start () ;			
		}
		catch ( IllegalStateException e )
		{
			e.printStackTrace () ;
		}
		
		// Set even if start threw, so neither callback tries to start this player again.
		playing = true ;
	}
	
	private static void resetState ()
	{
		videoWidth = 0 ;
		videoHeight = 0 ;
		
		prepared = false ;
		videoSizeKnown = false ;
	}
}
