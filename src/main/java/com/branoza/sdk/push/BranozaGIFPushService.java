/*
 * Plays a frame-by-frame animated image inside the expanded view of a foreground notification, and
 * handles its play, stop and dismiss taps. onStartCommand reads the push model, wires broadcast
 * PendingIntents to the image, play and close views, publishes the instance through a static weak
 * reference, and calls startPlayback, which hands the id to a GifStartTask. advanceFrame passes
 * the current frame index to showFrame. showFrame draws the matching bitmap only when that index
 * is in a 50-slot sample buffer, which fillFrameBuffer refills about once a second, and then
 * reposts through showNotification. The three nested receivers reach the live service with
 * getInstance and change its shared fields (playing, stopped, cancelled, frame counters) directly,
 * and each ignores intents whose package extra differs from this app's package.
 */
package com.branoza.sdk.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

public class BranozaGIFPushService extends Service {
    /**
     * Frame ids indexed by frameIndex - 1. While not playing, showFrame writes each index into its
     * own slot, and fillFrameBuffer later samples from this array.
     */
    int[] frameIds;
    /**
     * Frame count of one loop. advanceFrame treats frameIndex == totalFrames + 1 as the end of a
     * pass, and fillFrameBuffer never reads at or past this bound.
     */
    int totalFrames;
    /**
     * Stride added to bufferPosition after every buffer fill, and the dividend that sets the
     * sampling step in fillFrameBuffer.
     */
    int batchSize;
    /**
     * Decremented once for each frame actually drawn. PlayBroadcastReceiver resets it to
     * totalFrames, and advanceFrame compares it with a threshold at loop end.
     */
    int remainingFrames;
    /**
     * Percentage of frames a pass may skip. With 0 the threshold equals totalFrames, so only a
     * pass in which no frame was drawn trips the check.
     */
    int skipPercent = 0;
    int frameIndex = 0;
    RemoteViews notificationViews;
    boolean cancelled = false;
    boolean stopped = false;
    boolean playing = false;
    int pushId;
    long lastFrameTime = 0;
    /**
     * Sample of the frame ids that may be drawn in the current second. Its fixed 50 slots cap the
     * size of every fill.
     */
    int[] frameBuffer = new int[50];
    /**
     * -1 means the buffer has not been filled since the last reset; otherwise it holds the sample
     * size of the last refill.
     */
    int bufferOffset = -1;
    /**
     * frameIndex at the last one-second refill, used to count how many frames advanced during that
     * second.
     */
    int lastFrameIndex = 0;
    /**
     * Start index into frameIds for the next sampled fill; it grows by batchSize after each fill
     * and is reset to 0 by play, stop and loop end.
     */
    int bufferPosition = 0;
    PushNotification pushMessage;
    /**
     * Lets the static receivers reach the running service without holding it alive; set in
     * onStartCommand.
     */
    public static WeakReference serviceRef;
    Timer timer;
    NotificationManager notificationManager;
    int delay = 0;
    boolean running = false;
    boolean playRequested = false;
    private ResourceLoader resourceResolver = null;
    /**
     * Store that keeps event payloads; PlayBroadcastReceiver saves a PLAY action event to it.
     */
    PayloadStore payloadSender = null;
    /**
     * Shared, time-seeded source of the request codes that buildActionIntent uses.
     */
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * Play taps received. Past 1000, play taps do nothing, and from 1000 on, stop no longer shows
     * the play control.
     */
    int playCount = 0;

    /**
     * Targets GIFDismissBroadcastReceiver and is used for both the close view and swipe-away. The
     * request code is the notification id and the flags are 0, so a second call with the same id
     * returns the existing PendingIntent with its first extras.
     */
    private PendingIntent buildDismissIntent(Context context, int id) {
        Intent intent = new Intent(context, GIFDismissBroadcastReceiver.class);
        intent.putExtra("id", id);
        intent.putExtra("package", AppUtils.getPackageName(this));
        PendingIntent dismissIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                id, intent, 0);
        return dismissIntent;
    }

    /**
     * Returns null when the action type or value is null, and callers then leave the view without
     * a click handler. The random request code keeps each button's PendingIntent distinct, so
     * FLAG_UPDATE_CURRENT does not overwrite another button's extras.
     */
    private PendingIntent buildActionIntent(PushNotification pushMessage, Context context, ActionType actionType, String value,boolean cancel) {
        PendingIntent intent = null;
        if (actionType != null && value != null) {
            Intent i = new Intent(this, PushMessageService.class);
            i.putExtra("model", pushMessage);
            i.putExtra("type", 7);
            i.putExtra("action", actionType.getValue());
            i.putExtra("deepLink", value);
            i.putExtra("cancel", cancel);
            i.putExtra("package", AppUtils.getPackageName(this));
            intent = PendingIntent.getService(this, Math.abs(random.nextInt()), i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return intent;
    }

    public static BranozaGIFPushService getInstance() {
        // Null if no instance has started yet or the reference was cleared, so every caller
        // null-checks.
        return serviceRef != null ? (BranozaGIFPushService) serviceRef.get() : null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both helpers exist before the first onStartCommand, so showNotification and
        // PlayBroadcastReceiver can rely on them.
        resourceResolver = new ResourceLoader(BranozaGIFPushService.this);
        payloadSender = PayloadStoreFactory.getStore(BranozaGIFPushService.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is only created in startPlayback, so it may still be null here.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int n, int n2) {
        // The intent must carry a PushNotification under "model", otherwise reading appId throws.
        // The app id then serves as both the notification id and the id passed to startPlayback.
        this.pushMessage = (PushNotification) intent.getSerializableExtra("model");
        this.pushId = this.pushMessage.appId;
        // One RemoteViews instance lives for the whole playback; showFrame and the receivers
        // change it in place, and showNotification reposts it.
        this.notificationViews = new RemoteViews(this.getPackageName(), R.layout.b_o_sdk_notification_item_with_video_2);
        this.notificationManager = (NotificationManager) this.getSystemService("notification");
        Intent playIntent = new Intent("sdk.branoza.push.GIF_PLAY");
        playIntent.putExtra("nid", this.pushMessage.notificationId);
        playIntent.putExtra("package", AppUtils.getPackageName(this));
        // Play and stop both use request code 0 with FLAG_UPDATE_CURRENT. Their actions differ, so
        // they stay separate, but a later push replaces the extras of an earlier one with the same
        // action.
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The nid extra on the play intent is what PlayBroadcastReceiver reports in its PLAY
        // event.
        this.notificationViews.setOnClickPendingIntent(R.id.iv_play, pendingIntentPlay);
        Intent stopIntent = new Intent("sdk.branoza.push.GIF_STOP");
        stopIntent.putExtra("id", this.pushMessage.appId);
        stopIntent.putExtra("package", AppUtils.getPackageName(this));
        PendingIntent pendingIntentStop = PendingIntent.getBroadcast(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping the frame image itself sends GIF_STOP for this app id.
        this.notificationViews.setOnClickPendingIntent(R.id.iv, pendingIntentStop);
        this.notificationViews.setOnClickPendingIntent(R.id.iv_close, buildDismissIntent(this, this.pushMessage.appId));
        // Set before startPlayback so that receivers fired from then on can find this instance.
        serviceRef = new WeakReference<>(this);
        startPlayback(this.pushMessage.appId);
        // The system does not recreate the service if it is killed; all playback state lives only
        // in fields.
        return START_NOT_STICKY;
    }

    /**
     * Dispatches on frameIndex: 0 does nothing, totalFrames + 1 ends a pass, and any other value
     * is drawn through showFrame with notification id n. At loop end the counters are reset and
     * playing is set true before it is tested, so the GIF_STOP broadcast for n is always sent and
     * StopBroadcastReceiver switches to the still view.
     */
    final void advanceFrame(int n) {
        int n2 = frameIndex;
        if (n2 != 0) {
            if (n2 == 1) {
                if (playing) {
                }
            } else if (n2 == totalFrames + 1) {
                frameIndex = 0;
                if (playing) {
                }

                lastFrameIndex = 0;
                bufferPosition = 0;
                bufferOffset = -1;
                lastFrameTime = System.currentTimeMillis();
                playing = true;

                if (playing) {
                    Intent stopIntent = new Intent("sdk.branoza.push.GIF_STOP");
                    stopIntent.putExtra("id", n);
                    stopIntent.putExtra("package", AppUtils.getPackageName(this));
                    sendBroadcast(stopIntent);
                }
                // Example: totalFrames 100 and skipPercent 20 give a threshold of 80. A pass that
                // drew 20 frames or fewer (remainingFrames 80 or more) saves that video
                // notifications are not supported, while remainingFrames 0 never trips the check.
                if (this.remainingFrames > 0 && this.remainingFrames >= this.totalFrames * (100 - this.skipPercent) / 100) {
                    Logger.logDebug("Frames Skipped : " + remainingFrames, ConfigStore.getInstance(this).loadConfig().isDebug());
                    PushTimestamps pSupport = ParamConfigStore.getInstance(this).loadParams();
                    pSupport.setSupportsVideoNotification(false);
                    ParamConfigStore.getInstance(this).saveParams(pSupport);
                }
                
                return;
            }
            // frameIndex is passed as the frame value, so showFrame matches buffer entries against
            // the index itself.
            this.showFrame(this.frameIndex, n);
        }
    }
    /**
     * Does nothing once a dismiss has set cancelled. It runs for every drawn frame as well as on
     * stop, so the extras broadcast and the status-bar expansion below repeat once per frame while
     * playing.
     */
    public void showNotification(int id){
        if (!this.cancelled) {
            // Swiping away fires the same dismiss broadcast as the close view; priority 2 is the
            // highest notification priority.
            NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(this).setDeleteIntent(buildDismissIntent(
                    this, id)).setPriority(2);
            // Clickable pushes cancel on tap, and non-clickable ones are ongoing and cannot be
            // swiped away.
            builder.setAutoCancel((boolean) this.pushMessage.clickable);
            builder.setOngoing(!this.pushMessage.clickable);
            if (this.pushMessage.iconUrl != null) {
                // An icon name that resolves to no drawable (id 0) falls back to the application's
                // icon, just as a null iconUrl does.
                int resource = this.resourceResolver.getDrawableId(this.pushMessage.iconUrl);
                if (resource == 0) {
                    try {
                        builder.setSmallIcon(this.getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), 128).icon);
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.logError(e.toString());
                    }
                } else {
                    builder.setSmallIcon(resource);
                }
            } else {
                try {
                    builder.setSmallIcon(this.getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), 128).icon);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError(e.toString());
                }
            }
            Logger.logDebug(pushMessage.largeIconUrl, ConfigStore.getInstance(this).loadConfig().isDebug());
            if (this.pushMessage.largeIconUrl != null) {
                // The large icon is set only when the name resolves to a bundled drawable;
                // otherwise no large icon is set.
                int iconId = resourceResolver.getDrawableId(pushMessage.largeIconUrl);
                if (iconId != 0) {
                    Bitmap back = BitmapLoader.loadBitmap(this.getResources(), iconId);
                    builder.setLargeIcon(back);
                    BitmapPool.put(back);
                }

            }
            // The header row is hidden only when title, message and large icon are all absent.
            if (this.pushMessage.title == null && this.pushMessage.message == null && this.pushMessage.largeIconUrl == null) {
                this.notificationViews.setViewVisibility(R.id.topLayout, View.GONE);
            } else {
                this.notificationViews.setViewVisibility(R.id.topLayout, View.VISIBLE);
            }

            if (this.pushMessage.title != null) {
                builder.setContentTitle((CharSequence) this.pushMessage.title);
            }
            if (this.pushMessage.message != null) {
                builder.setContentText((CharSequence) this.pushMessage.message);
            }
            builder.setAutoCancel((boolean) this.pushMessage.clickable);
            builder.setOngoing(!this.pushMessage.clickable);

            // When stopped, the big view shows a still image together with close, buttons and the
            // playback link. The still comes from fallbackUrl if it is non-empty, else from the
            // first carousel image, else from the first extraItems entry, all under
            // filesDir/branoza/<id>/, so extraItems must then be non-empty.
            if (stopped) {
                Bitmap back = null;
                if (this.pushMessage.fallbackUrl == null || this.pushMessage.fallbackUrl.length() <= 0) {
                    if (this.pushMessage.carouselItems == null || this.pushMessage.carouselItems.size() <= 0) {
                        back = BitmapLoader.loadBitmap(new StringBuilder().append(this.getFilesDir()).append(
                                "/branoza/").append(id).append("/").append(this.pushMessage.extraItems.get(0)).toString());
                    } else {
                        back = BitmapLoader.loadBitmap(getFilesDir()
                                + "/branoza/" + id + "/" + this.pushMessage.carouselItems.get(0).imageUrl);
                    }
                } else {
                    back = BitmapLoader.loadBitmap(getFilesDir()
                            + "/branoza/" + id + "/" + this.pushMessage.fallbackUrl);
                }
                this.notificationViews.setImageViewBitmap(R.id.iv, back);
                BitmapPool.put(back);
                this.notificationViews.setViewVisibility(R.id.botLayout, View.VISIBLE);
                this.notificationViews.setViewVisibility(R.id.iv_close, View.VISIBLE);

                // All three slots are hidden first, so a shorter list leaves no stale buttons. The
                // buttons list must hold at most three entries to match the id arrays.
                if (this.pushMessage.buttons.size() > 0) {
                    this.notificationViews.setViewVisibility(R.id.bottLayout, View.VISIBLE);
                    int[] btnLayoutId = {R.id.btn_1_layout, R.id.btn_2_layout, R.id.btn_3_layout};
                    int[] btnTextId = {R.id.btn_1_text, R.id.btn_2_text, R.id.btn_3_text};
                    for (int i = 0; i < 3; i++) {
                        this.notificationViews.setViewVisibility(btnLayoutId[i], View.GONE);
                        this.notificationViews.setViewVisibility(btnTextId[i], View.GONE);
                    }
                    for (int i = 0; i < this.pushMessage.buttons.size(); i++) {
                        PushAction piButton = this.pushMessage.buttons.get(i);
                        // A button without a title stays hidden, but it still gets a click handler
                        // when both its action and target are set.
                        if (piButton.title != null) {
                            this.notificationViews.setViewVisibility(btnLayoutId[i], View.VISIBLE);
                            this.notificationViews.setViewVisibility(btnTextId[i], View.VISIBLE);
                            this.notificationViews.setTextViewText(btnTextId[i], piButton.title);
                        }
                        // The button's enabled flag travels as the cancel extra.
                        PendingIntent bIntent = this.buildActionIntent(pushMessage, this, piButton.actionType, piButton.target,piButton.enabled);
                        if (bIntent != null) {
                            this.notificationViews.setOnClickPendingIntent(btnLayoutId[i], bIntent);
                        }

                    }
                } else {
                    this.notificationViews.setViewVisibility(R.id.bottLayout, View.GONE);
                }
                // A playback link puts a URL action on pbLayout. Its label shows only when
                // playbackText exists; without the text, botLayout is hidden again even though it
                // was made visible above.
                if (this.pushMessage.playbackValue != null) {
                    if (this.pushMessage.playbackText != null) {
                        this.notificationViews.setViewVisibility(R.id.pbLayout, View.VISIBLE);
                        this.notificationViews.setViewVisibility(R.id.botLayout, View.VISIBLE);
                        this.notificationViews.setViewVisibility(R.id.typeText, View.VISIBLE);
                        this.notificationViews.setTextViewText(R.id.typeText, this.pushMessage.playbackText);
                    } else {
                        this.notificationViews.setViewVisibility(R.id.pbLayout, View.GONE);
                        this.notificationViews.setViewVisibility(R.id.botLayout, View.GONE);
                    }

                    PendingIntent playIntent = this.buildActionIntent(pushMessage, this, ActionType.URL, this.pushMessage.playbackValue,pushMessage.clickable);
                    if (playIntent != null) {
                        this.notificationViews.setOnClickPendingIntent(R.id.pbLayout, playIntent);
                    }

                } else {
                    this.notificationViews.setViewVisibility(R.id.pbLayout, View.GONE);
                }
            }
            Notification note = builder.build();
            try {
                if (Build.VERSION.SDK_INT >= 16){
                    note.bigContentView = this.notificationViews;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            note.bigContentView = this.notificationViews;
            // Custom keys go out as an in-app local broadcast on every call, and so once per drawn
            // frame during playback as well.
            if (this.pushMessage.extras != null) {
                Intent contentIntent = new Intent("beta_out_events");
                contentIntent.putExtra("beta_out_push_custom_keys", this.pushMessage.extras);
                contentIntent.putExtra("package", AppUtils.getPackageName(this));
                LocalBroadcastManager.getInstance(this).sendBroadcast(contentIntent);
            }


            if (!this.cancelled) {
                // Posting through startForeground uses id as the notification id and keeps the
                // service in the foreground.
                startForeground(id, note);
            }

            // Only while playing and when the config asks for it, the notification shade is opened
            // through the hidden StatusBarManager by reflection: expandNotificationsPanel on API
            // 17 and above, expand below that. Failures are only logged.
            if (this.playing && ConfigStore.getInstance(this).loadConfig().isForceVideoStatusBarOpen()) {
                Object statusbarService = getSystemService("statusbar");
                try {
                    Class statusbarManager = Class.forName("android.app.StatusBarManager");
                    Method expand = null;
                    if (Build.VERSION.SDK_INT >= 17) {
                        expand = statusbarManager.getMethod("expandNotificationsPanel", new Class[0]);
                    } else {
                        expand = statusbarManager.getMethod("expand", new Class[0]);
                    }

                    expand.invoke(statusbarService);
                } catch (ClassNotFoundException e) {
                    Logger.logError("StatusBarManager class not found");
                } catch (NoSuchMethodException e) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        Logger.logError("No expandNotificationsPanel() method found");
                    } else {
                        Logger.logError("No expand() method found");
                    }
                } catch (IllegalAccessException e) {
                    Logger.logError("IllegalAccessException on status bar");
                } catch (InvocationTargetException e) {
                    Logger.logError("InvocationTargetException on status bar");
                }

            }
        }
    }


    /**
     * While not playing, it records n at frameIds[frameIndex - 1], so calls from advanceFrame fill
     * the slots with 1, 2, 3 and so on. While playing, it draws frame n only if n is in
     * frameBuffer, which thins playback to a sample that is refreshed about once a second.
     */
    public void showFrame(int n, int id) {
        if (this.frameIndex != 0) {
            if (!this.playing) {
                this.frameIds[this.frameIndex - 1] = n;
            }
            if (this.playing) {
                int index = 0;
                boolean show = false;
                if (this.lastFrameTime == 0) {
                    this.lastFrameTime = System.currentTimeMillis();
                }
                // -1 marks a fresh pass: the first fill copies the first 50 ids, and
                // bufferPosition then points past the first batch.
                if (this.bufferOffset == -1) {
                    this.fillFrameBuffer(this.frameIds, -1);
                    this.bufferPosition += this.batchSize;
                    this.bufferOffset = 0;
                }
                // Integer division, so the refill fires once at least 1000 ms have passed since
                // the last one.
                if ((System.currentTimeMillis() - this.lastFrameTime) / 1000 >= 1) {
                    // Example: frameIndex 40 with lastFrameIndex 10 gives 40 - 10 + 2 = 32 samples
                    // for the next second.
                    this.bufferOffset = this.frameIndex - this.lastFrameIndex + 2;
                    this.lastFrameIndex = this.frameIndex;
                    this.lastFrameTime = System.currentTimeMillis();

                    // check for the buffer offset
                    if (bufferOffset > batchSize) {
                        // batchSize + (50 - batchSize) is always 50, the buffer size, so any
                        // offset above batchSize becomes 50.
                        bufferOffset = batchSize + (50 - batchSize);
                    }
                    this.fillFrameBuffer(this.frameIds, this.bufferOffset);
                    this.bufferPosition += this.batchSize;
                }

                // When called from advanceFrame, n equals frameIndex, which is at least 1 here, so
                // the zeroed slots left by a short fill never match.
                while (index < this.frameBuffer.length) {
                    if (this.frameBuffer[index] == n) {
                        show = true;
                        break;
                    }
                    ++index;
                }
                
                if (show) {
                    Bitmap back = null;
                    // Frame images come from the carousel items when present, otherwise from
                    // extraItems, both taken at position frameIndex - 1 under
                    // filesDir/branoza/<id>/.
                    if (this.pushMessage.carouselItems == null || this.pushMessage.carouselItems.size() <= 0) {
                        back = BitmapLoader.loadBitmap(this
                                .getFilesDir()
                                + "/branoza/"
                                + id
                                + "/"
                                + this.pushMessage.extraItems
                                .get(this.frameIndex - 1));
                    } else {
                        back = BitmapLoader.loadBitmap(this.getFilesDir() + "/branoza/" + id + "/" + this.pushMessage.carouselItems.get(this.frameIndex - 1).imageUrl);
                    }
                    this.notificationViews.setImageViewBitmap(R.id.iv, back);
                    BitmapPool.put(back);
                    // Counts drawn frames for advanceFrame's skip check at loop end.
                    --this.remainingFrames;

                    showNotification(id);
                }
            }
        }
    }

    // -1 copies the first 50 frame ids; otherwise samples n frames starting at bufferPosition
    public void fillFrameBuffer(int[] array, int n) {
        int index = 0;
        // This copy reads array[0] through array[49], so array must hold at least 50 entries.
        if (n == -1) {
            index = 0;
            while (index < frameBuffer.length) {
                frameBuffer[index] = array[index];
                ++index;
            }
        } else {
            // Step i spreads n samples over one batch: batchSize / n, or 1 when n exceeds
            // batchSize. Example: batchSize 30, n 10 and bufferPosition 30 give step 3, so k runs
            // 30, 33, 36, 39 and four ids are copied before k reaches 40; the other slots stay 0.
            int i = 1;
            int k = 0;
            int m = 0;
            // With bufferPosition 0 nothing is written, and the buffer keeps its previous
            // contents.
            if (this.bufferPosition != 0) {
                if (n > this.batchSize) {
                    i = 1;
                } else {
                    i = this.batchSize / n;
                }
                k = 0;
                // Clearing first means that slots beyond this fill hold 0 rather than ids from the
                // previous second.
                while (k < this.frameBuffer.length) {
                    this.frameBuffer[k] = 0;
                    ++k;
                }
                k = this.bufferPosition;
                // Copying stops at the end of the n-wide span, at 50 slots, or at totalFrames,
                // whichever comes first.
                while (k < this.bufferPosition + n && m < 50 && k < this.totalFrames && k != -1) {
                    this.frameBuffer[m] = array[k];
                    k += i;
                    ++m;
                }
            }
        }
    }

    /**
     * If a timer exists, a GIF_STOP broadcast lets StopBroadcastReceiver show the stopped view,
     * the old timer is cancelled, and cancelled and playing are cleared so showNotification posts
     * again. A new Timer is created before GifStartTask runs with the id.
     */
    public void startPlayback(int id) {
        this.running = false;
        if (this.timer != null) {
            Intent intent = new Intent("sdk.branoza.push.GIF_STOP");
            intent.putExtra("id", id);
            intent.putExtra("package", AppUtils.getPackageName(this));
            this.sendBroadcast(intent);
            this.timer.cancel();
            this.cancelled = false;
            this.playing = false;
        }
        this.timer = new Timer();
        new GifStartTask(this).execute(new Integer[]{Integer.valueOf(id)});
    }

    /**
     * PlayBroadcastReceiver queues message 500 on this handler; while that message is pending,
     * further play taps take no new wake lock.
     */
    Handler handler = new GifHandler(this);

    /**
     * Handles both the close tap and swipe-away. It sets cancelled so later showNotification calls
     * do nothing, stops the timer and playback, and removes the notification. It then sends
     * GIF_CANCELLED with the model through a PendingIntent, leaves the foreground and stops the
     * service.
     */
    public static class GIFDismissBroadcastReceiver extends BroadcastReceiver  {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Intents whose package extra names another app are ignored; a missing extra
                // throws, and the exception is only logged below.
                if (intent.getExtras().getString("package").equals(AppUtils.getPackageName(context))) {
                    int id = intent.getExtras().getInt("id");
                    BranozaGIFPushService service = BranozaGIFPushService.getInstance();
                    if (service != null) {
                        service.cancelled = true;
                        service.timer.cancel();
                        service.playing = false;
                        service.notificationManager.cancel(id);
                        Intent cancelIntent = new Intent("sdk.branoza.push.GIF_CANCELLED");
                        cancelIntent.putExtra("pushMessage", service.pushMessage);
                        cancelIntent.putExtra("package", AppUtils.getPackageName(context));
                        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(service, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            cancelPendingIntent.send();
                            Logger.logDebug("GIFPUSH CANCELLED CALLED", ConfigStore.getInstance(context).loadConfig().isDebug());
                        } catch (PendingIntent.CanceledException e) {
                            Logger.logError(e.getMessage());
                        }
                        service.stopForeground(true);
                        service.stopSelf();
                    }
                }
            } catch (Exception ex) {
                Logger.logError(ex.toString());
            }
        }
    }

    /**
     * Starts a fresh pass: it clears stopped, refills remainingFrames, zeroes the counters, sets
     * playing, hides the close, bottom and play views, and records a PLAY event. lastFrameTime 0
     * and bufferOffset -1 make showFrame restart its timing and refill from the first 50 ids.
     */
    public static class PlayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras().getString("package").equals(AppUtils.getPackageName(context))) {
                    BranozaGIFPushService service = BranozaGIFPushService.getInstance();
                    if (service != null) {
                        // Taps past 1000 are dropped entirely, with no reset and no report.
                        service.playCount += 1;
                        if (service.playCount > 1000) {
                            return;
                        }
                        try {
                            // Only when message 500 is not already pending is a wake lock taken
                            // and message 500 queued after delay ms, so repeated taps within the
                            // delay add no extra locks.
                            if (!service.handler.hasMessages(500)) {
                                WakeLockHelper.acquireWakeLock(service);
                                service.handler.removeMessages(500);
                                service.handler.sendEmptyMessageDelayed(500, service.delay);
                            }
                        } catch (Exception e) {
                            Logger.logError("Unable to bright the screen:" + e.toString());
                        }

                        String nid = intent.getStringExtra("nid");
                        service.stopped = false;
                        service.remainingFrames = service.totalFrames;
                        service.frameIndex = 0;
                        service.lastFrameIndex = 0;
                        service.bufferPosition = 0;
                        service.bufferOffset = -1;
                        service.lastFrameTime = 0;
                        service.playing = true;
                        service.playRequested = true;

                        if (ParamConfigStore.getInstance(service).loadParams().isSupportsVideoNotification()) {
                        }
                        service.notificationViews.setViewVisibility(R.id.iv_close, View.GONE);
                        service.notificationViews.setViewVisibility(R.id.botLayout, View.GONE);
                        service.notificationViews.setViewVisibility(R.id.iv_play, View.GONE);


                        /////////////// Code to report
                        ActionType aType = ActionType.PLAY;
                        if(service.payloadSender != null){
                            BOPayLoad transaction = ObjectFormatter.buildPushEventPayload(NotificationStatus.ACTION, nid, aType, null);
                            // Payload building may return null, and then nothing is saved.
                            if (transaction != null){
                                service.payloadSender.savePayload(transaction);
                            }
                        }

                    }
                }
            } catch (Exception ex) {
                Logger.logError(ex.toString());
            }
        }


    }

    /**
     * Moves the service to the stopped view: it sets stopped, clears the counters and playing,
     * shows the play and close controls while playCount is under 1000, and reposts. The finally
     * block repeats the reset and the repost, so they also run when the try part throws.
     */
    public static class StopBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras().getString("package").equals(AppUtils.getPackageName(context))) {
                    BranozaGIFPushService service = BranozaGIFPushService.getInstance();
                    if (service != null) {
                        try {
                            int id = intent.getIntExtra("id", 0);
                            // At 1000 plays or more, the still view is shown without the play
                            // control and the timer is cancelled. The return still runs the
                            // finally block, which resets the counters and posts the notification
                            // again.
                            if (service.playCount >= 1000) {
                                service.stopped = true;
                                service.showNotification(id);
                                service.timer.cancel();
                                return;
                            }
                            service.stopped = true;

                            service.frameIndex = 0;
                            service.lastFrameIndex = 0;
                            service.bufferPosition = 0;
                            service.bufferOffset = -1;
                            service.lastFrameTime = 0;
                            service.playing = false;
                            service.playRequested = false;

                            if (service.playCount < 1000) {
                                service.notificationViews.setViewVisibility(R.id.iv_play, View.VISIBLE);
                                service.notificationViews.setViewVisibility(R.id.iv_close, View.VISIBLE);
                                service.showNotification(id);
                            }
                        } catch (Exception ex) {
                            // the finally block resets the playback state
                        }finally {
                            service.stopped = true;

                            service.frameIndex = 0;
                            service.lastFrameIndex = 0;
                            service.bufferPosition = 0;
                            service.bufferOffset = -1;
                            service.lastFrameTime = 0;
                            service.playing = false;
                            service.playRequested = false;
                            // The try block's id is out of scope here, so the extra is read again.
                            int id = intent.getIntExtra("id", 0);

                            if (service.playCount < 1000) {
                                service.notificationViews.setViewVisibility(R.id.iv_play, View.VISIBLE);
                                service.notificationViews.setViewVisibility(R.id.iv_close, View.VISIBLE);
                            }
                            service.showNotification(id);
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.logError(ex.toString());
            }
        }


    }
}
