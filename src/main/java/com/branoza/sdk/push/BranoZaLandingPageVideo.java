/*
 * Plays a pushed video from local storage in an activity. onCreate reads the PushNotification from
 * the "model" extra, resolves its file under files/branoza, prepares the MediaPlayer and wires the
 * play, pause and close views. The playback position survives a pause through the "video"
 * preferences. onPause writes it; onResume reads and clears it and prepares the player again;
 * surfaceCreated seeks to it and may restart playback. onDestroy unregisters the noisy-audio
 * receiver registered in onCreate and releases the player.
 */
package com.branoza.sdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.branoza.sdk.R;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class BranoZaLandingPageVideo extends Activity implements
		OnCompletionListener, Callback {
	PushNotification videoModel;
	String videoFilePath ;
	MediaPlayer mediaPlayer = new MediaPlayer();
	ImageView playButton;
	boolean shouldPlay = true;
	PayloadStore storage = null;
	/**
	 * Loaded from preferences in onResume and used in surfaceCreated; 0 means the surface gets the
	 * display but playback is not started there.
	 */
	int savedPosition = 0;
	private IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	private LandingVideoNoisyReceiver noisyReceiver = new LandingVideoNoisyReceiver(this);
	AudioManager audioManager;
	OnAudioFocusChangeListener focusListener = new VideoAudioFocusListener(this);
	
	
	@Override
	public void onCompletion(MediaPlayer arg0) {
		Logger.logDebug("onCompletion Landing Page Video", ConfigStore
				.getInstance(this).loadConfig().isDebug());
		playButton.setVisibility(View.VISIBLE);
		findViewById(R.id.crossImage).setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.b_o_sdk_activity_landing_page_video);
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if(audioManager != null){
			audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
		// Paired with unregisterReceiver in onDestroy, so registration covers the whole life of
		// the activity.
		this.registerReceiver(this.noisyReceiver, this.noisyFilter);
		
		Logger.logDebug("onCreate Landing Page Video", ConfigStore.getInstance(
				this).loadConfig().isDebug());
		
		SharedPreferences pref = getSharedPreferences("video_landing",
				MODE_PRIVATE);
		final String currentNId = pref.getString("nid", "");
		

		this.getWindow().setFormat(PixelFormat.UNKNOWN);
		
		Intent intent = getIntent();
		if (intent != null && intent.getSerializableExtra("model") != null) {
			videoModel = (PushNotification) intent.getSerializableExtra("model");
			
			// this notification's video was already shown: open the app instead
			if(currentNId.equals(videoModel.notificationId)){
				// finish() does not end onCreate, so the setup below still runs for this activity
				// while the app's launch intent is started.
				finish();
				Intent currentPkgIntent = getPackageManager().getLaunchIntentForPackage(AppUtils.getPackageName(this));
				startActivity(currentPkgIntent);
			}
		}
		storage = PayloadStoreFactory.getStore(this);
		// A missing model extra leaves videoModel null, and the activity closes before any path is
		// built.
		if (videoModel == null) {
			Logger.logError("BranoZaLandingPageVideo: no model in intent");
			finish();
			return;
		}
		
		// Built from the push's appId and videoUrl, so the path is checked against files/branoza
		// before it is opened.
		videoFilePath = getFilesDir() + "/branoza/" + videoModel.appId+"/"
				+ videoModel.videoUrl;
		
		mediaPlayer.reset();
		
		File file = new File(videoFilePath);
		// For example, a videoUrl of "../../shared_prefs/x.xml" resolves outside files/branoza, so
		// the activity closes instead of opening that file.
		if (!isInsideFolder(new File(getFilesDir(), "branoza"), file)) {
			Logger.logError("BranoZaLandingPageVideo: video path outside of video folder");
			finish();
			return;
		}
		
		try {
			FileInputStream is = new FileInputStream(file);
			// An invalid descriptor skips setDataSource, and the prepare call below then fails and
			// is only logged. The stream is closed once setDataSource has returned.
			if (is.getFD().valid())
				mediaPlayer.setDataSource(is.getFD());
			is.close();
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw, true));
			Logger.logError(sw.toString());
		}
		
			mediaPlayer.setOnCompletionListener(this);
			try {
				// Prepares synchronously from the local file. A failure leaves the player
				// unprepared, and the IllegalStateException from a later seekTo or start is caught
				// in surfaceCreated.
				mediaPlayer.prepare();
			} catch (Exception e) {
				Logger.logError(e.toString());
			}
		
			
			SurfaceView surface = (SurfaceView) findViewById(R.id.surface);
			
		findViewById(R.id.videoPlayer)
				.setOnClickListener(new VideoPauseClickListener(this));
		surface.setKeepScreenOn(true);
		SurfaceHolder holder = surface.getHolder();
		holder.addCallback(this);
		
		playButton = (ImageView) findViewById(R.id.play);
		playButton.setOnClickListener(new VideoPlayClickListener(this));
		findViewById(R.id.crossImage).setOnClickListener(
				new VideoCloseClickListener(this));
		
	}

	/**
	 * Canonical paths resolve ".." and links. The trailing separator stops a sibling such as
	 * "branoza2" from matching the prefix. A path that cannot be resolved counts as outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			Logger.logError(e.toString());
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.noisyReceiver);
		Logger.logDebug("onDestroy Landing Page Video", ConfigStore.getInstance(
				this).loadConfig().isDebug());
		// Setting the field to null after release is what the null checks in onPause, onResume and
		// the surface callbacks rely on.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.logDebug("onPause Landing Page Video", ConfigStore.getInstance(
				this).loadConfig().isDebug());
		// While playing, only the position is saved, so onResume reads playing as its default true
		// and playback resumes. For example, a pause at 12000 ms resumes at 12000 and plays. When
		// already paused, playing=false is stored, so the video stays paused on return.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setVisibility(View.VISIBLE);
			Editor editor = getSharedPreferences("video", MODE_PRIVATE).edit();
			editor.putInt("video", mediaPlayer.getCurrentPosition());
			editor.commit();
		} else if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			Editor editor = getSharedPreferences("video", MODE_PRIVATE).edit();
			editor.putInt("video", mediaPlayer.getCurrentPosition());
			editor.putBoolean("playing", false);
			editor.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logDebug("onResume Landing Page Video", ConfigStore.getInstance(
				this).loadConfig().isDebug());
		SharedPreferences pref = getSharedPreferences("video", MODE_PRIVATE);
		savedPosition = pref.getInt("video", 0);
		shouldPlay = pref.getBoolean("playing", true);
		Editor editor = pref.edit();
		// Clearing makes each saved state apply to one resume only.
		editor.clear();
		editor.commit();
		
		// On first launch onResume follows onCreate, so the player prepared there is reset and
		// prepared again here. After a pause it is also rebuilt from the file before
		// surfaceCreated seeks.
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
			File file = new File(videoFilePath);
			try {
				FileInputStream is = new FileInputStream(file);
				if (is.getFD().valid())
					mediaPlayer.setDataSource(is.getFD());
				is.close();
			} catch (IOException e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw, true));
				Logger.logError(sw.toString());
			}
				mediaPlayer.setOnCompletionListener(this);
				try {
					mediaPlayer.prepare();
				} catch (Exception e) {
					Logger.logError(e.toString());
				}	
		}

	}



	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		Logger.logDebug("Surface Changed Landing Page Video", ConfigStore.getInstance(
				this).loadConfig().isDebug());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		try {
			Logger.logDebug("Surface Created Landing Page Video", ConfigStore
					.getInstance(this).loadConfig().isDebug());
			if (mediaPlayer != null)
				mediaPlayer.setDisplay(holder);
			
			// At a non-zero position the black and cross views are hidden and the player seeks. It
			// restarts only if the saved state did not mark it paused.
			if (savedPosition != 0 && mediaPlayer != null) {
				findViewById(R.id.black).setVisibility(View.GONE);
				findViewById(R.id.crossImage).setVisibility(View.GONE);
				mediaPlayer.seekTo(savedPosition);
				if (shouldPlay) {
					// Focus is requested again, as in onCreate, before playback starts here.
					if (audioManager != null) {
						audioManager.requestAudioFocus(focusListener,
								AudioManager.STREAM_MUSIC,
								AudioManager.AUDIOFOCUS_GAIN);
					}
					mediaPlayer.start();
					playButton.setVisibility(View.GONE);
				}

			}
		} catch (IllegalArgumentException e) {
			Logger.logError(e.toString());
		} catch (IllegalStateException e) {
			Logger.logError(e.toString());
		} catch (SecurityException e) {
			Logger.logError(e.toString());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Logger.logDebug("Surface Destroyed Landing Page Video",
				ConfigStore.getInstance(this).loadConfig().isDebug());
		// Playback pauses whenever the surface goes away; the position is not saved here but in
		// onPause.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			playButton.setVisibility(View.VISIBLE);
		}

	}
}
