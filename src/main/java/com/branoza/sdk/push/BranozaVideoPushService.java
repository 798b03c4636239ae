/*
 * Plays a push notification as a short "video": a timer-driven sequence of stored images drawn
 * into the expanded notification view, with optional audio from a MediaPlayer. onStartCommand
 * reads the PushNotification from the intent, builds the RemoteViews with play, stop and close
 * broadcasts, publishes the service through the static weak reference and starts VideoStartTask.
 * Frame ticks go through advanceFrame to onFrameReady, which uses loadFrames to choose the frames
 * for each one-second window and redraws through showNotification. The nested receivers find the
 * running service through getInstance and change its fields directly, so the playback counters
 * must always be reset together. They also rely on onStartCommand having run first.
 */
package com.branoza.sdk.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.branoza.sdk.R;
import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.app.PushTimestamps;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.params.ParamConfigStore;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.ActionType;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;
import com.branoza.sdk.util.WakeLockHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.Timer;

/**
 * Runs unbound and START_NOT_STICKY; each call to startForeground with the same id replaces the
 * previous notification, and that replacement is what animates the frames.
 */
public class BranozaVideoPushService extends Service {

    /**
     * Set in onStartCommand and read by getInstance and the receivers; being weak, it does not
     * keep a destroyed service reachable, and it holds a raw type that getInstance casts.
     */
    public static WeakReference instance;
    /**
     * Maps a 1-based frame position (index currentFrame - 1) to a frame value; onFrameReady fills
     * it while not playing, and loadFrames(-1) copies its first 50 entries, so it needs at least
     * 50.
     */
    int[] frameIds;
    /**
     * Number of frames in one playback; advanceFrame treats position frameCount + 1 as the end and
     * wraps to 0.
     */
    int frameCount;
    int notificationId;
    /**
     * Seeded once per class load; only used to pick request codes so each action PendingIntent is
     * distinct.
     */
    private final static Random random = new Random(System.currentTimeMillis());

    // Target percentage of frames to play
    int skipPercent = 90;

    // Frames not yet shown in the current playback
    int remainingFrames;
    /**
     * 1-based position in the playback; 0 means idle, and advanceFrame and onFrameReady both do
     * nothing at 0.
     */
    int currentFrame = 0;

    /**
     * Set only by the dismiss receiver; showNotification does nothing while it is true.
     */
    boolean cancelled = false;
    /**
     * Selects the still-image layout with buttons in showNotification instead of the running frame
     * view.
     */
    boolean stopped = false;
    /**
     * While true, onFrameReady draws frames instead of recording them, and advanceFrame starts
     * audio at frame 1.
     */
    boolean playing = false;

    /**
     * Width of a sampling window: frameOffset grows by it after each loadFrames, and loadFrames
     * divides it by the requested count to get the stride.
     */
    int stepSize;
    /**
     * Millisecond timestamp of the last window boundary; 0 means not started, and onFrameReady
     * stamps it on the first playing tick.
     */
    long lastTickTime = 0;
    /**
     * Frame values allowed to be drawn in the current window; 50 slots, with 0 marking an empty
     * slot.
     */
    int[] activeFrames = new int[50];
    /**
     * -1 means the first window has not been loaded; otherwise the count last passed to
     * loadFrames.
     */
    int sampleIndex = -1;
    /**
     * Value of currentFrame at the last window boundary, used to count frames advanced in the next
     * second.
     */
    int lastFrame = 0;
    /**
     * Start index into frameIds for the next window.
     */
    int frameOffset = 0;

    /**
     * Delay in milliseconds before handler message 500 is sent after the play receiver takes the
     * wake lock.
     */
    int screenWakeDelay = 0;
    boolean loading = false;
    /**
     * Set true by the play receiver and false by the stop receiver.
     */
    boolean playbackActive = false;

    /**
     * Notification content taken from the start intent; read by every drawing and receiver path.
     */
    PushNotification pushPayload;

    /**
     * The play receiver posts message 500 to it and checks for a pending one before taking a wake
     * lock.
     */
    Handler handler;
    AudioManager audioManager;
    /**
     * Built in the constructor so that onCreate can register noisyReceiver for
     * ACTION_AUDIO_BECOMING_NOISY; onDestroy unregisters it.
     */
    private IntentFilter noisyFilter;
    private NoisyAudioReceiver noisyReceiver;
    /**
     * The same instance is passed to every request and abandon call, because focus is abandoned by
     * listener identity.
     */
    AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Shared expanded layout; the receivers change its visibilities, and the next showNotification
     * publishes them.
     */
    RemoteViews remoteViews;
    MediaPlayer mediaPlayer;
    NotificationManager notificationManager;
    /**
     * Cancelled on restart, dismiss, destroy and stop after five plays; startVideo replaces it
     * because a cancelled Timer cannot schedule again.
     */
    Timer timer;

    private ResourceLoader resourceResolver = null;
    
    /**
     * Stores PLAY event payloads built by the play receiver.
     */
    PayloadStore eventSender = null;
    
    /**
     * Counts play taps; only the first five restart playback, and from the fifth on a stop leaves
     * the final still view without a play button.
     */
    int playCount = 0;

    /**
     * The helpers get a reference to this service before onCreate runs.
     */
    public BranozaVideoPushService() {
        this.handler = new VideoHandler(this);
        this.noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        this.noisyReceiver = new NoisyAudioReceiver(this);
        this.focusListener = new VideoPushAudioFocusListener(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        // Paired with unregisterReceiver in onDestroy; registering twice or not at all would break
        // that pairing.
        registerReceiver(noisyReceiver, noisyFilter);
        resourceResolver = new ResourceLoader(this);
        eventSender = PayloadStoreFactory.getStore(this);
    }

    /**
     * Releases the player, abandons audio focus and cancels the timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(noisyReceiver);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(focusListener);
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must be non-null and carry a "model" extra, or the next line throws;
        // START_NOT_STICKY keeps the system from restarting the service with a null intent.
        pushPayload = (PushNotification) intent.getSerializableExtra("model");
        notificationId = pushPayload.appId;


        // Each start command replaces the layout and the player, dropping the previous ones
        // without releasing them.
        remoteViews = new RemoteViews(getPackageName(), R.layout.b_o_sdk_notification_item_with_video_2);
        
        mediaPlayer = new MediaPlayer();        
        

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Play button broadcast; its "nid" is read back by the play receiver for the event
        // payload.
        Intent playIntent = new Intent("sdk.branoza.push.PLAY");
        playIntent.putExtra("nid", pushPayload.notificationId);
        playIntent.putExtra("package", AppUtils.getPackageName(this));
        // Request code 0 with FLAG_UPDATE_CURRENT: play and stop differ by action so they stay
        // separate PendingIntents, and a later start overwrites their extras.
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_play, pendingPlayIntent);

        Intent stopIntent = new Intent("sdk.branoza.push.STOP");
        stopIntent.putExtra("id", pushPayload.appId);
        stopIntent.putExtra("package", AppUtils.getPackageName(this));
        PendingIntent pendingStopIntent = PendingIntent.getBroadcast(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv, pendingStopIntent);

        // The close button uses the same dismiss path as swiping the notification away.
        remoteViews.setOnClickPendingIntent(R.id.iv_close, createDismissIntent(this, pushPayload.appId));

        // Published before startVideo so that the receivers and VideoStartTask can reach this
        // service.
        instance = new WeakReference(this);
        startVideo(pushPayload.appId);
        return START_NOT_STICKY;
    }

    /**
     * Explicit broadcast to DismissBroadcastReceiver with the id as request code; with flags 0 an
     * existing matching PendingIntent is returned unchanged, including its old extras.
     */
    private PendingIntent createDismissIntent(Context context, int id) {
        Intent intent = new Intent(context, DismissBroadcastReceiver.class);
        intent.putExtra("id", id);
        intent.putExtra("package", AppUtils.getPackageName(this));
        PendingIntent pendingDismissIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                id, intent, 0);
        return pendingDismissIntent;
    }

    /**
     * Returns null when the action or target is missing, and callers then leave that view without
     * a click handler.
     */
    private PendingIntent createActionIntent(PushNotification push, Context context, ActionType action, String target,boolean cancel) {
        PendingIntent pendingAction = null;
        if (action != null && target != null) {
            Intent intent = new Intent(this, PushMessageService.class);
            intent.putExtra("model", push);
            intent.putExtra("type", 7);
            intent.putExtra("action", action.getValue());
            intent.putExtra("deepLink", target);
            intent.putExtra("cancel",cancel);
            intent.putExtra("package", AppUtils.getPackageName(this));
            // A random request code gives each button its own PendingIntent, so
            // FLAG_UPDATE_CURRENT does not overwrite another button's extras.
            pendingAction = PendingIntent.getService(this, Math.abs(random.nextInt()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingAction;
    }

    /**
     * Returns null before the first start command or after the referent is collected; callers must
     * check.
     */
    public static BranozaVideoPushService getInstance() {
        if (instance != null) {
            return (BranozaVideoPushService) instance.get();
        } else {
            return null;
        }
    }


    /**
     * Handles one timer tick: position 0 is idle, position 1 starts audio (and may divert to the
     * landing page), position frameCount + 1 ends the playback, and every other position,
     * including 1, is passed to onFrameReady.
     */
    final void advanceFrame(int id) {
        if (currentFrame != 0) {
            if (currentFrame == 1) {
                if (playing) {
                    // A stored flag cleared by the end-of-playback check; once false, later plays
                    // dismiss the notification and open BranoZaLandingPageVideo instead.
                    PushTimestamps ts = ParamConfigStore.getInstance(this).loadParams();
                    if (!ts.isSupportsVideoNotification()) {
                        PendingIntent sender = createDismissIntent(this, id);
                        try {
                            // commit writes synchronously, so the id is stored before the dismiss
                            // broadcast is sent and the landing page starts.
                            SharedPreferences prefs = getSharedPreferences("bo_video.prefs", 0);
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putInt("id", id);
                            edit.commit();
                            sender.send();
                        } catch (PendingIntent.CanceledException e) {
                            Logger.logError(e.toString());
                        }
                        Intent intent = new Intent(this, BranoZaLandingPageVideo.class);
                        intent.putExtra("model", pushPayload);
                        intent.putExtra("package", AppUtils.getPackageName(this));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // Reached whether or not the landing page was opened; audio starts only if
                    // focus is granted.
                    int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                }
            } else if (currentFrame == frameCount + 1) {
                // Resets the same counters as the play and stop receivers, rewinds the audio, and
                // then sends STOP, whose receiver puts the service back in the stopped state.
                currentFrame = 0;
                if (playing && mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                }
                lastFrame = 0;
                frameOffset = 0;
                sampleIndex = -1;
                lastTickTime = System.currentTimeMillis();
                playing = true;
                if (playing) {
                    Intent intent = new Intent("sdk.branoza.push.STOP");
                    intent.putExtra("id", id);
                    intent.putExtra("package", AppUtils.getPackageName(this));
                    this.sendBroadcast(intent);
                }
                // End-of-playback check: if too many frames went unshown, later plays open the
                // landing page instead. With frameCount 40 and skipPercent 90 the limit is 40 * 10
                // / 100 = 4, so 4 or more unshown frames clear the flag. With frameCount under 10
                // the limit is 0, so at least one unshown frame is still needed to clear it.
                if (remainingFrames > 0 && remainingFrames >= (frameCount * (100 - skipPercent)) / 100) {

                    Logger.logDebug("Frames Skipped : " + remainingFrames, ConfigStore.getInstance(this).loadConfig().isDebug());
                    PushTimestamps ts = ParamConfigStore.getInstance(this).loadParams();
                    ts.setSupportsVideoNotification(false);
                    ParamConfigStore.getInstance(this).saveParams(ts);
                }
                // Returns without drawing, because no frame exists at position frameCount + 1.
                return;
            }
            onFrameReady(currentFrame, id);

        }
    }

    /**
     * Builds and posts the whole notification on every call, including each frame redraw, using
     * the stopped layout when stopped is set; it does nothing after a dismiss.
     */
    public void showNotification(int id) {
        if (!cancelled) {
        	
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            // Swiping the notification away takes the same dismiss path as the close button.
            builder.setDeleteIntent(createDismissIntent(this, id));
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
           // A clickable push auto-cancels on tap, while a non-clickable one is ongoing and cannot
           // be swiped away.
           builder.setAutoCancel(pushPayload.clickable);
           builder.setOngoing(!pushPayload.clickable);

            

            // The resolver returns 0 when no drawable matches; then the app's own manifest icon is
            // used.
            if (pushPayload.iconUrl != null) {
                int iconResId = resourceResolver.getDrawableId(pushPayload.iconUrl);
                if (iconResId == 0) {
                    try {
                        ApplicationInfo app = getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA);
                        builder.setSmallIcon(app.icon);
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.logError(e.toString());
                    }

                } else {
                    builder.setSmallIcon(iconResId);
                }
            } else {
                try {
                    ApplicationInfo app = getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA);
                    builder.setSmallIcon(app.icon);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError(e.toString());
                }
            }
            Logger.logDebug(pushPayload.largeIconUrl, ConfigStore.getInstance(this).loadConfig().isDebug());
            // The large icon is set only when it resolves to a drawable.
            if (pushPayload.largeIconUrl != null) {
                int largeIconResId = resourceResolver.getDrawableId(pushPayload.largeIconUrl);
                if (largeIconResId != 0) {
                    Bitmap icon = BitmapLoader.loadBitmap(getResources(), largeIconResId);
                    builder.setLargeIcon(icon);
                    BitmapPool.put(icon);
                }
            }
            
            // The header row is hidden only when title, message and large icon are all absent.
            if(pushPayload.title != null || pushPayload.message != null || pushPayload.largeIconUrl != null){
            	remoteViews.setViewVisibility(R.id.topLayout, View.VISIBLE);
            } else {
            	remoteViews.setViewVisibility(R.id.topLayout, View.GONE);
            }
            
            if(pushPayload.title != null){
            	builder.setContentTitle(pushPayload.title);
            }
            
            if(pushPayload.message != null){
            	builder.setContentText(pushPayload.message);
            }
            builder.setAutoCancel(pushPayload.clickable);
            builder.setOngoing(!pushPayload.clickable);
            
            // Still image for the stopped view, from files under filesDir/branoza/<id>/: a
            // non-empty fallbackUrl first, else the first carousel image, else the first
            // extraItems entry, which must then exist.
            if (stopped) {
            	 Bitmap background = null;
            	 if(pushPayload.fallbackUrl != null && pushPayload.fallbackUrl.length() > 0){
            		 background = BitmapLoader.loadBitmap(getFilesDir() + "/branoza/" + id + "/" + pushPayload.fallbackUrl);
            	 } else if(pushPayload.carouselItems !=null && pushPayload.carouselItems.size() > 0){
                     background = BitmapLoader.loadBitmap(getFilesDir() + "/branoza/" + id + "/" + pushPayload.carouselItems.get(0).imageUrl);
            	 } else {
                     background = BitmapLoader.loadBitmap(getFilesDir() + "/branoza/" + id + "/" + pushPayload.extraItems.get(0));
                 }
            	 	remoteViews.setImageViewBitmap(R.id.iv,background);

                    BitmapPool.put(background);

                    remoteViews.setViewVisibility(R.id.botLayout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.iv_close, View.VISIBLE);
                    
                    // buttons must be non-null; all three slots are hidden first so that fewer
                    // buttons leave no stale ones, and at most three buttons fit the three id
                    // arrays.
                    if(pushPayload.buttons.size() > 0){
                    	remoteViews.setViewVisibility(R.id.bottLayout, View.VISIBLE);
                    	int buttonLayouts[] = {R.id.btn_1_layout,R.id.btn_2_layout,R.id.btn_3_layout};
                    	int buttonTexts[] = {R.id.btn_1_text,R.id.btn_2_text,R.id.btn_3_text};
                    	for(int i = 0; i < buttonLayouts.length; i++){
                    		remoteViews.setViewVisibility(buttonLayouts[i], View.GONE);
                    		remoteViews.setViewVisibility(buttonTexts[i],View.GONE);
                    	}
                    	for(int i = 0; i < pushPayload.buttons.size(); i++){
                    		PushAction action = pushPayload.buttons.get(i);
                    		if(action.title != null){
                    			remoteViews.setViewVisibility(buttonLayouts[i], View.VISIBLE);
                    			remoteViews.setViewVisibility(buttonTexts[i], View.VISIBLE);
                    			remoteViews.setTextViewText(buttonTexts[i],action.title);
                    		}
                    		
                    		// Each button's enabled flag is passed as the "cancel" extra of its
                    		// action intent.
                    		PendingIntent pendingAction = createActionIntent(
                                    pushPayload,
                                    this,action.actionType,action.target,action.enabled);
                            if (pendingAction != null) {
                                remoteViews.setOnClickPendingIntent(buttonLayouts[i], pendingAction);
                           }
                    	}
                    } else{
                    	 remoteViews.setViewVisibility(R.id.bottLayout, View.GONE);
                    }
                   
                    

                    // The playback link row is shown only when it has text, but its click target
                    // is set whenever a playbackValue exists.
                    if (pushPayload.playbackValue != null) {
                        if (pushPayload.playbackText != null) {
                            remoteViews.setViewVisibility(R.id.pbLayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.botLayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.typeText, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.typeText, pushPayload.playbackText);
                            
                        } else {
                            remoteViews.setViewVisibility(R.id.pbLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.botLayout,View.GONE);
                        }
                        PendingIntent pendingAction = createActionIntent(
                                pushPayload,
                                this, ActionType.URL, pushPayload.playbackValue,pushPayload.clickable);
                        if (pendingAction != null) {
                            remoteViews.setOnClickPendingIntent(R.id.pbLayout, pendingAction);
                       }


                    } else {
                        remoteViews.setViewVisibility(R.id.pbLayout, View.GONE);
                    }
                
            }
            
            

            Notification notification = builder.build();
            try {
                if (Build.VERSION.SDK_INT >= 16) {
                    notification.bigContentView = remoteViews;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            notification.bigContentView = remoteViews;
            // Sent on every call with extras, so the local broadcast repeats with each frame
            // redraw.
            if (pushPayload.extras != null) {
                Intent extrasIntent = new Intent("beta_out_events");
                extrasIntent.putExtra("beta_out_push_custom_keys", pushPayload.extras);
                extrasIntent.putExtra("package", AppUtils.getPackageName(this));
                LocalBroadcastManager.getInstance(this).sendBroadcast(extrasIntent);
            }


            if (!cancelled) {
                startForeground(id, notification);
            }

            // Expanding the status bar is tried only while playing and only when the config flag
            // asks for it; failures are logged and ignored.
            if (playing) {
                if (ConfigStore.getInstance(this).loadConfig().isForceVideoStatusBarOpen()) {
                    Object service = getSystemService("statusbar");
                    Class<?> statusbarManager;
                    try {
                        // StatusBarManager is hidden, so it is reached through reflection
                        statusbarManager = Class.forName("android.app.StatusBarManager");
                        Method expand;
                        // The method is expandNotificationsPanel from API 17 and expand before
                        // that.
                        if (Build.VERSION.SDK_INT >= 17) {
                            expand = statusbarManager.getMethod("expandNotificationsPanel");
                        } else {
                            expand = statusbarManager.getMethod("expand");
                        }
                        expand.invoke(service);
                    } catch (ClassNotFoundException e) {
                        Logger.logError("StatusBarManager class not found");
                    } catch (NoSuchMethodException e) {
                        Logger.logError((Build.VERSION.SDK_INT >= 17) ? "No expandNotificationsPanel() method found" : "No expand() method found");
                    } catch (IllegalAccessException e) {
                        Logger.logError("IllegalAccessException on status bar");
                    } catch (InvocationTargetException e) {
                        Logger.logError("InvocationTargetException on status bar");
                    }
                }
            }
        }
    }

    /**
     * Before playback it records frame values into frameIds; during playback it rebuilds
     * activeFrames about once a second and draws the frame only if its value is in that set.
     */
    public void onFrameReady(int frame, int id) {
        if (currentFrame != 0) {
            boolean found = false;
            if (!playing) {
                frameIds[currentFrame - 1] = frame;
            }
            if (playing) {
                if (lastTickTime == 0) {
                    this.lastTickTime = System.currentTimeMillis();
                }

                // First playing tick: allows the first 50 mapped frames and moves frameOffset to
                // the next window.
                if (sampleIndex == -1) {
                    loadFrames(frameIds, -1);
                    frameOffset += stepSize;
                    sampleIndex = 0;
                }

                // Whole seconds through integer division, so a new window starts only after at
                // least 1000 ms.
                long elapsed = (System.currentTimeMillis() - lastTickTime) / 1000;
                if (elapsed >= 1) {
                    // Example: lastFrame 10 and currentFrame 34 give frameTicks 25 and sampleIndex
                    // 26; with stepSize 20 that exceeds the window, so it becomes 50.
                    int frameTicks = currentFrame - lastFrame + 1;
                    sampleIndex = frameTicks + 1;

                    lastFrame = currentFrame;
                    lastTickTime = System.currentTimeMillis();
                    if (sampleIndex > stepSize) {
                        sampleIndex = stepSize + (50 - stepSize);
                    }
                    // The count sets how many frames of the next window may be drawn: the slower
                    // the ticks, the smaller the count and the wider the stride.
                    loadFrames(frameIds, sampleIndex);
                    frameOffset += stepSize;

                }
                // A frame value of 0 also matches any empty slot left by loadFrames.
                for (int activeFrame : activeFrames) {
                    if (activeFrame == frame) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                	Bitmap b ;
                	// The image comes from the carousel when it is non-empty, else from
                	// extraItems, at index currentFrame - 1 under filesDir/branoza/<id>/.
                	if(pushPayload.carouselItems !=null && pushPayload.carouselItems.size() > 0 ){
                		b = BitmapLoader.loadBitmap(getFilesDir() + "/branoza/" + id + "/" + pushPayload.carouselItems.get(currentFrame - 1).imageUrl);
                	} else{
                		b = BitmapLoader.loadBitmap(getFilesDir() + "/branoza/" + id + "/" + pushPayload.extraItems.get(currentFrame - 1));
                	}
                    remoteViews.setImageViewBitmap(R.id.iv, b);
                    BitmapPool.put(b);
                    // Feeds the end-of-playback check in advanceFrame: frames never drawn stay
                    // counted.
                    remainingFrames--;
                    showNotification(id);
                }
            }
        }
    }

    /**
     * With -1 it copies the first 50 mappings; otherwise it refills activeFrames from frameOffset
     * with a stride, and does nothing while frameOffset is 0.
     */
    public  void loadFrames(int[] frameMapping, int totalFrames) {
        if (totalFrames == -1) {
            for (int i = 0; i < 50; i++) {
                activeFrames[i] = frameMapping[i];
            }
        } else {
            if (frameOffset != 0) {
                // Example: stepSize 30 and totalFrames 10 give stride 3, so indexes frameOffset,
                // +3, +6, +9 are allowed; totalFrames above stepSize keeps stride 1, and
                // totalFrames must be non-zero.
                int frameStep = 1;
                if (totalFrames <= stepSize) {
                    frameStep = stepSize / totalFrames;
                }
                // All slots are cleared first so that frames from the previous window are not
                // drawn again.
                for (int i = 0; i < activeFrames.length; i++) {
                    activeFrames[i] = 0;
                }
                // Stops at the window end, at 50 slots, or at frameCount, whichever comes first.
                for (int i = frameOffset, counter = 0; i < frameOffset + totalFrames && counter < 50 && i < frameCount && i != -1; i += frameStep, counter++) {
                    activeFrames[counter] = frameMapping[i];
                }
            }
        }
    }

    /**
     * Restarts playback for the given id: an earlier run is stopped through the STOP broadcast and
     * its timer is cancelled, and then VideoStartTask runs on a fresh timer.
     */
    public void startVideo(int id) {
        loading = false;
        if (timer != null) {
            Intent intent = new Intent("sdk.branoza.push.STOP");
            intent.putExtra("id", id);
            intent.putExtra("package", AppUtils.getPackageName(this));
            this.sendBroadcast(intent);
            timer.cancel();
            cancelled = false;
            playing = false;
        }
        timer = new Timer();
        VideoStartTask videoStartTask = new VideoStartTask(this);
        videoStartTask.execute(new Integer[]{id});
    }


    /**
     * Ends the whole video notification: it stops the timer and audio, removes the notification,
     * reports VIDEO_CANCELLED with the payload, and stops the service.
     */
    public static class DismissBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	 try {
        		 // Acts only when the package extra matches this app; a missing extra throws and
        		 // is logged by the outer catch.
        		 if(intent.getExtras().getString("package").equals(AppUtils.getPackageName(context))){
        			 int id = intent.getExtras().getInt("id");
                     BranozaVideoPushService service = BranozaVideoPushService.getInstance();
                     if (service != null) {
                         service.cancelled = true;
                         // Assumes startVideo has created the timer; otherwise the outer catch
                         // logs the failure and the remaining steps are skipped.
                         service.timer.cancel();
                         service.playing = false;
                         if (service.mediaPlayer != null) {
                             service.mediaPlayer.pause();
                         }
                         service.audioManager.abandonAudioFocus(service.focusListener);
                         service.notificationManager.cancel(id);
                         Intent cancelIntent = new Intent("sdk.branoza.push.VIDEO_CANCELLED");
                         cancelIntent.putExtra("pushMessage", service.pushPayload);
                         cancelIntent.putExtra("package", AppUtils.getPackageName(context));
                         // Request code 0 with FLAG_UPDATE_CURRENT, so a second cancel replaces
                         // the extras of the first.
                         PendingIntent contentIntent = PendingIntent.getBroadcast(service, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                         try {
                             contentIntent.send();
                         } catch (PendingIntent.CanceledException e) {
                             Logger.logError(e.getMessage());
                         }
                         // stopForeground(true) removes the notification; stopSelf then lets
                         // onDestroy release the player and the timer.
                         service.stopForeground(true);
                         service.stopSelf();
                     }
        		 }
            } catch (Exception e) {
                Logger.logError(e.toString());
            }
        }
    }

    /**
     * Restarts playback from the first frame for at most five taps, keeps the screen on through
     * the handler, and records a PLAY event.
     */
    public static class PlayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	try{
        		if(intent.getExtras().getString("package").equals(AppUtils.getPackageName(context))){
        			BranozaVideoPushService service = BranozaVideoPushService.getInstance();
                    if (service != null) {
                        if (service.audioManager != null) {
                            service.audioManager.requestAudioFocus(service.focusListener, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN);
                        }
                        // Audio focus is requested on every tap, even once the five-play limit has
                        // been reached.
                        service.playCount++;
                       
                        if (service.playCount <= 5) {
                        	try {
                            	// The pending-message check keeps repeated taps from taking
                            	// another wake lock before message 500 is handled.
                            	if (!service.handler.hasMessages(500)) {
                                    WakeLockHelper.acquireWakeLock(service);
                                    service.handler.removeMessages(500);
                                    service.handler.sendEmptyMessageDelayed(500, service.screenWakeDelay);
                                }
                            } catch (Exception e) {
                                Logger.logError("Unable to bright the screen:" + e.toString());
                            }

                            String nid = intent.getStringExtra("nid");
                            service.stopped = false;
                            // Every frame counts as unshown until drawn, for the end-of-playback
                            // check in advanceFrame.
                            service.remainingFrames = service.frameCount;
                            service.currentFrame = 0;
                            service.lastFrame = 0;
                            service.frameOffset = 0;
                            service.sampleIndex = -1;
                            service.lastTickTime = 0;
                            service.playing = true;
                            service.playbackActive = true;
                            PushTimestamps ts = ParamConfigStore.getInstance(service).loadParams();
                            // Audio restarts here only while the video flag is still set;
                            // otherwise advanceFrame handles frame 1.
                            if (ts.isSupportsVideoNotification()) {
                                if (service.mediaPlayer != null) {
                                    service.mediaPlayer.seekTo(0);
                                    service.mediaPlayer.start();
                                }
                            }
                            // The close, bottom and play controls are hidden while frames run; the
                            // stop receiver shows them again.
                            service.remoteViews.setViewVisibility(R.id.iv_close, View.GONE);
                            service.remoteViews.setViewVisibility(R.id.botLayout, View.GONE);
                            service.remoteViews.setViewVisibility(R.id.iv_play, View.GONE);

                            ActionType type = ActionType.PLAY;
                            if (service.eventSender != null) {
                                BOPayLoad payload = ObjectFormatter.buildPushEventPayload(NotificationStatus.ACTION, nid, type, null);
                                if (payload != null) {
                                    service.eventSender.savePayload(payload);
                                }

                            }
                        }
                        
                    }
        		}
        	} catch(Exception e){
        		Logger.logError(e.toString());
        	}
        }
    }

    /**
     * Returns the service to the stopped still view. From the fifth play on it also cancels the
     * timer, so no further frames run.
     */
    public static class StopBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	try{
        		if(intent.getExtras().getString("package").equals(AppUtils.getPackageName(context))){
        			BranozaVideoPushService service = BranozaVideoPushService.getInstance();
                    if (service != null) {
                        try {

                            // Missing id extra defaults to 0.
                            int id = intent.getIntExtra("id", 0);
                            // Sets stopped before showNotification so that the still layout with
                            // buttons is drawn.
                            if(service.playCount >= 5){
                        		service.stopped = true;
                                service.showNotification(id);
                                service.timer.cancel();
                            } else {
                                service.stopped = true;
                                service.currentFrame = 0;
                                service.lastFrame = 0;
                                service.frameOffset = 0;
                                service.sampleIndex = -1;
                                service.lastTickTime = 0;
                                service.playing = false;
                                service.playbackActive = false;

                                service.audioManager.abandonAudioFocus(service.focusListener);
                                if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
                                    service.mediaPlayer.seekTo(0);
                                    service.mediaPlayer.pause();
                                }
                                // Below five plays the play and close buttons return; at five or
                                // more they stay hidden.
                                if(service.playCount < 5){
                                	service.remoteViews.setViewVisibility(R.id.iv_play, View.VISIBLE);
                                    service.remoteViews.setViewVisibility(R.id.iv_close, View.VISIBLE);
                                }
                                
                                service.showNotification(id);

                                
                                
                            }
                        } catch (Exception e) {
                            // the stopped state is restored in the finally block
                        }finally{
                            // The finally block always runs, so both branches end with the
                            // counters reset, audio paused and the notification redrawn once more,
                            // even after an exception above.
                            service.stopped = true;
                            service.currentFrame = 0;
                            service.lastFrame = 0;
                            service.frameOffset = 0;
                            service.sampleIndex = -1;
                            service.lastTickTime = 0;
                            service.playing = false;
                            service.playbackActive = false;

                            int id = intent.getIntExtra("id", 0);
                            service.audioManager.abandonAudioFocus(service.focusListener);
                            if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
                                service.mediaPlayer.seekTo(0);
                                service.mediaPlayer.pause();
                            }
                            if(service.playCount < 5){
                            	service.remoteViews.setViewVisibility(R.id.iv_play, View.VISIBLE);
                                service.remoteViews.setViewVisibility(R.id.iv_close, View.VISIBLE);
                            }
                            service.showNotification(id);
                        }
                        
                    }
        		}
        	} catch (Exception e) {
                Logger.logError(e.toString());
            }
        }

    }

}
