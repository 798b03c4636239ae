package com.branoza.sdk.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.branoza.sdk.R;
import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.app.PushTimestamps;
import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.params.ParamConfigStore;
import com.branoza.sdk.db.storage.HistoryDao;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.ActionType;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.DeliveryStatus;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;
import com.branoza.sdk.util.NotificationStyle;
import com.branoza.sdk.util.WakeLockHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Acts both as the notification renderer and as the listener for download tasks, so a
 * PushMediaTask created in onStartCommand reports back to this same instance through
 * onProcessingComplete, onProcessingFailed or onGroupProcessingComplete.
 */
public class PushMessageService extends Service implements ProcessingListener {

    /**
     * Created with the thread of the service object, so the delayed acknowledgement runnables and
     * download retry runnables posted through it run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Set once the screen-on receiver is registered in onCreate and checked in onDestroy so
     * unregisterReceiver is only called for a receiver that was registered.
     */
    public boolean receiverRegistered = false;

    /**
     * Holds the ScreenStateListener registered for ACTION_SCREEN_ON; it must be the same object in
     * onCreate and onDestroy for unregistering to succeed.
     */
    BroadcastReceiver screenStateReceiver = null;

    /**
     * Set on every onStartCommand that receives a non-null intent; until then getInstance returns
     * null, and cancelNotification reads its preferences through getInstance, so it depends on a
     * start intent having arrived first.
     */
    public static WeakReference instance;

    /**
     * Maps a payload appId to the Notification built for it, so flip, grid and audio handlers can
     * replace its bigContentView and post the same id again without rebuilding the whole
     * notification.
     */
    private Hashtable notifications = new Hashtable();
    private long lastEventTime = 0;
    /**
     * Receives GeneratePushRunnable posts from onProcessingComplete and the delayed message 500
     * that showNotification uses as a five-second marker around each wake lock acquisition.
     */
    private Handler screenWakeHandler = new ServiceHandler(this);

    // Source of request codes for click and action intents
    private static Random requestCodeRandom = new Random(System.currentTimeMillis());

    /**
     * Cleared in cancelNotification for any template other than BASIC, alongside the
     * "current_state" preference that onCreate also resets to false.
     */
    public static boolean isActive = false;

    public static boolean isSilent = false;

    /**
     * Percent charge below which isDeviceReady reports the device as not ready in its full check
     * when battery checking is enabled.
     */
    public static int lowBatteryThreshold = 10;

    /**
     * Shared static generator used only for the random delay before an acknowledgement request in
     * cancelNotification.
     */
    static Random random = new Random();
    /**
     * Percent charge below which isDeviceReady returns false when called with checkBatteryOnly and
     * batteryCheckEnabled is set.
     */
    public static int criticalBatteryThreshold = 5;
    /**
     * When set, isDeviceReady requires the device to be unplugged from USB, AC or (on newer
     * releases) wireless charging.
     */
    public static boolean requiresUnplugged = false;
    public static boolean batteryCheckEnabled = false;
    public static boolean memoryCheckEnabled = false;
    /**
     * Matches ACTION_AUDIO_BECOMING_NOISY and is registered with audioNoisyReceiver each time
     * audio playback is started by a type 5 intent.
     */
    private android.content.IntentFilter becomingNoisyFilter = new android.content.IntentFilter(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Registered in the play handler and unregistered in cancelNotification when a tracked payload
     * still has a media player.
     */
    AudioNoisyReceiver audioNoisyReceiver = new AudioNoisyReceiver(this);
    /**
     * Holds the live PushNotification for each shown appId; the carousel position kept in its
     * priority field is advanced here, which is why flip handlers read this table rather than the
     * copy deserialized from the intent.
     */
    Hashtable<Integer, PushNotification> payloads = new Hashtable<Integer, PushNotification>();
    /**
     * Only emptied and size-checked in this class; a non-empty table after cancelling a non-basic
     * template schedules an AckRequestRunnable.
     */
    Hashtable<Integer, PushNotification> pendingNotifications = new Hashtable<Integer, PushNotification>();
    /**
     * JobQueue singleton obtained in onCreate; type 1 intents enqueue their download tasks on it.
     */
    JobQueue taskExecutor = null;
    /**
     * History table that showNotification caps at ten entries before adding a row for each shown
     * notification.
     */
    HistoryDao payloadStore;
    /**
     * Maps appId to the MediaPlayer of an audio payload; entries are created on first play and
     * stopped, released and removed in cancelNotification.
     */
    private Hashtable mediaPlayers = new Hashtable();
    /**
     * Obtained from PayloadStoreFactory in onCreate; every use checks it for null before queueing
     * event payloads.
     */
    PayloadStore payloadSender = null;
    /**
     * Loads images into RemoteViews and resolves drawable and raw resource ids by name; created in
     * onCreate, so image loading only works after onCreate has run.
     */
    private ResourceLoader resourceHelper = null;
    /**
     * Records the appId of the most recent audio payload when the audio branch of showNotification
     * runs.
     */
    int audioNotificationId;

    /**
     * Uses cancel false, which makes the returned PendingIntent FLAG_UPDATE_CURRENT rather than
     * one-shot.
     */
    public static PendingIntent createActionIntent(Context context, ActionType actionType, String target, String notificationId) {
        return createActionIntent(context, actionType, target, false, notificationId);
    }

    /**
     * Builds the PendingIntent that performs a notification's action. Share, landing page, map and
     * call actions use request code 0, so intents of the same kind share one token and the latest
     * extras replace earlier ones; URL and deep link actions use a random request code. Any other
     * action type, including null, matches no branch and the method returns null.
     */
    public static PendingIntent createActionIntent(Context context, ActionType actionType, String target, boolean cancel, String notificationId) {
        Intent intent = null;
        PendingIntent pendingIntent = null;
        // A cancelling action becomes FLAG_ONE_SHOT so its token is usable once; otherwise
        // FLAG_UPDATE_CURRENT lets a later call refresh the extras of an equal intent.
        int flags = !cancel ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_ONE_SHOT;
        if (actionType != ActionType.DEEP_LINK && actionType != ActionType.URL) {
            // Share sends the target string itself as plain text through ACTION_SEND, so the
            // target is the body to share rather than a link to open.
            if (actionType == ActionType.SHARE) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, target);
                shareIntent.setType("text/plain");
                pendingIntent = PendingIntent.getActivity(context, 0, shareIntent, flags);
            } else if (actionType == ActionType.LANDING_PAGE) {
                // The landing page activity receives the target as "url" and the notification id
                // as "nid", with an empty string standing in when the id is null so the extra is
                // never absent.
                Intent landingIntent = new Intent(context, LandingPageActivity.class);
                landingIntent.putExtra("url", target);
                landingIntent.putExtra("nid", notificationId == null ? "" : notificationId);
                landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logger.logDebug("Cancel " + cancel, ConfigStore.getInstance(context).loadConfig().isDebug());
                pendingIntent = PendingIntent.getActivity(context, 0, landingIntent, flags);
            } else if (actionType == ActionType.MAP) {
                // target has the form "label|latitude|longitude"
                String label = target.substring(0, target.indexOf("|"));
                // For "Office|12.5|77.25" the label is "Office", coordinates is "12.5|77.25",
                // latitude 12.5 and longitude 77.25; a target without two separators makes indexOf
                // return -1 and the substring or parse call throws to the caller.
                String coordinates = target.substring(target.indexOf("|") + 1);
                double latitude = Double.parseDouble(coordinates.substring(0, coordinates.indexOf("|")));
                double longitude = Double.parseDouble(coordinates.substring(coordinates.indexOf("|") + 1));
                // Builds a geo URI whose q parameter carries the encoded
                // "latitude,longitude(label)" text so a map app can show a labelled pin, with zoom
                // level 16.
                String geo = "geo:" + latitude + "," + longitude;
                Uri uri = Uri.parse(geo + "?q=" + Uri.encode(latitude + "," + longitude + "(" + label + ")") + "&z=16");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity returns null when no installed app handles geo URIs, in which
                // case the web map address built from the same coordinates is opened with
                // ACTION_VIEW instead.
                if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                    pendingIntent = PendingIntent.getActivity(context, 0, mapIntent, flags);
                } else {
                    Uri webUri = Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude);
                    pendingIntent = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, webUri), flags);
                }
            } else if (actionType == ActionType.CALL) {
                // With CALL_PHONE granted, ACTION_CALL places the call directly; without it
                // ACTION_DIAL only opens the dialer with the number filled in, which needs no
                // permission.
                pendingIntent = PendingIntent.getActivity(context, 0,
                        AppUtils.hasPermission(context, "android.permission.CALL_PHONE")
                                ? new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + target))
                                : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + target)), flags);
            }
        } else {
            if (actionType == ActionType.URL) {
                if (!target.startsWith("http://") && !target.startsWith("https://")) {
                    target = "http://" + target;
                }
            } else if (actionType == ActionType.DEEP_LINK && !target.contains("://")) {
                // A deep link without a scheme names an activity class, optionally followed by "?data"
                try {
                    // A value like "com.app.Main?item=5" splits into class name "com.app.Main" and
                    // data "item=5"; without "?" the whole target is the class name and the data
                    // is empty.
                    int queryIndex = target.indexOf("?");
                    String className;
                    String data;
                    if (queryIndex != -1) {
                        className = target.substring(0, queryIndex);
                        data = target.substring(queryIndex + 1);
                    } else {
                        data = "";
                        className = target;
                    }
                    // Class.forName needs a fully qualified class name loadable by this class
                    // loader; a failure is logged and leaves intent null so the generic
                    // ACTION_VIEW path below is used.
                    Class<?> activityClass = Class.forName(className);
                    intent = new Intent(context, activityClass);
                    // The data part is attached only when it has non-blank content, so
                    // "com.app.Main?" opens the activity with no data URI.
                    if (data.trim().length() > 0) {
                        intent.setData(Uri.parse(data));
                    }
                } catch (Exception e) {
                    Logger.logError("PushMessageService: error in class loading:" + e.toString());
                }
            }
            // Reached for URLs, deep links that contain a scheme, and scheme-less deep links whose
            // class could not be loaded.
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                // For scheme deep links the handling activity is resolved first and set
                // explicitly, so the chooser is skipped; when nothing resolves,
                // resolveActivityInfo gives null and the next line throws.
                if (actionType == ActionType.DEEP_LINK && target.contains("://")) {
                    PackageManager packageManager = context.getPackageManager();
                    ActivityInfo info = new Intent(Intent.ACTION_VIEW, Uri.parse(target))
                            .resolveActivityInfo(packageManager, 0);
                    intent.setClassName(info.packageName, info.name);
                }
            }
            // NEW_TASK is needed because these activities are launched from a PendingIntent
            // created with a service or other non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A random request code keeps each URL or deep link token separate, so two buttons
            // with different targets do not share extras.
            pendingIntent = PendingIntent.getActivity(context, Math.abs(requestCodeRandom.nextInt()), intent, flags);
        }
        return pendingIntent;
    }

    /**
     * All image loads go through ResourceLoader with the payload's appId, so the loader can find
     * files stored for that payload.
     */
    private void loadImage(RemoteViews remoteViews, int viewId, String pictureUrl, int appId) {
        resourceHelper.setImageFromFile(remoteViews, viewId, pictureUrl, appId);
    }

    /**
     * Reports whether the file for an image reference already exists in the payload's Branoza
     * directory; only the last path segment of an http or https reference is used as the file
     * name.
     */
    private boolean isImageCached(String fileName, PushNotification m) {

        String path = fileName;
        // A reference ending in "/img/logo.png" becomes "logo.png"; any other string is used as a
        // file name unchanged.
        if (fileName.startsWith("http:") || fileName.startsWith("https:")) {
            int index = fileName.lastIndexOf("/");

            if (index != -1) {
                path = fileName.substring(index + 1);
            }
        }
        File f = new File(AppUtils.getBranozaDir(this, m.appId + ""), path);
        boolean result = f.exists();
        return result;
    }

    /**
     * Cancels a displayed notification. Also, stops any audio that may be
     * playing.
     *
     * @param m the {@link PushNotification} that was used to show the notification.
     */
    void cancelNotification(PushNotification m) {

        // Notification ids stored in the "regenerate" preferences with a timestamp are shown again
        // instead of cancelled when the cancel comes within 3000 ms; a key stored at t and
        // cancelled at t+2500 is re-shown and this method returns, while at t+4000 the key is
        // removed and cancellation continues.
        SharedPreferences regenerate = getInstance().getSharedPreferences("regenerate", Context.MODE_PRIVATE);

        if (regenerate.contains(m.notificationId)) {
            long cancel = System.currentTimeMillis();
            long regenerateTime = regenerate.getLong(m.notificationId, 0);

            if (cancel - regenerateTime > 3000) {
                SharedPreferences.Editor editor = regenerate.edit();
                editor.remove(m.notificationId);
                editor.commit();
            } else {
                showNotification(m);
                return;
            }
        }

        // Audio payloads are posted through startForeground, so they are removed with
        // stopForeground rather than by cancelling their id.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (m.templateType != NotificationStyle.AUDIO) {
            mNotificationManager.cancel(m.appId);
        }
        if (m.templateType == NotificationStyle.AUDIO) {
            Logger.logDebug("Delete Audio Action" , ConfigStore.getInstance(this).loadConfig().isDebug() );
            stopForeground(true);
            // Releases the player only if one was created by a play intent; abandoning focus first
            // tells other audio apps they may resume before this player stops.
            MediaPlayer playerItem = (MediaPlayer) mediaPlayers.get(m.appId);

        if (playerItem != null) {
            if(audioManager != null)
            audioManager.abandonAudioFocus(audioFocusListener);
            playerItem.stop();
            playerItem.release();
            mediaPlayers.remove(m.appId);
            payloads.remove(m.appId);
            notifications.remove(m.appId);

        }
    }

        Logger.logDebug("Notification Cancelled "+m.notificationId , ConfigStore.getInstance(this).loadConfig().isDebug() );

        // Both the model passed in, which may be a copy deserialized from an intent, and the
        // tracked copy in payloads are flagged, so later lookups see the same state.
        m.enabled = true;
        if (payloads.get(m.appId) != null) {
            ((PushNotification) payloads.get(m.appId)).enabled = true;
        }
        // The appId kept under "id" in "bo_video.prefs" is excluded from the dismissal report and
        // from directory deletion, and that preferences file is cleared instead further down.
        SharedPreferences settings = getSharedPreferences("bo_video.prefs", Context.MODE_PRIVATE);
        int id = settings.getInt("id", 0);
        if (id != m.appId) {
            if(payloadSender!= null){
                // Records the notification id with DISMISSED in "delay.db" before queueing a
                // CANCELLED event, so the dismissal is stored even if building the event payload
                // returns null.
                SharedPreferences statusSuccess = getSharedPreferences("delay.db", MODE_PRIVATE);
                SharedPreferences.Editor statusEditor = statusSuccess.edit();
                statusEditor.putString("nid", m.notificationId);
                statusEditor.putInt("status", DeliveryStatus.DISMISSED.getCode());
                statusEditor.commit();
                BOPayLoad statusPayload = ObjectFormatter.buildPushEventPayload(NotificationStatus.CANCELLED, m.notificationId, null, null);
                if (statusPayload != null) {
                    payloadSender.savePayload(statusPayload);
                }
            }
        }
        // Payloads with group items keep their provider row but are marked not currently shown and
        // get a zero flag in "geo_listing"; other payloads have their rows deleted by payload_id.
        if(m.groupItems != null){
            SharedPreferences prefs = getSharedPreferences("geo_listing", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(m.notificationId, 0);
            editor.commit();
            ContentValues values = new ContentValues();
            values.put("currently_shown",  0);
            getContentResolver().update(BODBContract.baseUri, values, "nid=?", new String[]{m.notificationId});
        }else{
            getContentResolver().delete(BODBContract.baseUri, "payload_id=" + m.appId, null);
        }
        // Runs only while the payload is still tracked; an audio payload whose player existed was
        // already removed from the tables in the block above, so its player is not released twice.
        if (payloads.get(m.appId) != null) {
            payloads.remove(m.appId);
            notifications.remove(m.appId);
            MediaPlayer playerItem = (MediaPlayer) mediaPlayers.get(m.appId);

            if (playerItem != null) {
                // The noisy-audio receiver is registered by the play handler, so unregistering is
                // tied to finding a player for this payload.
                unregisterReceiver(audioNoisyReceiver);
                playerItem.stop();
                playerItem.release();
                mediaPlayers.remove(m.appId);
            }
        }
        // Deletes the payload's download directory only for ungrouped payloads other than the one
        // in "bo_video.prefs", and only when the loaded params report video notification support.
        PushTimestamps object = ParamConfigStore.getInstance(this).loadParams();
        if (id != m.appId && m.groupItems == null && object.isSupportsVideoNotification()) {
            AppUtils.deleteBranozaDir(this, m.appId + "");
        Logger.logDebug("Folder Deleted", ConfigStore.getInstance(this).loadConfig().isDebug() );
    }

        if (id == m.appId) {
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.commit();

        }

        // Stores the cancel time in seconds as the last click timestamp and saves the params
        // object back so later reads see it.
        object.setLastClickPushTimestamp(AppUtils.currentTimeSeconds());
        ParamConfigStore.getInstance(this).saveParams(object);
        if (pendingNotifications.containsKey(m.appId)) {
            pendingNotifications.remove(m.appId);
        }
        try {
            // Only non-basic templates reset the active flag and "current_state"; any exception in
            // this block, including from sending the broadcast, is logged and does not stop the
            // cancellation already done.
            if (m.templateType != NotificationStyle.BASIC) {
                isActive = false;
                SharedPreferences prefs = getSharedPreferences("current_state", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("current_state", false);
                editor.commit();
                if (hasPendingNotifications()) {
                    // nextInt(110) yields 0 to 109, so the delay is 10 to 119 seconds; a draw of
                    // 50 gives 60 seconds, posted as 60000 ms.
                    int delay = 10 + random.nextInt(110);
                    handler.postDelayed(new AckRequestRunnable(this), delay * 1000);
                }

                // Sends an inter-process request of type ACK_TOKEN_LOSS tagged with this app's
                // package name through a broadcast.
                Intent intent = new Intent("action.branoza.INTER_PROCESS_COMMUNICATION");
                intent.putExtra("package", AppUtils.getPackageName(this));
                intent.putExtra("request_type", "ACK_TOKEN_LOSS");
                // The fixed request code 1010 with FLAG_ONE_SHOT makes each created token
                // single-use; send throws CanceledException if the token can no longer be used,
                // which is logged.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1010,
                        intent, PendingIntent.FLAG_ONE_SHOT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    Logger.logError(e.toString() );
                }

            }
        } catch (Exception e) {
            Logger.logError(e.toString() );

        }
    }

    /**
     * Converts the current time in whole seconds back to milliseconds, so s seconds become s ×
     * 1000 and any sub-second part is dropped.
     */
    public static long getTimeoutMillis() {
        return AppUtils.currentTimeSeconds() * 1000L;
    }

    /**
     * Swiping the notification away sends type 100 to onStartCommand, which runs
     * cancelNotification with the serialized model.
     */
    private PendingIntent createDeleteIntent(PushNotification m) {
        Intent intent = new Intent(this, PushMessageService.class);
        intent.putExtra("model", m);
        intent.putExtra("type", 100);
        // Adding a random number to the appId makes the request code differ between calls so each
        // delete token keeps its own model extra.
        PendingIntent pDeleteIntent = PendingIntent.getService(this, m.appId + AppUtils.nextRandomInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pDeleteIntent;
    }

    /**
     * True while any entry in pendingNotifications remains; cancelNotification uses it to decide
     * whether to schedule an acknowledgement request.
     */
    final boolean hasPendingNotifications() {
        return pendingNotifications.size() > 0;
    }

    /**
     * Copied from the payload's background in showNotification and passed to Color.parseColor for
     * the container and header views when non-empty.
     */
    String backgroundColor;
    /**
     * The color formatting information for a notification title.
     * [0] => hexa color code
     * [1] => strike through ( 0 = off, 1 = on)
     * [2] => bold ( 0 = off, 1 = on)
     * [3] => italic ( 0 = off, 1 = on)
     * [4] => underline ( 0 = off, 1 = on)
     * [5] => font size ( 0 = default, others = relative size )
     */
    String titleColor;

    /**
     * The color formatting information for strike through.
     */
    String titleStrike;

    /**
     * The color formatting information for bold.
     */
    String titleBold;

    /**
     * The color formatting information for italic.
     */
    String titleItalic;

    /**
     * The color formatting information for underline.
     */
    String titleUnderline;

    /**
     * The color formatting information for font size.
     */
    String titleSize;

    /**
     * The color formatting information for notification message.
     * [0] => hexa color code
     * [1] => strike through ( 0 = off, 1 = on)
     * [2] => bold ( 0 = off, 1 = on)
     * [3] => italic ( 0 = off, 1 = on)
     * [4] => underline ( 0 = off, 1 = on)
     * [5] => font size ( 0 = default, others = relative size )
     */
    String messageColor;

    /**
     * The color formatting information for strike through.
     */
    String messageStrike;

    /**
     * The color formatting information for bold.
     */
    String messageBold;

    /**
     * The color formatting information for italic.
     */
    String messageItalic;

    /**
     * The color formatting information for underline.
     */
    String messageUnderline;

    /**
     * The color formatting information for font size.
     */
    String messageSize;

    /**
     * The color formatting information for carousel title.
     * [0] => hexa color code
     * [1] => strike through ( 0 = off, 1 = on)
     * [2] => bold ( 0 = off, 1 = on)
     * [3] => italic ( 0 = off, 1 = on)
     * [4] => underline ( 0 = off, 1 = on)
     * [5] => font size ( 0 = default, others = relative size )
     * [6] => alignment ( < 0 = normal, 0 = center, > 0 = opposite )
     */
    String carouselTitleColor;

    /**
     * The color formatting information for carousel title StrikeThrough.
     */
    String carouselTitleStrike;

    /**
     * The color formatting information for carousel bold.
     */
    String carouselTitleBold;

    /**
     * The color formatting information for carousel italic.
     */
    String carouselTitleItalic;

    /**
     * The color formatting information for carousel underline.
     */
    String carouselTitleUnderline;
    /**
     * The color formatting information for carousel font size.
     */
    String carouselTitleSize;
    /**
     * The color formatting information for carousel title alignment.
     */
    String carouselTitleAlign;

    /**
     * The color formatting information for carousel desc.
     * [0] => hexa color code
     * [1] => strike through ( 0 = off, 1 = on)
     * [2] => bold ( 0 = off, 1 = on)
     * [3] => italic ( 0 = off, 1 = on)
     * [4] => underline ( 0 = off, 1 = on)
     * [5] => font size ( 0 = default, others = relative size )
     * [6] => alignment ( < 0 = normal, 0 = center, > 0 = opposite )
     */
    String carouselDescColor;

    /**
     * The color formatting information for carousel desc StrikeThrough.
     */
    String carouselDescStrike;

    /**
     * The color formatting information for carousel desc bold.
     */
    String carouselDescBold;

    /**
     * The color formatting information for carousel desc italic.
     */
    String carouselDescItalic;

    /**
     * The color formatting information for carousel desc underline.
     */
    String carouselDescUnderline;
    /**
     * The color formatting information for carousel desc font size.
     */
    String carouselDescSize;

    /**
     * The color formatting information for carousel desc alignment.
     */
    String carouselDescAlign;

    /**
     * The color formatting information for custom button.
     * [0] => hexa color code
     * [1] => strike through ( 0 = off, 1 = on)
     * [2] => bold ( 0 = off, 1 = on)
     * [3] => italic ( 0 = off, 1 = on)
     * [4] => underline ( 0 = off, 1 = on)
     * [5] => font size ( 0 = default, others = relative size )
     */
    String buttonColor;

    /**
     * The color formatting information for strike through.
     */
    String buttonStrike;

    /**
     * The color formatting information for bold.
     */
    String buttonBold;

    /**
     * The color formatting information for italic.
     */
    String buttonItalic;

    /**
     * The color formatting information for underline.
     */
    String buttonUnderline;

    /**
     * The color formatting information for font size.
     */
    String buttonSize;

    /**
     * Called when a download task succeeds. It clears the retry counter, swaps each remote
     * reference for the local name recorded in nameMapping, marks the provider row downloaded and
     * hands the message to GeneratePushRunnable on screenWakeHandler.
     */
    @Override
    public void onProcessingComplete(final PushNotification message) {
        // Removing the counter resets the backoff used by onProcessingFailed, so a later failure
        // of the same id starts again at one minute.
        SharedPreferences downloadRetry = getSharedPreferences("downloadRetryInterval", MODE_PRIVATE);
        if (downloadRetry.contains(message.notificationId)) {
            SharedPreferences.Editor editor = downloadRetry.edit();
            editor.remove(message.notificationId);
            editor.commit();
        }
        // Replace remote URLs with the local file names they were saved under
        message.loadMapping(this);
        // Only values containing "/" are treated as remote and replaced; a value already holding a
        // plain file name stays as it is, and a remote value missing from the mapping becomes
        // null.
        if (message.imageUrl != null) {
            if (message.imageUrl.contains("/")) {
                message.imageUrl = (String) message.nameMapping.get(message.imageUrl);
            }
        }
        // Carousel items and buttons are remapped in place, so every later loadImage call receives
        // local file names.
        for (int i = 0; message.carouselItems != null && i < message.carouselItems.size(); i++) {
            if (message.carouselItems.get(i).imageUrl != null) {
                if (message.carouselItems.get(i).imageUrl.contains("/")) {
                    message.carouselItems.get(i).imageUrl = (String) message.nameMapping.get(message.carouselItems.get(i).imageUrl);
                }
            }
        }
        if (message.attachmentUrl != null) {
            if (message.attachmentUrl.contains("/")) {
                message.attachmentUrl = (String) message.nameMapping.get(message.attachmentUrl);
            }
        }
        if (message.fallbackUrl != null) {
            if (message.fallbackUrl.contains("/")) {
                message.fallbackUrl = (String) message.nameMapping.get(message.fallbackUrl);
            }
        }
        if (message.pictureUrl != null) {
            if (message.pictureUrl.contains("/")) {
                message.pictureUrl = (String) message.nameMapping.get(message.pictureUrl);
            }
        }
        if (message.sourceUrl != null) {
            if (message.sourceUrl.contains("/")) {
                message.sourceUrl = (String) message.nameMapping.get(message.sourceUrl);
            }
        }
        if (message.iconUrl != null) {
            if (message.iconUrl.contains("/")) {
                message.iconUrl = (String) message.nameMapping.get(message.iconUrl);
            }
        }
        if (message.largeIconUrl != null) {
            if (message.largeIconUrl.contains("/")) {
                message.largeIconUrl = (String) message.nameMapping.get(message.largeIconUrl);
            }
        }
        for (int i = 0; message.buttons != null && i < message.buttons.size(); i++) {
            if (message.buttons.get(i).imageUrl != null) {
                if (message.buttons.get(i).imageUrl.contains("/")) {
                    message.buttons.get(i).imageUrl = (String) message.nameMapping.get(message.buttons.get(i).imageUrl);
                }
            }
        }
        //For banner images
        if (message.bannerUrl != null && message.bannerUrl.length() > 0) {

            // For a banner ending in "/b/main.jpg" with imageCount 2, the names "/b/img-1.jpg" and
            // "/b/img-2.jpg" are built on the same base and their mapped local names are appended
            // to extraItems in order.
            if (message.imageCount != 0) {
                String bannerUrl = message.bannerUrl;

                // lastIndexOf("/") + 1 keeps the trailing slash, so the base ends with "/" and the
                // generated file names join directly.
                String bannerBaseUrl = bannerUrl.substring(0, bannerUrl.lastIndexOf("/") + 1);

                for (int i = 1; i <= message.imageCount; i++) {
                    String extraImage = "img-" + i + ".jpg";
                    String extraFile = bannerBaseUrl + extraImage;
                    String mappingName = (String) message.nameMapping.get(extraFile);
                    message.extraItems.add(mappingName);
                }
            }
        }

        if (message.videoUrl != null) {

            if (message.videoUrl.contains("/")) {
                message.videoUrl = (String) message.nameMapping.get(message.videoUrl);
            }
        }
        // Marks the payload's row as downloaded; the selection is the literal "appId=payload_id"
        // with no arguments.
        ContentValues values = new ContentValues();
        values.put("downloaded", 1);
        getContentResolver().update(BODBContract.baseUri, values, message.appId + "=payload_id", null);
        // Posting to screenWakeHandler moves the rest of the work onto that handler's thread
        // instead of the download task's thread.
        screenWakeHandler.post(new GeneratePushRunnable(this,message));
    }

    /**
     * Schedules retries for a failed download, but only while a network is connected and the user
     * allows notifications; otherwise nothing is recorded and no retry is scheduled.
     */
    @Override
    public void onProcessingFailed(PushNotification message, Exception e) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected() && NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Cursor failedDownload = null;
            // Video payloads match the row flagged for their current network, wifi_enabled 1 on
            // Wi-Fi or 2 on mobile data; all other cases look for rows with wifi_enabled 0.
            if(isWifiConnected() && message.templateType == NotificationStyle.VIDEO){
                failedDownload = getContentResolver().query(BODBContract.baseUri, new String[]{"nid", "retry"}, "nid=? AND wifi_enabled=1", new String[]{message.notificationId}, null);

            }else if(isMobileConnected() && message.templateType == NotificationStyle.VIDEO){
                failedDownload = getContentResolver().query(BODBContract.baseUri, new String[]{"nid", "retry"}, "nid=? AND wifi_enabled=2", new String[]{message.notificationId}, null);

            }else{
                failedDownload = getContentResolver().query(BODBContract.baseUri, new String[]{"nid", "retry"}, "nid=? AND wifi_enabled=0", new String[]{message.notificationId}, null);

            }



            // No matching row means no retry is scheduled and no failure event is sent.
            if (failedDownload != null && failedDownload.getCount() > 0) {
                failedDownload.moveToNext();
                int retries = failedDownload.getInt(failedDownload.getColumnIndex("retry"));
                // The counter in "downloadRetryInterval" gives the delay in minutes: the first
                // failure stores 1 and waits one minute, then each failure stores (previous + 1)
                // mod 6 with 0 mapped to 1, so successive waits are 1, 2, 3, 4, 5, 1, 2 minutes.
                if (retries > 0) {
                    SharedPreferences downloadRetry = getSharedPreferences("downloadRetryInterval", MODE_PRIVATE);
                    int multiplier = 1;
                    if (downloadRetry.getInt(message.notificationId, 0) == 0) {
                        SharedPreferences.Editor editor = downloadRetry.edit();
                        editor.putInt(message.notificationId, 1);
                        editor.commit();

                    } else {
                        SharedPreferences.Editor editor = downloadRetry.edit();
                        // With a stored 5, (5 + 1) % 6 is 0, so 1 is written and the next wait is
                        // one minute instead of six.
                        editor.putInt(message.notificationId, ((downloadRetry.getInt(message.notificationId, 0) + 1)%6==0)?1:((downloadRetry.getInt(message.notificationId, 0) + 1)%6));
                        editor.commit();
                        multiplier = downloadRetry.getInt(message.notificationId, 0);

                    }
                    // The retries count read from the row is handed to RetryPushRunnable together
                    // with the message.
                    handler.postDelayed(new RetryPushRunnable(this,message,retries), multiplier * 60 * 1000);
                } else {

                    SharedPreferences downloadRetry = getSharedPreferences("downloadRetryInterval", MODE_PRIVATE);
                    if (downloadRetry.contains(message.notificationId)) {
                        SharedPreferences.Editor editor = downloadRetry.edit();
                        editor.remove(message.notificationId);
                        editor.commit();
                    }
                    // With no retries left the counter is removed and every row whose retry value
                    // is below 1 is deleted, not only this payload's row, before a FAILED event is
                    // queued.
                    getContentResolver().delete(BODBContract.baseUri, "retry<1", null);
                    if(payloadSender != null){
                        BOPayLoad failurePayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, message.notificationId, null, "Downloading Failed after 100 Retries : "+e.toString());
                        if (failurePayLoad != null) {
                            payloadSender.savePayload(failurePayLoad);
                        }
                    }
                }
                failedDownload.close();
                failedDownload.close();
            }
        }
    }

    /**
     * Returns true when the enabled battery, charging and memory conditions allow work to proceed.
     * With checkBatteryOnly it returns false only if battery checking is on and charge is below
     * the critical threshold; otherwise the first matching combination of flags decides, and with
     * no flag set the result stays true.
     */
    public boolean isDeviceReady(boolean checkBatteryOnly){
        boolean cancelled = true;
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last value without keeping any registration.
        Intent batteryIntent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        boolean isCharging = usbCharge || acCharge;

        // Wireless charging is only counted on releases above JELLY_BEAN; on older ones only USB
        // and AC count as charging.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            boolean wirelessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            isCharging = isCharging || wirelessCharge;
        }

        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // Level 45 on scale 100 gives 45%, and level 9 on scale 200 gives 4.5%, below a critical
        // threshold of 5; when both extras are missing, -1 / -1 gives 100%.
        float chargePct = 100f * ((float) level / scale);

        if (checkBatteryOnly) {
            if (batteryCheckEnabled && (chargePct < criticalBatteryThreshold)) {
                cancelled = false;
            }
        } else {
            // Low-memory state comes from ActivityManager.MemoryInfo and is only queried on the
            // full check.
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            boolean isLowMemory = memoryInfo.lowMemory;

            // With all three flags set, the device must be unplugged, not low on memory and at or
            // above lowBatteryThreshold; each later branch keeps only the conditions whose flags
            // are set.
            if (batteryCheckEnabled && requiresUnplugged && memoryCheckEnabled) {
                cancelled = ((!isCharging) && (!isLowMemory) && (chargePct >= lowBatteryThreshold));
            } else if (batteryCheckEnabled && requiresUnplugged) {
                cancelled = ((!isCharging) && (chargePct >= lowBatteryThreshold));
            } else if (batteryCheckEnabled && memoryCheckEnabled) {
                cancelled = (!isLowMemory) && (chargePct >= lowBatteryThreshold);
            } else if (requiresUnplugged && memoryCheckEnabled) {
                cancelled = (!isLowMemory) && (!isCharging);
            } else if (batteryCheckEnabled) {
                cancelled = (chargePct >= lowBatteryThreshold);
            } else if (requiresUnplugged) {
                cancelled = (!isCharging);
            } else if (memoryCheckEnabled) {
                cancelled = !isLowMemory;
            }
        }
        return cancelled;
    }

    /**
     * Builds the notification for the given message, keeps it and the message for later
     * updates and shows it.
     *
     * @param m a {@link PushNotification} instance with the notification data.
     */

    void showNotification(PushNotification m) {
        // Keeps the history at ten rows: with 12 rows, 3 oldest are deleted leaving 9, and the new
        // row makes 10; with fewer than ten rows the new one is simply added.
        if (payloadStore.getCount() >= 10) {
            payloadStore.deleteOldest(payloadStore.getCount() - 9);
            payloadStore.addHistory("1|1", m.notificationId);
        } else {
            payloadStore.addHistory("1|1", m.notificationId);
        }
        backgroundColor = m.background;
        // "|||||" marks an unstyled title; split with limit -1 keeps trailing empty fields, so
        // "#FF0000|0|1|0|0|1.2" yields color "#FF0000", bold "1" and size "1.2", while a string
        // with fewer than six fields throws ArrayIndexOutOfBoundsException.
        if (!m.titleFormat.equals("|||||")) {
            titleColor = m.titleFormat.split(Pattern.quote("|"), -1)[0];
            titleStrike = m.titleFormat.split(Pattern.quote("|"), -1)[1];
            titleBold = m.titleFormat.split(Pattern.quote("|"), -1)[2];
            titleItalic = m.titleFormat.split(Pattern.quote("|"), -1)[3];
            titleUnderline = m.titleFormat.split(Pattern.quote("|"), -1)[4];
            titleSize = m.titleFormat.split(Pattern.quote("|"), -1)[5];
        } else {
            // Clearing all six fields together keeps hasTitleStyle false, and the formatting
            // fields stay null or non-null as a group, which buildStyledTitle relies on when it
            // calls length on each.
            titleColor = titleStrike = titleBold = titleItalic = titleUnderline = titleSize = null;
        }

        // These fields outlive this call; the flip and grid handlers in onStartCommand format text
        // with whatever the most recent showNotification left here.
        if (!m.messageFormat.equals("|||||")) {
            messageColor = m.messageFormat.split(Pattern.quote("|"), -1)[0];
            messageStrike = m.messageFormat.split(Pattern.quote("|"), -1)[1];
            messageBold = m.messageFormat.split(Pattern.quote("|"), -1)[2];
            messageItalic = m.messageFormat.split(Pattern.quote("|"), -1)[3];
            messageUnderline = m.messageFormat.split(Pattern.quote("|"), -1)[4];
            messageSize = m.messageFormat.split(Pattern.quote("|"), -1)[5];
        } else {
            messageColor = messageStrike = messageBold = messageItalic = messageUnderline = messageSize = null;
        }

        // Detail and footer formats carry a seventh alignment field, so their unstyled marker is
        // six separators and index 6 must exist.
        if (!m.detailFormat.equals("||||||")) {
            carouselTitleColor = m.detailFormat.split(Pattern.quote("|"), -1)[0];
            carouselTitleStrike = m.detailFormat.split(Pattern.quote("|"), -1)[1];
            carouselTitleBold = m.detailFormat.split(Pattern.quote("|"), -1)[2];
            carouselTitleItalic = m.detailFormat.split(Pattern.quote("|"), -1)[3];
            carouselTitleUnderline = m.detailFormat.split(Pattern.quote("|"), -1)[4];
            carouselTitleSize = m.detailFormat.split(Pattern.quote("|"), -1)[5];
            carouselTitleAlign = m.detailFormat.split(Pattern.quote("|"), -1)[6];


        } else {
            carouselTitleColor = carouselTitleStrike = carouselTitleBold = carouselTitleItalic = carouselTitleUnderline = carouselTitleSize = carouselTitleAlign = null;
        }

        if (!m.footerFormat.equals("||||||")) {
            carouselDescColor = m.footerFormat.split(Pattern.quote("|"), -1)[0];
            carouselDescStrike = m.footerFormat.split(Pattern.quote("|"), -1)[1];
            carouselDescBold = m.footerFormat.split(Pattern.quote("|"), -1)[2];
            carouselDescItalic = m.footerFormat.split(Pattern.quote("|"), -1)[3];
            carouselDescUnderline = m.footerFormat.split(Pattern.quote("|"), -1)[4];
            carouselDescSize = m.footerFormat.split(Pattern.quote("|"), -1)[5];
            carouselDescAlign = m.footerFormat.split(Pattern.quote("|"), -1)[6];
        } else {
            carouselDescColor = carouselDescStrike = carouselDescBold = carouselDescItalic = carouselDescUnderline = carouselDescSize = carouselDescAlign = null;
        }

        if (!m.bodyFormat.equals("|||||")) {
            buttonColor = m.bodyFormat.split(Pattern.quote("|"), -1)[0];
            buttonStrike = m.bodyFormat.split(Pattern.quote("|"), -1)[1];
            buttonBold = m.bodyFormat.split(Pattern.quote("|"), -1)[2];
            buttonItalic = m.bodyFormat.split(Pattern.quote("|"), -1)[3];
            buttonUnderline = m.bodyFormat.split(Pattern.quote("|"), -1)[4];
            buttonSize = m.bodyFormat.split(Pattern.quote("|"), -1)[5];
        } else {
            buttonColor = buttonStrike = buttonBold = buttonItalic = buttonUnderline = buttonSize = null;
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this);

        RemoteViews mRemoteViews;
        // A single image or any carousel item selects an image layout, with the audio variant for
        // AUDIO templates; with neither, the plain layout is used.
        if ((m.imageUrl != null && m.imageUrl.length() > 0) || (m.carouselItems != null && m.carouselItems.size() > 0)) {
            if (m.templateType == NotificationStyle.AUDIO) {
                mRemoteViews = new RemoteViews(getPackageName(), R.layout.b_o_sdk_notification_item_with_audio);

            } else {
                mRemoteViews = new RemoteViews(getPackageName(), R.layout.b_o_sdk_notification_item_with_image);

            }
        } else {
            mRemoteViews = new RemoteViews(getPackageName(), R.layout.b_o_sdk_notification_item_without_image);

        }
        // The same background color goes to the container and the header view; Color.parseColor
        // throws IllegalArgumentException for an unknown color string.
        if (backgroundColor != null && backgroundColor.length() > 0) {
            mRemoteViews.setInt(R.id.container, "setBackgroundColor", Color.parseColor(backgroundColor));
            mRemoteViews.setInt(R.id.headerView, "setBackgroundColor", Color.parseColor(backgroundColor));
        }
        // A custom collapsed header is built only when there is a call-to-action text or compact
        // message; otherwise the collapsed view is the default one produced from setContentTitle
        // and setContentText below.
        if ((m.ctaText != null && m.ctaText.length() > 0) || (m.compactMessage != null && m.compactMessage.length() > 0)) {
            RemoteViews header = new RemoteViews(getPackageName(), R.layout.b_o_sdk_notification_header);
            if (backgroundColor != null && backgroundColor.length() > 0) {
                header.setInt(R.id.headerView, "setBackgroundColor", Color.parseColor(backgroundColor));
            }
            // When no title style is set, buildStyledTitle returns null and Html.fromHtml renders
            // the raw text, including any HTML tags it contains.
            if (m.ctaText != null && m.ctaText.length() > 0) {

                SpannableString styledTitle = buildStyledTitle(m.ctaText);

                if (styledTitle != null && styledTitle.length() > 0)
                    header.setTextViewText(R.id.titleNotification, styledTitle);
                else
                    header.setTextViewText(R.id.titleNotification, Html.fromHtml(m.ctaText));
            } else {
                header.setViewVisibility(R.id.titleNotification, View.GONE);
            }
            if (m.compactMessage != null && m.compactMessage.length() > 0) {

                SpannableString styledMessage = buildStyledMessage(m.compactMessage);
                if (styledMessage != null && styledMessage.length() > 0)
                    header.setTextViewText(R.id.messageNotification, styledMessage);
                else
                    header.setTextViewText(R.id.messageNotification, Html.fromHtml(m.compactMessage));
            } else {
                header.setViewVisibility(R.id.messageNotification, View.GONE);

            }
            // A cached large icon file is loaded into the header image; if the file is absent or
            // no icon reference exists, the app's own launcher icon is decoded and used both as
            // the builder's large icon and in the header.
            if (m.largeIconUrl != null) {
                if (isImageCached(m.largeIconUrl, m)) {

                    loadImage(header, R.id.mainImage, m.largeIconUrl, m.appId);

                } else {
                    try {
                        int icon = getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA).icon;

                        Bitmap largeIcon = BitmapLoader.loadBitmap(getResources(), icon);
                        builder.setLargeIcon(largeIcon);
                        header.setImageViewBitmap(R.id.mainImage, largeIcon);
                        // The bitmap is handed to BitmapPool only after it has been set on the
                        // builder and the view.
                        BitmapPool.put(largeIcon);

                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.logError(e.toString());
                    }

                }
            } else {
                try {
                    int icon = getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA).icon;

                    Bitmap largeIcon = BitmapLoader.loadBitmap(getResources(), icon);
                    builder.setLargeIcon(largeIcon);
                    header.setImageViewBitmap(R.id.mainImage, largeIcon);
                    BitmapPool.put(largeIcon);

                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError(e.toString());
                }
            }

            builder.setContent(header);
        }
        // getDrawableId returns 0 when no drawable with that name exists, and the app icon from
        // the package's ApplicationInfo is used instead.
        if (m.iconUrl != null) {
            int icon = resourceHelper.getDrawableId(m.iconUrl);
            if (icon != 0) {
                builder.setSmallIcon(icon);
            } else {
                try {
                    PackageManager packageManager = getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA);
                    icon = applicationInfo.icon;
                    builder.setSmallIcon(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError(e.toString());
                }

            }
        } else {
            try {
                PackageManager packageManager = getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA);
                int icon = applicationInfo.icon;
                builder.setSmallIcon(icon);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError(e.toString());
            }

        }
        // The top text area is shown for templates other than the two carousel styles, animation
        // and audio, and only when there is a title, message or large icon to show.
        if ((m.title != null || m.message != null || m.largeIconUrl != null) && m.templateType != NotificationStyle.CAROUSEL_TEXT && m.templateType != NotificationStyle.CAROUSEL && m.templateType != NotificationStyle.ANIMATION && m.templateType != NotificationStyle.AUDIO) {
            mRemoteViews.setViewVisibility(R.id.topLayout, View.VISIBLE);
        } else {
            mRemoteViews.setViewVisibility(R.id.topLayout, View.GONE);

        }
        // The same styled or HTML-parsed title goes to the builder for the collapsed view and to
        // the expanded RemoteViews.
        if (m.title != null && m.title.length() > 0) {
            SpannableString styledTitle = buildStyledTitle(m.title);

            if (styledTitle != null && styledTitle.length() > 0) {
                builder.setContentTitle(styledTitle);
                mRemoteViews.setTextViewText(R.id.titleNotification, styledTitle);
            } else {
                builder.setContentTitle(Html.fromHtml(m.title));
                mRemoteViews.setTextViewText(R.id.titleNotification, Html.fromHtml(m.title));
            }

        } else {
            mRemoteViews.setViewVisibility(R.id.titleNotification, View.GONE);
        }
        if (m.message != null && m.message.length() > 0) {
            SpannableString styledMessage = buildStyledMessage(m.message);

            if (styledMessage != null && styledMessage.length() > 0) {
                builder.setContentText(styledMessage);
                mRemoteViews.setTextViewText(R.id.messageNotification, styledMessage);
            } else {
                builder.setContentText(Html.fromHtml(m.message));
                mRemoteViews.setTextViewText(R.id.messageNotification, Html.fromHtml(m.message));
            }
        } else {
            mRemoteViews.setViewVisibility(R.id.messageNotification, View.GONE);
        }

        // A clickable payload is auto-cancelled on tap and not ongoing; a non-clickable one is
        // ongoing and stays after a tap.
        builder.setAutoCancel(m.clickable);
        builder.setOngoing(!m.clickable);
        // selected -1 marks a main-body click, so createClickIntent adds no "clicked" broadcast
        // name or open flag.
        PendingIntent pIntent = createClickIntent(m, this,
                m.actionType,
                m.actionTarget, m.clickable, -1);
        if (pIntent != null)
            builder.setContentIntent(pIntent);

        // Same cached-file or app-icon fallback as the header, applied to the expanded view's main
        // image.
        if (m.largeIconUrl != null) {
            if (isImageCached(m.largeIconUrl, m)) {
                loadImage(mRemoteViews, R.id.mainImage, m.largeIconUrl, m.appId);
            } else {
                try {
                    int icon = getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA).icon;

                    Bitmap largeIcon = BitmapLoader.loadBitmap(getResources(), icon);
                    builder.setLargeIcon(largeIcon);
                    mRemoteViews.setImageViewBitmap(R.id.mainImage, largeIcon);
                    BitmapPool.put(largeIcon);

                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError(e.toString());
                }
            }
        } else {
            try {
                int icon = getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA).icon;

                Bitmap largeIcon = BitmapLoader.loadBitmap(getResources(), icon);
                builder.setLargeIcon(largeIcon);
                mRemoteViews.setImageViewBitmap(R.id.mainImage, largeIcon);
                BitmapPool.put(largeIcon);

            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError(e.toString());
            }
        }
        // A single image is shown in every non-audio template that has one, which takes precedence
        // over carousel handling in this branch.
        if(m.imageUrl != null && m.templateType != NotificationStyle.AUDIO){

                loadImage(mRemoteViews, R.id.notificationImage, m.imageUrl, m.appId);
                if (m.actionTarget != null) {
                    PendingIntent pendingIntent = createClickIntent(m, this, m.actionType, m.actionTarget, m.clickable, -1);
                    mRemoteViews.setOnClickPendingIntent(R.id.imageView, pendingIntent);

                }

        } else if (m.carouselItems != null && m.templateType != NotificationStyle.VIDEO && m.templateType != NotificationStyle.GIF) {
            // Animation payloads put one image view per item into the flipper and flip every
            // renderTime; other carousel styles only get the flipper layout shown here and fill it
            // further down.
            mRemoteViews.setViewVisibility(R.id.notificationImage, View.GONE);
            mRemoteViews.setViewVisibility(R.id.flipper_layout, View.VISIBLE);
            for (int i = 0; i < m.carouselItems.size(); i++) {
                if (m.templateType == NotificationStyle.ANIMATION) {
                    RemoteViews imageView = new RemoteViews(getPackageName(), R.layout.b_o_sdk_remote_imageview);
                    mRemoteViews.addView(R.id.widget_flipper_animation, imageView);
                    // setFlipInterval is called again for every item with the same value, so the
                    // interval is renderTime regardless of item count.
                    mRemoteViews.setInt(R.id.widget_flipper_animation, "setFlipInterval", m.renderTime);

                    mRemoteViews.setViewVisibility(R.id.next_img, View.GONE);
                    mRemoteViews.setViewVisibility(R.id.prev_img, View.GONE);
                    mRemoteViews.setViewVisibility(R.id.widget_flipper, View.GONE);
                    loadImage(imageView, R.id.imageView, m.carouselItems.get(i).imageUrl, m.appId);
                    if (m.carouselItems.get(i).target != null) {
                        PendingIntent pendingIntent = createClickIntent(m, this, m.carouselItems.get(i).actionType, m.carouselItems.get(i).target, true, -1);
                        imageView.setOnClickPendingIntent(R.id.imageView, pendingIntent);

                    }

                }

            }

        }

        // CAROUSEL shows the first item in the frame container; carouselItems must hold at least
        // one item for get(0) to succeed.
        if (m.templateType == NotificationStyle.CAROUSEL) {
            RemoteViews imageView = new RemoteViews(getPackageName(), R.layout.b_o_sdk_remote_imageview);
            // With a single item there is nothing to flip to, so both arrows are hidden.
            if(m.carouselItems.size() == 1){
                mRemoteViews.setViewVisibility(R.id.next_img, View.GONE);
                mRemoteViews.setViewVisibility(R.id.prev_img, View.GONE);
            }else{
                mRemoteViews.setViewVisibility(R.id.next_img, View.VISIBLE);
                mRemoteViews.setViewVisibility(R.id.prev_img, View.VISIBLE);

            }
            mRemoteViews.setViewVisibility(R.id.carousel_layout, View.VISIBLE);
            mRemoteViews.setViewVisibility(R.id.frame_container, View.VISIBLE);
            mRemoteViews.addView(R.id.frame_container, imageView);

            loadImage(imageView, R.id.imageView, m.carouselItems.get(0).imageUrl, m.appId);
            if (m.carouselItems.get(0).target != null) {
                PendingIntent pendingIntent = createClickIntent(m, this, m.carouselItems.get(0).actionType, m.carouselItems.get(0).target, true, -1);
                imageView.setOnClickPendingIntent(R.id.imageView, pendingIntent);

            }

        } else if (m.templateType == NotificationStyle.CAROUSEL_TEXT) {

            // CAROUSEL_TEXT shows items 0 and 1 side by side, so the list needs at least two
            // items; each side gets image, title, description and an optional name line.
            RemoteViews carouselView = new RemoteViews(getPackageName(), R.layout.b_o_sdk_remote_carousel_item);
            mRemoteViews.setViewVisibility(R.id.next_img, View.VISIBLE);
            mRemoteViews.setViewVisibility(R.id.prev_img, View.VISIBLE);
            mRemoteViews.setViewVisibility(R.id.carousel_layout, View.VISIBLE);
            mRemoteViews.setViewVisibility(R.id.frame_container, View.VISIBLE);

            mRemoteViews.addView(R.id.frame_container, carouselView);
            PushLink left = m.carouselItems.get(0);
            PushLink right = m.carouselItems.get(1);
            loadImage(carouselView, R.id.imageView1, left.imageUrl, m.appId);
            loadImage(carouselView, R.id.imageView2, right.imageUrl, m.appId);

            SpannableString styledTitle = buildStyledCarouselTitle(left.title);
            if (styledTitle != null && styledTitle.length() > 0)
                carouselView.setTextViewText(R.id.titleMsg1, styledTitle);
            else if (left.title != null && left.title.length() > 0) {
                carouselView.setTextViewText(R.id.titleMsg1, Html.fromHtml(left.title));
            } else {
                carouselView.setViewVisibility(R.id.titleMsg1, View.GONE);
            }

            SpannableString styledDesc = buildStyledCarouselDesc(left.message);
            if (styledDesc != null && styledDesc.length() > 0)
                carouselView.setTextViewText(R.id.descMsg1, styledDesc);
            else if (left.message != null && left.message.length() > 0) {
                carouselView.setTextViewText(R.id.descMsg1, Html.fromHtml(left.message));
            } else {
                carouselView.setViewVisibility(R.id.descMsg1, View.GONE);
            }
            // The name line is styled with the carousel description format, the same as the
            // message line above it.
            if (left.name != null && left.name.length() > 0) {

                SpannableString styledDesc1 = buildStyledCarouselDesc(left.name);
                if (styledDesc1 != null && styledDesc1.length() > 0)
                    carouselView.setTextViewText(R.id.descMsg11, styledDesc1);
                else
                    carouselView.setTextViewText(R.id.descMsg11, Html.fromHtml(left.name));
            } else {
                carouselView.setViewVisibility(R.id.descMsg11, View.GONE);
            }
            SpannableString styledTitle1 = buildStyledCarouselTitle(right.title);
            if (styledTitle1 != null && styledTitle1.length() > 0)
                carouselView.setTextViewText(R.id.titleMsg2, styledTitle1);
            else if (right.title != null && right.title.length() > 0) {
                carouselView.setTextViewText(R.id.titleMsg2, Html.fromHtml(right.title));
            } else {
                carouselView.setViewVisibility(R.id.titleMsg2, View.GONE);
            }


            SpannableString styledDesc2 = buildStyledCarouselDesc(right.message);
            if (styledDesc2 != null && styledDesc2.length() > 0)
                carouselView.setTextViewText(R.id.descMsg2, styledDesc2);
            else if (right.message != null && right.message.length() > 0) {
                carouselView.setTextViewText(R.id.descMsg2, Html.fromHtml(right.message));
            } else {
                carouselView.setViewVisibility(R.id.descMsg2, View.GONE);
            }
            if (right.name != null && right.name.length() > 0) {

                SpannableString styledDesc21 = buildStyledCarouselDesc(right.name);
                if (styledDesc21 != null && styledDesc21.length() > 0)
                    carouselView.setTextViewText(R.id.descMsg21, styledDesc21);
                else
                    carouselView.setTextViewText(R.id.descMsg21, Html.fromHtml(right.name));
            } else {
                carouselView.setViewVisibility(R.id.descMsg21, View.GONE);
            }
            // Each half of the pair gets its own click target; a null target leaves that half
            // without a click action.
            if (left.target != null) {
                PendingIntent pendingIntent = createClickIntent(m, this, left.actionType, left.target, true, -1);
                carouselView.setOnClickPendingIntent(R.id.image_layout1, pendingIntent);

            }
            if (right.target != null) {
                PendingIntent pendingIntent = createClickIntent(m, this, right.actionType, right.target, true, -1);
                carouselView.setOnClickPendingIntent(R.id.image_layout2, pendingIntent);

            }
        }
        // Video, countdown and GIF payloads are handed to their own services with the model, and
        // the posting block at the end of this method skips them.
        if(m.templateType == NotificationStyle.VIDEO){
            if(audioManager != null)
            audioManager.requestAudioFocus(audioFocusListener, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);
            Intent videoIntent = new Intent(this, BranozaVideoPushService.class);
            videoIntent.putExtra("model", m);
            startService(videoIntent);

        }
        else if(m.templateType == NotificationStyle.COUNTDOWN){

            Intent countdownIntent = new Intent(this, BranozaCountdownPushService.class);
            countdownIntent.putExtra("model", m);
            startService(countdownIntent);

        }
        else if(m.templateType == NotificationStyle.GIF){

            Intent gifIntent = new Intent(this, BranozaGIFPushService.class);
            gifIntent.putExtra("model", m);
            startService(gifIntent);

        } else if (m.templateType == NotificationStyle.AUDIO) {

            // The audio manager is fetched lazily here, and the other audio code only uses it
            // after a null check.
            if (audioManager == null) {
                audioManager = (android.media.AudioManager) getSystemService(AUDIO_SERVICE);
            }
            if (audioManager != null) {
                int maximumVolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
                // Playback volume is set to 60% of the maximum, truncated: a maximum of 15 becomes
                // (int) 9.0, so 9.
                int newVol = (int) (maximumVolume * 0.6);
                audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, newVol, 0);


            }
            // Tapping play, close and pause sends types 5, 101 and 6 back to onStartCommand for
            // this payload.
            audioNotificationId = m.appId;
            loadImage(mRemoteViews, R.id.AudioImage, m.imageUrl, m.appId);

            if (m.actionText != null && m.actionText.length() > 0) {
                SpannableString styledTitle = buildStyledCarouselTitle(m.actionText);

            if (styledTitle != null && styledTitle.length() > 0)
                    mRemoteViews.setTextViewText(R.id.titleAudio, styledTitle);
                else
                    mRemoteViews.setTextViewText(R.id.titleAudio, Html.fromHtml(m.actionText));
            } else {
                mRemoteViews.setViewVisibility(R.id.titleAudio, View.GONE);
            }
            if (m.actionArgs != null && m.actionArgs.length() > 0) {
                SpannableString styledDesc = buildStyledCarouselDesc(m.actionArgs);
                if (styledDesc != null && styledDesc.length() > 0)
                    mRemoteViews.setTextViewText(R.id.artistAudio, styledDesc);
                else
                    mRemoteViews.setTextViewText(R.id.artistAudio, Html.fromHtml(m.actionArgs));
            } else {
                mRemoteViews.setViewVisibility(R.id.artistAudio, View.GONE);
            }
            if (m.actionName != null && m.actionName.length() > 0) {
                SpannableString styledDesc = buildStyledCarouselDesc(m.actionName);
                if (styledDesc != null && styledDesc.length() > 0)
                    mRemoteViews.setTextViewText(R.id.nameAudio, styledDesc);
                else
                    mRemoteViews.setTextViewText(R.id.nameAudio, Html.fromHtml(m.actionName));
            } else {
                mRemoteViews.setViewVisibility(R.id.nameAudio, View.GONE);
            }
            mRemoteViews.setOnClickPendingIntent(R.id.playAudio, createPlayIntent(m));
            mRemoteViews.setOnClickPendingIntent(R.id.closeAudio, createDismissIntent(m));
            mRemoteViews.setOnClickPendingIntent(R.id.pauseAudio, createPauseIntent(m));
            // When height is 1, the headset receiver is registered instead of requesting audio
            // focus now; any other height requests focus immediately.
            if (m.height == 1) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_HEADSET_PLUG);

                registerReceiver(headsetReceiver, filter);
            } else {
                if(audioManager != null)
                audioManager.requestAudioFocus(audioFocusListener, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);
            }
        }
        // The grid template hides the other layouts and maps carousel items into a six-cell grid
        // plus one large image that starts with item 0.
        if(m.templateType == NotificationStyle.GRID){

            mRemoteViews.setViewVisibility(R.id.normal_layout,View.GONE);
            mRemoteViews.setViewVisibility(R.id.topLayout,View.GONE);
            mRemoteViews.setViewVisibility(R.id.video_layout,View.GONE);
            mRemoteViews.setViewVisibility(R.id.flipper_layout,View.GONE);
            mRemoteViews.setViewVisibility(R.id.grid_layout,View.VISIBLE);

            // Six items fill item_1 to item_6 in order.
            if(m.carouselItems.size() == 6){

                for (int i=0;i<m.carouselItems.size();i++){
                    int imageId = R.id.item_1;
                    switch (i){
                        case 0 : imageId = R.id.item_1;
                            break;
                        case 1 : imageId = R.id.item_2;
                            break;
                        case 2 : imageId = R.id.item_3;
                            break;
                        case 3 : imageId = R.id.item_4;
                            break;
                        case 4 : imageId = R.id.item_5;
                            break;
                        case 5 : imageId = R.id.item_6;
                            break;
                    }

                    loadImage(mRemoteViews, imageId, m.carouselItems.get(i).imageUrl, m.appId);

                }

            }else if((m.carouselItems.size() == 4)||(m.carouselItems.size() == 5)){

                // Four or five items use only the first four, placed in item_1, item_2, item_4 and
                // item_5, so a fifth item is not shown in the grid.
                for (int i=0;i<m.carouselItems.size() && i<4 ;i++){
                    int imageId = R.id.item_1;
                    switch (i){
                        case 0 : imageId = R.id.item_1;
                            break;
                        case 1 : imageId = R.id.item_2;
                            break;
                        case 2 : imageId = R.id.item_4;
                            break;
                        case 3 : imageId = R.id.item_5;
                            break;
                    }

                    loadImage(mRemoteViews, imageId, m.carouselItems.get(i).imageUrl, m.appId);

                }
            }else if((m.carouselItems.size() == 3)){

                // Three items fill the second row, item_4 to item_6.
                for (int i=0;i<m.carouselItems.size();i++){
                    int imageId = R.id.item_4;
                    switch (i){
                        case 0 : imageId = R.id.item_4;
                            break;
                        case 1 : imageId = R.id.item_5;
                            break;
                        case 2 : imageId = R.id.item_6;
                            break;
                        default : imageId = R.id.item_1;
                            break;
                    }

                    loadImage(mRemoteViews, imageId, m.carouselItems.get(i).imageUrl, m.appId);

                }
            }else if((m.carouselItems.size() == 2)){

                // Two items go to item_4 and item_5.
                for (int i=0;i<m.carouselItems.size();i++){
                    int imageId = R.id.item_4;
                    switch (i){
                        case 0 : imageId = R.id.item_4;
                            break;
                        case 1 : imageId = R.id.item_5;
                            break;
                        default : imageId = R.id.item_1;
                            break;
                    }

                    loadImage(mRemoteViews, imageId, m.carouselItems.get(i).imageUrl, m.appId);

                }
            }

            // The large image shows item 0; a grid payload with no items throws here.
            loadImage(mRemoteViews, R.id.big_image, m.carouselItems.get(0).imageUrl, m.appId);

            // Grid cells use selected values 4 and up, which createClickIntent turns into type 9
            // intents; the handler shows item selected minus 4, so in a six-item grid item_4 sends
            // 7 and shows item 3.
            if((m.carouselItems.size() == 6)){

                PendingIntent pendingIntent1 = createClickIntent(m, this, null, null, false, 4);
                PendingIntent pendingIntent2 = createClickIntent(m, this, null, null, false, 5);
                PendingIntent pendingIntent3 = createClickIntent(m, this, null, null, false, 6);
                PendingIntent pendingIntent4 = createClickIntent(m, this, null, null, false, 7);
                PendingIntent pendingIntent5 = createClickIntent(m, this, null, null, false, 8);
                PendingIntent pendingIntent6 = createClickIntent(m, this, null, null, false, 9);
                mRemoteViews.setOnClickPendingIntent(R.id.item_1, pendingIntent1);

                mRemoteViews.setOnClickPendingIntent(R.id.item_2, pendingIntent2);
                mRemoteViews.setOnClickPendingIntent(R.id.item_3, pendingIntent3);
                mRemoteViews.setOnClickPendingIntent(R.id.item_4, pendingIntent4);
                mRemoteViews.setOnClickPendingIntent(R.id.item_5, pendingIntent5);
                mRemoteViews.setOnClickPendingIntent(R.id.item_6, pendingIntent6);
            }else if((m.carouselItems.size() == 4)||(m.carouselItems.size() == 5)) {

                // In the four- and five-item layouts item_4 carries selected 6, so tapping it
                // shows item 2, matching the item loaded into that cell above.
                PendingIntent pendingIntent1 = createClickIntent(m, this, null, null, false, 4);
                PendingIntent pendingIntent2 = createClickIntent(m, this, null, null, false, 5);
                PendingIntent pendingIntent3 = createClickIntent(m, this, null, null, false, 6);
                PendingIntent pendingIntent4 = createClickIntent(m, this, null, null, false, 7);
                mRemoteViews.setOnClickPendingIntent(R.id.item_1, pendingIntent1);
                mRemoteViews.setOnClickPendingIntent(R.id.item_2, pendingIntent2);
                mRemoteViews.setOnClickPendingIntent(R.id.item_4, pendingIntent3);
                mRemoteViews.setOnClickPendingIntent(R.id.item_5, pendingIntent4);

                mRemoteViews.setViewVisibility(R.id.item_3,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_6,View.GONE);
            }else if((m.carouselItems.size() == 3)){

                // In the three-item layout item_4 carries selected 4 and shows item 0, again
                // matching the cell's image.
                PendingIntent pendingIntent1 = createClickIntent(m, this, null, null, false, 4);
                PendingIntent pendingIntent2 = createClickIntent(m, this, null, null, false, 5);
                PendingIntent pendingIntent3 = createClickIntent(m, this, null, null, false, 6);
                mRemoteViews.setOnClickPendingIntent(R.id.item_4, pendingIntent1);
                mRemoteViews.setOnClickPendingIntent(R.id.item_5, pendingIntent2);
                mRemoteViews.setOnClickPendingIntent(R.id.item_6, pendingIntent3);

                mRemoteViews.setViewVisibility(R.id.item_1,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_2,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_3,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_row_1,View.GONE);
            }else if((m.carouselItems.size() == 2)){

                PendingIntent pendingIntent1 = createClickIntent(m, this, null,null, false, 4);
                PendingIntent pendingIntent2 = createClickIntent(m, this, null,null, false, 5);
                mRemoteViews.setOnClickPendingIntent(R.id.item_4, pendingIntent1);
                mRemoteViews.setOnClickPendingIntent(R.id.item_5, pendingIntent2);

                mRemoteViews.setViewVisibility(R.id.item_1,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_2,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_3,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_6,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_row_1,View.GONE);
            }else if((m.carouselItems.size() == 1)){

                // A single item hides all cells and both rows and shows spacer views so the large
                // image stands alone.
                mRemoteViews.setViewVisibility(R.id.item_1,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_2,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_3,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_4,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_5,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_6,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_row_1,View.GONE);
                mRemoteViews.setViewVisibility(R.id.item_row_2,View.GONE);
                mRemoteViews.setViewVisibility(R.id.grids,View.GONE);
                mRemoteViews.setViewVisibility(R.id.space_1,View.VISIBLE);
                mRemoteViews.setViewVisibility(R.id.space_2,View.VISIBLE);
                mRemoteViews.setViewVisibility(R.id.space_3,View.VISIBLE);
            }

            // Title and subtitle under the grid describe item 0 until a cell tap replaces them.
            SpannableString styledTitle = buildStyledCarouselTitle(m.carouselItems.get(0).title);
            if (styledTitle != null && styledTitle.length() > 0)
                mRemoteViews.setTextViewText(R.id.item_title, styledTitle);
            else if (m.carouselItems.get(0).title != null && m.carouselItems.get(0).title.length() > 0) {
                mRemoteViews.setTextViewText(R.id.item_title, Html.fromHtml(m.carouselItems.get(0).title));
            } else {
                mRemoteViews.setViewVisibility(R.id.item_title, View.GONE);
            }

            SpannableString styledDesc = buildStyledCarouselDesc(m.carouselItems.get(0).message);
            if (styledDesc != null && styledDesc.length() > 0)
                mRemoteViews.setTextViewText(R.id.item_subtitle, styledDesc);
            else if (m.carouselItems.get(0).message != null && m.carouselItems.get(0).message.length() > 0) {
                mRemoteViews.setTextViewText(R.id.item_subtitle, Html.fromHtml(m.carouselItems.get(0).message));
            } else {
                mRemoteViews.setViewVisibility(R.id.item_subtitle, View.GONE);
            }

            // The grid button uses the banner template's action when it has both type and target,
            // then item 0's action, then the payload's own; with no banner template the button is
            // hidden.
            if(m.bannerTemplate != null){
                if((m.bannerTemplate.actionType != null)&&( m.bannerTemplate.target != null)) {


                    PendingIntent pendingIntent = createClickIntent(m, this, m.bannerTemplate.actionType, m.bannerTemplate.target, m.bannerTemplate.enabled, 0);
                    mRemoteViews.setOnClickPendingIntent(R.id.grid_button, pendingIntent);

                }else{
                    if((m.carouselItems.get(0).actionType != null)&&( m.carouselItems.get(0).target != null)) {


                        PendingIntent pendingIntent = createClickIntent(m, this, m.carouselItems.get(0).actionType, m.carouselItems.get(0).target, true, 0);
                        mRemoteViews.setOnClickPendingIntent(R.id.grid_button, pendingIntent);

                    }else {
                        if ((m.actionType != null) && (m.actionTarget != null)) {


                            PendingIntent pendingIntent = createClickIntent(m, this, m.actionType, m.actionTarget, true, 0);
                            mRemoteViews.setOnClickPendingIntent(R.id.grid_button, pendingIntent);

                        }
                    }
                }
            }else{
                mRemoteViews.setViewVisibility(R.id.grid_button, View.GONE);
            }
        }

        // Up to three buttons are supported; all three slots are hidden first so unused ones stay
        // hidden, and a fourth button would index past the slot arrays.
        if (m.buttons.size() > 0) {
            mRemoteViews.setViewVisibility(R.id.bottLayout, View.VISIBLE);
            int[] buttonLayouts = {R.id.btn_1_layout, R.id.btn_2_layout, R.id.btn_3_layout};
            int[][] buttonViews = {{R.id.btn_1_image, R.id.btn_1_text}, {R.id.btn_2_image, R.id.btn_2_text},
                    {R.id.btn_3_image, R.id.btn_3_text}};
            for (int i = 0; i < buttonLayouts.length; i++) {
                mRemoteViews.setViewVisibility(buttonLayouts[i], View.GONE);
                mRemoteViews.setViewVisibility(buttonViews[i][0], View.GONE);
                mRemoteViews.setViewVisibility(buttonViews[i][1], View.GONE);
            }
            for (int i = 0; i < m.buttons.size(); i++) {
                mRemoteViews.setViewVisibility(buttonLayouts[i], View.VISIBLE);
                PushAction button = m.buttons.get(i);
                if (button.title != null && button.title.length() > 0) {
                    mRemoteViews.setViewVisibility(buttonViews[i][1], View.VISIBLE);
                    SpannableString styledText = buildStyledButtonText(button.title);
                    if (styledText != null && styledText.length() > 0)
                        mRemoteViews.setTextViewText(buttonViews[i][1], styledText);
                    else
                        mRemoteViews.setTextViewText(buttonViews[i][1], Html.fromHtml(button.title));
                } else {
                    mRemoteViews.setViewVisibility(buttonViews[i][1], View.GONE);
                }
                // A button image becomes visible only when an image reference exists; the text
                // part is shown independently.
                if (button.imageUrl != null) {
                    mRemoteViews.setViewVisibility(buttonViews[i][0], View.VISIBLE);
                    loadImage(mRemoteViews, buttonViews[i][0], button.imageUrl, m.appId);
                }
                // The button index becomes the selected value; a button without action or target
                // takes the default click path in createClickIntent.
                PendingIntent pendingIntent = createClickIntent(m, this, button.actionType, button.target, button.enabled, i);
                if (pendingIntent != null) {
                    mRemoteViews.setOnClickPendingIntent(buttonLayouts[i], pendingIntent);
                } else {
                    // createButtonIntent returns null for indexes 2 and above, so only the first
                    // two buttons can get the fallback intent.
                    PendingIntent buttonIntent = createButtonIntent(m, this, i);
                    mRemoteViews.setOnClickPendingIntent(buttonLayouts[i], buttonIntent);
                }
            }
        } else {
            mRemoteViews.setViewVisibility(R.id.bottLayout, View.GONE);
        }

        // A playback value adds a tappable badge that shows an image when a picture reference
        // exists and styled playback text otherwise, and opens the playback value as a URL.
        if (m.playbackValue != null) {
            if (m.pictureUrl != null) {
                mRemoteViews.setViewVisibility(R.id.typeText, View.GONE);
                loadImage(mRemoteViews, R.id.typeImage, m.pictureUrl, m.appId);
            } else {
                SpannableString styledType = buildStyledTitle(m.playbackText);
                if (styledType != null && styledType.length() > 0)
                    mRemoteViews.setTextViewText(R.id.typeText, styledType);
                else if (m.playbackText != null && m.playbackText.length() > 0) {
                    mRemoteViews.setTextViewText(R.id.typeText, Html.fromHtml(m.playbackText));
                } else {
                    mRemoteViews.setViewVisibility(R.id.typeText, View.GONE);
                }
                mRemoteViews.setViewVisibility(R.id.typeImage, View.GONE);
            }
            PendingIntent typeIntent = createClickIntent(m, this, ActionType.URL, m.playbackValue, m.clickable, -1);
            if (typeIntent != null) {
                mRemoteViews.setOnClickPendingIntent(R.id.pbLayout, typeIntent);
            }
        } else {
            mRemoteViews.setViewVisibility(R.id.pbLayout, View.GONE);
        }

        // A stored "priority" other than 3 is passed straight to setPriority; the default 3 stands
        // for no override, in which case PRIORITY_HIGH is used.
        SharedPreferences sharedPreferences = getSharedPreferences("priority",Context.MODE_PRIVATE);
        if(sharedPreferences.getInt("priority" , 3)!=3){
            builder.setPriority(sharedPreferences.getInt( "priority" , 3));
        }
        else{
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        Notification notification = builder.build();
        // bigContentView exists from JELLY_BEAN on, so older releases only show the collapsed
        // content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = mRemoteViews;
        }

        // Swiping the notification away sends type 100 to this service.
        notification.deleteIntent = createDeleteIntent(m);

        // Custom keys are broadcast locally as soon as the notification is built, together with
        // the package name, so the host app can react to them.
        if (m.extras != null) {
            Intent intent = new Intent("beta_out_events");
            intent.putExtra("beta_out_push_custom_keys", m.extras);
            intent.putExtra("package", AppUtils.getPackageName(this));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Both tables are filled before the notification is posted, so a flip or grid tap always
        // finds the notification and model.
        notifications.put(m.appId, notification);
        payloads.put(m.appId, m);
        // Flip arrows are bound for the two carousel styles; animation payloads flip automatically
        // and need none.
        if (m.templateType != NotificationStyle.ANIMATION) {
            if ((m.templateType == NotificationStyle.CAROUSEL) || (m.templateType == NotificationStyle.CAROUSEL_TEXT)) {

                mRemoteViews.setOnClickPendingIntent(R.id.prev_img, createFlipIntent(m, false));
                mRemoteViews.setOnClickPendingIntent(R.id.next_img, createFlipIntent(m, true));
                // Two text-carousel items are both visible already, so the arrows are hidden.
                if(m.carouselItems.size() == 2 && m.templateType == NotificationStyle.CAROUSEL_TEXT){
                    mRemoteViews.setViewVisibility(R.id.prev_img, View.GONE);
                    mRemoteViews.setViewVisibility(R.id.next_img, View.GONE);
                }
                // Resets the flipper to its first child so a re-shown carousel starts at the
                // beginning.
                mRemoteViews.setDisplayedChild(R.id.widget_flipper, 0);
            }
        }
        // A custom sound file from the payload directory is played immediately through a Ringtone;
        // otherwise the default notification sound is attached to the notification itself.
        if (m.sourceUrl != null) {
            Logger.logDebug("sound file not null" , ConfigStore.getInstance(this).loadConfig().isDebug() );
            RingtoneManager.getRingtone(getApplicationContext(), Uri.fromFile(new File(AppUtils.getBranozaDir(this, m.appId + ""), m.sourceUrl))).play();
        } else {
            Logger.logDebug("sound file null" , ConfigStore.getInstance(this).loadConfig().isDebug() );
            notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Lights and vibration defaults are added, and FLAG_ONLY_ALERT_ONCE keeps the later
        // re-posts from flips and audio updates from sounding again.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        // Video, countdown and GIF payloads are posted by their own services; audio goes through
        // startForeground so the service stays in the foreground while the player may be used.
        if ((m.templateType != NotificationStyle.VIDEO) && (m.templateType != NotificationStyle.COUNTDOWN) && (m.templateType != NotificationStyle.GIF)) {

            if (m.templateType != NotificationStyle.AUDIO) {
                mNotificationManager.notify(m.appId, notification);
            } else {
                startForeground(m.appId, notification);
            }
        }
        // A wake lock is acquired only when message 500 is not already queued; the message is then
        // queued 5000 ms later, so several notifications within that window trigger one
        // acquisition.
        try {
            if (!screenWakeHandler.hasMessages(500)) {
                WakeLockHelper.acquireWakeLock(this);
                screenWakeHandler.removeMessages(500);
                screenWakeHandler.sendEmptyMessageDelayed(500, 5000);
            }
        } catch (Exception e) {
            Logger.logError("Unable to bright the screen:"+e.toString() );
        }

    }

    /**
     * Returns null when the text is empty or no title style field is set, which callers use to
     * fall back to Html.fromHtml. Each active field becomes a span over the whole text; color "0"
     * and size "0" mean no change, and a size such as "1.5" renders at 150%.
     */
    public SpannableString buildStyledTitle(String text) {
        SpannableString styledText = null;
        // hasTitleStyle can only be true after showNotification assigned all six fields together,
        // so the length calls below do not meet a null field.
        if (text != null && text.length() > 0 && hasTitleStyle()) {
            styledText = new SpannableString(text);
            if (titleStrike.length() > 0 && titleStrike.equals("1")) {
                styledText.setSpan(new StrikethroughSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Color.parseColor throws for an unrecognised color string, and Float.parseFloat below
            // throws for a non-numeric size; neither is caught here.
            if (titleColor.length() > 0 && !titleColor.equals("0")) {
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor(titleColor)), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (titleBold.length() > 0 && titleBold.equals("1")) {
                styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (titleItalic.length() > 0 && titleItalic.equals("1")) {
                styledText.setSpan(new StyleSpan(Typeface.ITALIC), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (titleUnderline.length() > 0 && titleUnderline.equals("1")) {
                styledText.setSpan(new UnderlineSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (titleSize.length() > 0 && !titleSize.equals("0")) {
                styledText.setSpan(new RelativeSizeSpan(Float.parseFloat(titleSize)), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return styledText;
    }

    /**
     * Same rules as buildStyledTitle, reading the message fields parsed from messageFormat.
     */
    public SpannableString buildStyledMessage(String text) {
        SpannableString styledText = null;
        if (text != null && text.length() > 0 && hasMessageStyle()) {
            styledText = new SpannableString(text);
            if (messageStrike.length() > 0 && messageStrike.equals("1")) {
                styledText.setSpan(new StrikethroughSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (messageColor.length() > 0 && !messageColor.equals("0")) {
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor(messageColor)), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (messageBold.length() > 0 && messageBold.equals("1")) {
                styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (messageItalic.length() > 0 && messageItalic.equals("1")) {
                styledText.setSpan(new StyleSpan(Typeface.ITALIC), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (messageUnderline.length() > 0 && messageUnderline.equals("1")) {
                styledText.setSpan(new UnderlineSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (messageSize.length() > 0 && !messageSize.equals("0")) {
                styledText.setSpan(new RelativeSizeSpan(Float.parseFloat(messageSize)), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return styledText;
    }

    /**
     * Same rules as buildStyledTitle for the carousel title fields, plus an alignment span from
     * the seventh field.
     */
    public SpannableString buildStyledCarouselTitle(String text) {
        SpannableString styledText = null;
        if (text != null && text.length() > 0 && hasCarouselTitleStyle()) {
            styledText = new SpannableString(text);
            if (carouselTitleStrike.length() > 0 && carouselTitleStrike.equals("1")) {
                styledText.setSpan(new StrikethroughSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselTitleColor.length() > 0 && !carouselTitleColor.equals("0")) {
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor(carouselTitleColor)), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselTitleBold.length() > 0 && carouselTitleBold.equals("1")) {
                styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselTitleItalic.length() > 0 && carouselTitleItalic.equals("1")) {
                styledText.setSpan(new StyleSpan(Typeface.ITALIC), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselTitleUnderline.length() > 0 && carouselTitleUnderline.equals("1")) {
                styledText.setSpan(new UnderlineSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselTitleSize.length() > 0 && !carouselTitleSize.equals("0")) {
                styledText.setSpan(new RelativeSizeSpan(Float.parseFloat(carouselTitleSize)), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Any non-empty alignment value adds a span: a positive number aligns opposite, a
            // negative one normal and 0 centered, so "2" aligns opposite and "-1" normal; a
            // non-numeric value throws NumberFormatException.
            if (carouselTitleAlign.length() > 0) {
                if (Integer.parseInt(carouselTitleAlign) > 0) {
                    styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (Integer.parseInt(carouselTitleAlign) < 0) {
                    styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    {
                        styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }

        }
        return styledText;
    }

    /**
     * Same rules as buildStyledCarouselTitle using the footer format fields; this style is also
     * applied to carousel name lines and audio artist and name text.
     */
    public SpannableString buildStyledCarouselDesc(String text) {
        SpannableString styledText = null;
        if (text != null && text.length() > 0 && hasCarouselDescStyle()) {
            styledText = new SpannableString(text);
            if (carouselDescStrike.length() > 0 && carouselDescStrike.equals("1")) {
                styledText.setSpan(new StrikethroughSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselDescColor.length() > 0 && !carouselDescColor.equals("0")) {
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor(carouselDescColor)), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselDescBold.length() > 0 && carouselDescBold.equals("1")) {
                styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselDescItalic.length() > 0 && carouselDescItalic.equals("1")) {
                styledText.setSpan(new StyleSpan(Typeface.ITALIC), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselDescUnderline.length() > 0 && carouselDescUnderline.equals("1")) {
                styledText.setSpan(new UnderlineSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselDescSize.length() > 0 && !carouselDescSize.equals("0")) {
                styledText.setSpan(new RelativeSizeSpan(Float.parseFloat(carouselDescSize)), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (carouselDescAlign.length() > 0) {
                if (Integer.parseInt(carouselDescAlign) > 0) {
                    styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (Integer.parseInt(carouselDescAlign) < 0) {
                    styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    {
                        styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
        }
        return styledText;
    }

    /**
     * Same rules as buildStyledTitle using the body format fields, applied to the text of the
     * bottom buttons.
     */
    public SpannableString buildStyledButtonText(String text) {
        SpannableString styledText = null;
        if (text != null && text.length() > 0 && hasButtonStyle()) {
            styledText = new SpannableString(text);
            if (buttonStrike.length() > 0 && buttonStrike.equals("1")) {
                styledText.setSpan(new StrikethroughSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (buttonColor.length() > 0 && !buttonColor.equals("0")) {
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor(buttonColor)), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (buttonBold.length() > 0 && buttonBold.equals("1")) {
                styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (buttonItalic.length() > 0 && buttonItalic.equals("1")) {
                styledText.setSpan(new StyleSpan(Typeface.ITALIC), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (buttonUnderline.length() > 0 && buttonUnderline.equals("1")) {
                styledText.setSpan(new UnderlineSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (buttonSize.length() > 0 && !buttonSize.equals("0")) {
                styledText.setSpan(new RelativeSizeSpan(Float.parseFloat(buttonSize)), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return styledText;
    }

    /**
     * True when any carousel title field is non-empty and not "0"; alignment counts even when it
     * is "0" because 0 means centered, so "||||||0" still produces a styled, centered string.
     */
    public boolean hasCarouselTitleStyle() {
        boolean hasStyle = false;
        if ((carouselTitleStrike != null && carouselTitleStrike.length() > 0 && !carouselTitleStrike.equals("0")) ||
                (carouselTitleColor != null && carouselTitleColor.length() > 0 && !carouselTitleColor.equals("0")) ||
                (carouselTitleBold != null && carouselTitleBold.length() > 0 && !carouselTitleBold.equals("0")) ||
                (carouselTitleItalic != null && carouselTitleItalic.length() > 0 && !carouselTitleItalic.equals("0")) ||
                (carouselTitleSize != null && carouselTitleSize.length() > 0 && !carouselTitleSize.equals("0")) ||
                (carouselTitleAlign != null && carouselTitleAlign.length() > 0) ||
                (carouselTitleUnderline != null && carouselTitleUnderline.length() > 0 && !carouselTitleUnderline.equals("0"))) {
            hasStyle = true;
        }
        return hasStyle;
    }

    /**
     * Same test for the description fields, with alignment counting whenever it is non-empty.
     */
    public boolean hasCarouselDescStyle() {

        boolean hasStyle = false;
        if ((carouselDescStrike != null && carouselDescStrike.length() > 0 && !carouselDescStrike.equals("0")) ||
                (carouselDescColor != null && carouselDescColor.length() > 0 && !carouselDescColor.equals("0")) ||
                (carouselDescBold != null && carouselDescBold.length() > 0 && !carouselDescBold.equals("0")) ||
                (carouselDescItalic != null && carouselDescItalic.length() > 0 && !carouselDescItalic.equals("0")) ||
                (carouselDescSize != null && carouselDescSize.length() > 0 && !carouselDescSize.equals("0")) ||
                (carouselDescAlign != null && carouselDescAlign.length() > 0) ||
                (carouselDescUnderline != null && carouselDescUnderline.length() > 0 && !carouselDescUnderline.equals("0"))) {
            hasStyle = true;
        }
        return hasStyle;
    }

    /**
     * True when any button field is non-empty and not "0"; button formats have no alignment field.
     */
    public boolean hasButtonStyle() {
        boolean hasStyle = false;
        if ((buttonStrike != null && buttonStrike.length() > 0 && !buttonStrike.equals("0")) ||
                (buttonColor != null && buttonColor.length() > 0 && !buttonColor.equals("0")) ||
                (buttonBold != null && buttonBold.length() > 0 && !buttonBold.equals("0")) ||
                (buttonItalic != null && buttonItalic.length() > 0 && !buttonItalic.equals("0")) ||
                (buttonSize != null && buttonSize.length() > 0 && !buttonSize.equals("0")) ||
                (buttonUnderline != null && buttonUnderline.length() > 0 && !buttonUnderline.equals("0"))) {
            hasStyle = true;
        }
        return hasStyle;
    }

    /**
     * A title field of "0" counts as unset, so "0|0|0|0|0|0" gives false just like the all-empty
     * marker.
     */
    public boolean hasTitleStyle() {
        boolean hasStyle = false;
        if ((titleStrike != null && titleStrike.length() > 0 && !titleStrike.equals("0")) ||
                (titleColor != null && titleColor.length() > 0 && !titleColor.equals("0")) ||
                (titleBold != null && titleBold.length() > 0 && !titleBold.equals("0")) ||
                (titleItalic != null && titleItalic.length() > 0 && !titleItalic.equals("0")) ||
                (titleSize != null && titleSize.length() > 0 && !titleSize.equals("0")) ||
                (titleUnderline != null && titleUnderline.length() > 0 && !titleUnderline.equals("0"))) {
            hasStyle = true;
        }
        return hasStyle;
    }

    /**
     * Same test applied to the message fields.
     */
    public boolean hasMessageStyle() {
        boolean hasStyle = false;
        if ((messageStrike != null && messageStrike.length() > 0 && !messageStrike.equals("0")) ||
                (messageColor != null && messageColor.length() > 0 && !messageColor.equals("0")) ||
                (messageBold != null && messageBold.length() > 0 && !messageBold.equals("0")) ||
                (messageItalic != null && messageItalic.length() > 0 && !messageItalic.equals("0")) ||
                (messageSize != null && messageSize.length() > 0 && !messageSize.equals("0")) ||
                (messageUnderline != null && messageUnderline.length() > 0 && !messageUnderline.equals("0"))) {
            hasStyle = true;
        }
        return hasStyle;
    }

    /**
     * Reads connectivity of the Wi-Fi network type through ConnectivityManager.getNetworkInfo.
     */
    public boolean isWifiConnected() {
        return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    /**
     * A device without a mobile network type gets null network info, which is reported as not
     * connected.
     */
    public boolean isMobileConnected() {
        NetworkInfo mobileInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileInfo != null && mobileInfo.isConnected();
    }

    /**
     * Completes a grouped download without showing anything: it resets the retry counter, marks
     * the row downloaded and asks the BranozaGeoPushService singleton to refresh its geofences.
     */
    @Override
    public void onGroupProcessingComplete(PushNotification message) {

        SharedPreferences downloadRetry = getSharedPreferences("downloadRetryInterval", MODE_PRIVATE);
        if (downloadRetry.contains(message.notificationId)) {
            SharedPreferences.Editor editor = downloadRetry.edit();
            editor.remove(message.notificationId);
            editor.commit();
        }
        ContentValues values = new ContentValues();
        values.put("downloaded", 1);
        getContentResolver().update(BODBContract.baseUri, values, message.appId + "=payload_id", null);
        BranozaGeoPushService.getInstance().refreshGeofences();
    }
    /**
     * Builds the PendingIntent that sends a tap back to onStartCommand. Without an action or
     * target and with selected below 4 it creates a type 7 intent that opens the app with the
     * "default" clicked name. Otherwise selected below 4 gives type 7 with the action value and
     * target, while 4 and up gives type 9 carrying the grid cell.
     */
    private PendingIntent createClickIntent(PushNotification m, Context context, ActionType notificationClickedAction, String notificationClickedActionArg, boolean cancel, int selected) {

        Intent intent = null;

        // Grid cells pass null action and target with selected 4 or more, so they skip this
        // default branch and reach the type 9 path.
        if (selected < 4 && (notificationClickedAction == null || notificationClickedActionArg == null)) {

            intent = new Intent(this, PushMessageService.class);
            intent.putExtra("model", m);
            intent.putExtra("type", 7);
            intent.putExtra("open", true);
            intent.putExtra("cancel", true);
            intent.putExtra("clicked", "default");
            if(m.extras != null){
                intent.putExtra("extra", m.extras);
            }
        } else {
            String clicked = "";
            boolean open = false;
            // For button indexes 0 to 3 the button id picks the broadcast name; index 0 gets the
            // Yes or Accept name and any other index the No or Decline one, and the foreground ids
            // also set open so the app is launched. Buttons must have that index.
            if (selected != -1 && selected < 4 ) {
                if(m.buttons.get(selected).id.equals("bo_yes_no_foreground")){
                    open = true;
                    if(selected == 0){
                        clicked = "onYesNotificationClicked";
                    }else{
                        clicked = "onNoNotificationClicked";
                    }
                }else if(m.buttons.get(selected).id.equals("bo_yes_no_background")){
                    open = false;
                    if(selected == 0){
                        clicked = "onYesNotificationClicked";
                    }else{
                        clicked = "onNoNotificationClicked";
                    }
                }else if(m.buttons.get(selected).id.equals("bo_accept_decline_foreground")){
                    open = true;
                    if(selected == 0){
                        clicked = "onAcceptNotificationClicked";
                    }else{
                        clicked = "onDeclineNotificationClicked";
                    }
                }else if(m.buttons.get(selected).id.equals("bo_accept_decline_background")){
                    open = false;
                    if(selected == 0){
                        clicked = "onAcceptNotificationClicked";
                    }else{
                        clicked = "onDeclineNotificationClicked";
                    }
                }else if(m.buttons.get(selected).id.equals("bo_shop_now")){
                    // Shop, buy and share ids only set the broadcast name and leave open false.
                    clicked = "onShopNotificationClicked";
                }else if(m.buttons.get(selected).id.equals("bo_buy_now")){
                    clicked = "onBuyNotificationClicked";
                }else if(m.buttons.get(selected).id.equals("bo_share")){
                    clicked = "onShareNotificationClicked";
                }
            }

            intent = new Intent(this, PushMessageService.class);
            intent.putExtra("model", m);
            // getValue is only called on this path, which always has a non-null action because of
            // the branch condition above.
            if (selected < 4) {
                intent.putExtra("type", 7);
                intent.putExtra("action", notificationClickedAction.getValue());
                intent.putExtra("deepLink", notificationClickedActionArg);
            } else {
                intent.putExtra("selected", selected);
                intent.putExtra("type", 9);
            }
            // Main-body clicks with selected -1 carry no clicked name, open flag or extra.
            if (selected != -1){
                intent.putExtra("clicked",  clicked);
                intent.putExtra("open",  open);
                if(m.extras != null){
                    intent.putExtra("extra", m.extras);
                }
            }
            // The caller's cancel flag decides whether the type 7 handler cancels the notification
            // after running the action.
            intent.putExtra("cancel", cancel);

        }


        // A fresh random request code per call keeps separate tokens for the body, each button and
        // each carousel item.
        PendingIntent pIntent = PendingIntent.getService(this, Math.abs(requestCodeRandom.nextInt()), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pIntent;
    }

    /**
     * Fallback for buttons whose click intent is null: only indexes 0 and 1 get a type 8 intent
     * carrying the broadcast name as "action", and any other index yields null.
     */
    private PendingIntent createButtonIntent( PushNotification m, Context context, int selected) {

        Intent intent = null;
        PendingIntent pIntent;

        if (selected < 2 ) {
            String clicked = "";
            boolean open = false;
            if(m.buttons.get(selected).id.equals("bo_yes_no_foreground")){
                open = true;
                if(selected == 0){
                    clicked = "onYesNotificationClicked";
                }else{
                    clicked = "onNoNotificationClicked";
                }
            }else if(m.buttons.get(selected).id.equals("bo_yes_no_background")){
                open = false;
                if(selected == 0){
                    clicked = "onYesNotificationClicked";
                }else{
                    clicked = "onNoNotificationClicked";
                }
            }else if(m.buttons.get(selected).id.equals("bo_accept_decline_foreground")){
                open = true;
                if(selected == 0){
                    clicked = "onAcceptNotificationClicked";
                }else{
                    clicked = "onDeclineNotificationClicked";
                }
            }else if(m.buttons.get(selected).id.equals("bo_accept_decline_background")){
                open = false;
                if(selected == 0){
                    clicked = "onAcceptNotificationClicked";
                }else{
                    clicked = "onDeclineNotificationClicked";
                }
            }else if(m.buttons.get(selected).id.equals("bo_shop_now")){
                clicked = "onShopNotificationClicked";
            }else if(m.buttons.get(selected).id.equals("bo_buy_now")){
                clicked = "onBuyNotificationClicked";
            }else if(m.buttons.get(selected).id.equals("bo_share")){
                clicked = "onShareNotificationClicked";
            }

            intent = new Intent(this, PushMessageService.class);
            intent.putExtra("model", m);
            // Type 8 only launches the app if open is set, broadcasts the name locally and
            // cancels; it runs no deep link or URL.
            intent.putExtra("type", 8);
            if(m.extras != null){
                intent.putExtra("extra", m.extras);
            }
            intent.putExtra("open", open);
            intent.putExtra("action", clicked);


            // Button taps through this intent always cancel the notification afterwards.
            intent.putExtra("cancel", true);
            pIntent = PendingIntent.getService(this, Math.abs(requestCodeRandom.nextInt()), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        }else{
            pIntent = null;
        }

        return pIntent;
    }

    /**
     * Type 2 advances the carousel and type 3 moves it back; both handlers read the position from
     * the tracked payload.
     */
    private PendingIntent createFlipIntent(PushNotification m, boolean forward) {
        Intent intent = new Intent(this, PushMessageService.class);
        intent.putExtra("model", m);
        intent.putExtra("type", forward ? 2 : 3);
        PendingIntent pIntent = PendingIntent.getService(this, Math.abs(requestCodeRandom.nextInt()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    /**
     * Type 5 creates or resumes the payload's media player.
     */
    PendingIntent createPlayIntent(PushNotification m) {
        Logger.logDebug("Play Audio Action Intent" , ConfigStore.getInstance(this).loadConfig().isDebug() );

        Intent intent = new Intent(this, PushMessageService.class);
        intent.putExtra("model", m);
        intent.putExtra("type", 5);
        PendingIntent pIntent = PendingIntent.getService(this, Math.abs(requestCodeRandom.nextInt()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }


    /**
     * Type 6 pauses the player and swaps the play and pause buttons back.
     */
    final PendingIntent createPauseIntent(PushNotification m) {
        Logger.logDebug("Pause Audio Action Intent" , ConfigStore.getInstance(this).loadConfig().isDebug() );
        Intent intent = new Intent(this, PushMessageService.class);
        intent.putExtra("model", m);
        intent.putExtra("type", 6);

        PendingIntent pIntent = PendingIntent.getService(this, Math.abs(requestCodeRandom.nextInt()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    /**
     * Type 101 goes through cancelNotification like a swipe, which stops and releases the player
     * for audio payloads.
     */
    private PendingIntent createDismissIntent(PushNotification m) {
        Logger.logDebug("Delete Action Intent" , ConfigStore.getInstance(this).loadConfig().isDebug() );
        Intent intent = new Intent(this, PushMessageService.class);
        intent.putExtra("model", m);
        intent.putExtra("type", 101);
        PendingIntent pDeleteIntent = PendingIntent.getService(this, m.appId + AppUtils.nextRandomInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pDeleteIntent;
    }

    /**
     * AudioFocusReceiver registered for ACTION_HEADSET_PLUG when an audio payload has height 1.
     */
    BroadcastReceiver headsetReceiver = new AudioFocusReceiver(this);
    /**
     * Set lazily in the audio branch of showNotification; code paths that run before that skip
     * focus requests because of their null checks.
     */
    android.media.AudioManager audioManager;
    /**
     * Passed on every focus request and abandon call so they refer to the same listener.
     */
    android.media.AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    /**
     * Returning null makes this a started-only service; all communication arrives through
     * onStartCommand intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null; // Required implementation for a service
    }

    /**
     * Sets up the collaborators used by every onStartCommand branch, resets "current_state" to
     * false and registers the screen-on receiver once.
     */
    @Override
    public void onCreate() {
        super.onCreate();


        payloadStore = new HistoryDao(this);
        resourceHelper = new ResourceLoader(this);
        taskExecutor = JobQueue.getInstance();
        payloadSender = PayloadStoreFactory.getStore(this);
        SharedPreferences prefs = getSharedPreferences("current_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("current_state", false);
        editor.commit();
        // The flag keeps a second registration from happening if this block runs again on the same
        // object.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screenStateReceiver = new PushMessageService$ScreenStateListener();
            registerReceiver(screenStateReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * After unregistering the screen receiver, the service starts itself again with an explicit
     * intent that has no extras; onStartCommand treats it as type 0, which matches no case and
     * only refreshes the instance reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiverRegistered) {
            unregisterReceiver(screenStateReceiver);
        }

        Intent intent = new Intent(getApplicationContext() , this.getClass());
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * Returns null before the first start intent or once the referenced service has been
     * collected.
     */
    public static PushMessageService getInstance() {
        if (instance != null) {
            return (PushMessageService) instance.get();
        }
        return null;
    }

    /**
     * Dispatches on the "type" extra: 1 download, 2 and 3 carousel flip, 5 and 6 audio play and
     * pause, 7 body or button action, 8 fallback button, 9 grid cell, 100 swipe and 101 close. A
     * null intent returns the superclass result; otherwise START_STICKY is returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int ret = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            instance = new WeakReference(this); // keep a reference to the service
            PushNotification message = null;
            int type = 0;
            // A missing type extra reads as -1, which leaves type at 0 and matches no case.
            if (intent.getIntExtra("type", -1) != -1) {

                type = intent.getIntExtra("type", -1);
            }
            try {
                // The model arrives as a Serializable copy, so changes to it do not reach the
                // object stored in payloads; handlers that need the live state look it up by
                // appId.
                if (intent.hasExtra("model")) {
                    message = (PushNotification) intent.getSerializableExtra("model");
                }
                switch (type) {

                    // The download task reports to this service, which decides in
                    // onProcessingComplete or onProcessingFailed whether to show or retry.
                    case 1:
                        PushMediaTask mediaTask = new PushMediaTask(this, message);
                        mediaTask.setListener(this);
                        taskExecutor.enqueue(mediaTask);
                        break;
                    case 8: {
                        String action = intent.getStringExtra("action");
                        String ext_extra = "";
                        if (intent.getStringExtra("extra") != null) {
                            ext_extra = intent.getStringExtra("extra");
                        }
                        // When open is set, the app's launcher activity is started before the
                        // broadcast is sent.
                        if (intent.getBooleanExtra("open" , false)) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                            startActivity(launchIntent);
                        }
                        // The broadcast action is the name chosen in createButtonIntent, sent
                        // locally with the extra text and package name.
                        Intent onClickedIntent = new Intent(action);
                        onClickedIntent.putExtra("ext", ext_extra);
                        onClickedIntent.putExtra("package" , AppUtils.getPackageName(this));
                        LocalBroadcastManager.getInstance(this).sendBroadcast(onClickedIntent);

                        try {
                            // The tracked model decides cancellation; audio, video and countdown
                            // payloads stay posted, and a payload no longer tracked raises an
                            // exception that the empty catch swallows.
                            if (intent.getBooleanExtra("cancel", true)) {
                                PushNotification mModel = (PushNotification) payloads.get(message.appId);
                                if (mModel.templateType != NotificationStyle.AUDIO && mModel.templateType != NotificationStyle.VIDEO && mModel.templateType != NotificationStyle.COUNTDOWN) {
                                    mModel.enabled = true;
                                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotificationManager.cancel(message.appId);
                                    cancelNotification(mModel);
                                }


                            }

                        } catch (Exception e) {
                        }
                        break;
                    }
                    // Moves the carousel forward one step, using the tracked payload's priority
                    // field as the position and rebuilding the big view from a fresh layout before
                    // posting it again under the same id.
                    case 2: {
                        Notification notification = (Notification) notifications.get(message.appId);
                        if (notification != null) {
                            PushNotification payloadMessage = (PushNotification) payloads.get(message.appId);
                            RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.b_o_sdk_notification_item_with_image);
                            // For CAROUSEL the index wraps to 0 at the end: with three items,
                            // position 2 advances to 3 and becomes 0.
                            if (message.templateType == NotificationStyle.CAROUSEL) {
                                payloadMessage.priority = payloadMessage.priority + 1;
                                if (payloadMessage.priority >= payloadMessage.carouselItems.size()) {
                                    payloadMessage.priority = 0;
                                }
                                loadImage(mRemoteViews, R.id.imageView, payloadMessage.carouselItems.get(payloadMessage.priority).imageUrl, payloadMessage.appId);
                                if (payloadMessage.carouselItems.get(payloadMessage.priority).target != null) {
                                    PendingIntent pendingIntent = createClickIntent(payloadMessage, this, payloadMessage.carouselItems.get(payloadMessage.priority).actionType, payloadMessage.carouselItems.get(payloadMessage.priority).target, true, -1);
                                    mRemoteViews.setOnClickPendingIntent(R.id.imageView, pendingIntent);

                                }
                            } else if (message.templateType == NotificationStyle.CAROUSEL_TEXT) {


                                // For CAROUSEL_TEXT the pair shown is (p, p+1), the last item
                                // pairs with item 0, and stepping past the end resets to (0, 1);
                                // with four items, positions 1, 2, 3 show (1,2), (2,3), (3,0), and
                                // the next step shows (0,1).
                                payloadMessage.priority = payloadMessage.priority + 1;
                                int pos1, pos2;
                                if (payloadMessage.priority < payloadMessage.carouselItems.size() - 1) {
                                    pos1 = payloadMessage.priority;
                                    pos2 = payloadMessage.priority + 1;
                                } else {
                                    if (payloadMessage.priority < payloadMessage.carouselItems.size()) {
                                        pos1 = payloadMessage.priority;
                                        pos2 = 0;
                                    } else {
                                        payloadMessage.priority = 0;
                                        pos1 = 0;
                                        pos2 = 1;
                                    }
                                }

                                PushLink left = payloadMessage.carouselItems.get(pos1);
                                PushLink right = payloadMessage.carouselItems.get(pos2);
                                loadImage(mRemoteViews, R.id.imageView1, left.imageUrl, payloadMessage.appId);
                                loadImage(mRemoteViews, R.id.imageView2, right.imageUrl, payloadMessage.appId);
                                SpannableString styledTitle = buildStyledCarouselTitle(left.title);
                                if (styledTitle != null && styledTitle.length() > 0)
                                    mRemoteViews.setTextViewText(R.id.titleMsg1, styledTitle);
                                else if (left.title != null && left.title.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.titleMsg1, Html.fromHtml(left.title));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.titleMsg1, View.GONE);
                                }

                                SpannableString styledDesc = buildStyledCarouselDesc(left.message);
                                if (styledDesc != null && styledDesc.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.descMsg1, styledDesc);
                                } else if (left.message != null && left.message.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.descMsg1, Html.fromHtml(left.message));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.descMsg1, View.GONE);
                                }
                                if (left.name != null && left.name.length() > 0) {

                                    SpannableString styledDesc1 = buildStyledCarouselDesc(left.name);
                                    if (styledDesc1 != null && styledDesc1.length() > 0)
                                        mRemoteViews.setTextViewText(R.id.descMsg11, styledDesc1);
                                    else
                                        mRemoteViews.setTextViewText(R.id.descMsg11, Html.fromHtml(left.name));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.descMsg11, View.GONE);
                                }

                                SpannableString styledTitle1 = buildStyledCarouselTitle(right.title);
                                if (styledTitle1 != null && styledTitle1.length() > 0)
                                    mRemoteViews.setTextViewText(R.id.titleMsg2, styledTitle1);
                                else if (right.title != null && right.title.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.titleMsg2, Html.fromHtml(right.title));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.titleMsg2, View.GONE);
                                }


                                SpannableString styledDesc2 = buildStyledCarouselDesc(right.message);
                                if (styledDesc2 != null && styledDesc2.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.descMsg2, styledDesc2);
                                } else if (right.message != null && right.message.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.descMsg2, Html.fromHtml(right.message));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.descMsg2, View.GONE);
                                }

                                if (right.name != null && right.name.length() > 0) {

                                    SpannableString styledDesc21 = buildStyledCarouselDesc(right.name);
                                    if (styledDesc21 != null && styledDesc21.length() > 0)
                                        mRemoteViews.setTextViewText(R.id.descMsg21, styledDesc21);
                                    else
                                        mRemoteViews.setTextViewText(R.id.descMsg21, Html.fromHtml(right.name));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.descMsg21, View.GONE);
                                }
                                if (left.target != null) {
                                    PendingIntent pendingIntent = createClickIntent(payloadMessage, this, left.actionType, left.target, true, -1);
                                    mRemoteViews.setOnClickPendingIntent(R.id.image_layout1, pendingIntent);

                                }
                                if (right.target != null) {
                                    PendingIntent pendingIntent = createClickIntent(payloadMessage, this, right.actionType, right.target, true, -1);
                                    mRemoteViews.setOnClickPendingIntent(R.id.image_layout2, pendingIntent);

                                }


                            }

                            // The fresh RemoteViews replaces the big view, so only the views set
                            // in this handler are updated.
                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.bigContentView = mRemoteViews;

                            mNotificationManager.notify(message.appId, notification);

                        }

                        break;
                    }
                    // Moves the carousel back one step with the same position field and re-posts
                    // the notification.
                    case 3:
                        Notification notification = (Notification) notifications.get(message.appId);
                        if (notification != null) {
                            PushNotification payloadMessage = (PushNotification) payloads.get(message.appId);

                            RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.b_o_sdk_notification_item_with_image);
                            if (message.templateType == NotificationStyle.CAROUSEL) {

                                // For CAROUSEL a position below 0 wraps to the last item: with
                                // three items, 0 becomes 2.
                                payloadMessage.priority = payloadMessage.priority - 1;
                                if (payloadMessage.priority < 0) {
                                    payloadMessage.priority = payloadMessage.carouselItems.size() - 1;
                                }
                                loadImage(mRemoteViews, R.id.imageView, payloadMessage.carouselItems.get(payloadMessage.priority).imageUrl, payloadMessage.appId);
                                if (payloadMessage.carouselItems.get(payloadMessage.priority).target != null) {
                                    PendingIntent pendingIntent = createClickIntent(payloadMessage, this, payloadMessage.carouselItems.get(payloadMessage.priority).actionType, payloadMessage.carouselItems.get(payloadMessage.priority).target, true, -1);
                                    mRemoteViews.setOnClickPendingIntent(R.id.imageView, pendingIntent);

                                }

                            } else if (payloadMessage.templateType == NotificationStyle.CAROUSEL_TEXT) {


                                // For CAROUSEL_TEXT a non-negative position shows (p, p+1);
                                // stepping back from 0 jumps to the last item paired with item 0,
                                // so with four items 0 goes to (3,0) and then 2 shows (2,3).
                                payloadMessage.priority = payloadMessage.priority - 1;
                                int pos1, pos2 = 0;
                                if (payloadMessage.priority >= 0) {

                                    pos1 = payloadMessage.priority;
                                    pos2 = payloadMessage.priority + 1;

                                } else {

                                    if (payloadMessage.priority < 0) {
                                        payloadMessage.priority = payloadMessage.carouselItems.size() - 1;
                                        pos1 = payloadMessage.priority;
                                        pos2 = 0;
                                    } else {

                                        pos1 = 0;
                                        pos2 = 0;
                                    }

                                }

                                PushLink left = payloadMessage.carouselItems.get(pos1);
                                PushLink right = payloadMessage.carouselItems.get(pos2);

                                loadImage(mRemoteViews, R.id.imageView1, left.imageUrl, payloadMessage.appId);
                                loadImage(mRemoteViews, R.id.imageView2, right.imageUrl, payloadMessage.appId);

                                SpannableString styledTitle = buildStyledCarouselTitle(left.title);
                                if (styledTitle != null && styledTitle.length() > 0)
                                    mRemoteViews.setTextViewText(R.id.titleMsg1, styledTitle);
                                else if (left.title != null && left.title.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.titleMsg1, Html.fromHtml(left.title));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.titleMsg1, View.GONE);
                                }

                                SpannableString styledDesc = buildStyledCarouselDesc(left.message);
                                if (styledDesc != null && styledDesc.length() > 0) {

                                    mRemoteViews.setTextViewText(R.id.descMsg1, styledDesc);
                                } else if (left.message != null && left.message.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.descMsg1, Html.fromHtml(left.message));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.descMsg1, View.GONE);
                                }

                                SpannableString styledTitle1 = buildStyledCarouselTitle(right.title);
                                if (styledTitle1 != null && styledTitle1.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.titleMsg2, styledTitle1);
                                } else if (right.title != null && right.title.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.titleMsg2, Html.fromHtml(right.title));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.titleMsg2, View.GONE);
                                }
                                if (left.name != null && left.name.length() > 0) {

                                    SpannableString styledDesc1 = buildStyledCarouselDesc(left.name);
                                    if (styledDesc1 != null && styledDesc1.length() > 0)
                                        mRemoteViews.setTextViewText(R.id.descMsg11, styledDesc1);
                                    else
                                        mRemoteViews.setTextViewText(R.id.descMsg11, Html.fromHtml(left.name));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.descMsg11, View.GONE);
                                }

                                SpannableString styledDesc2 = buildStyledCarouselDesc(right.message);
                                if (styledDesc2 != null && styledDesc2.length() > 0)
                                    mRemoteViews.setTextViewText(R.id.descMsg2, styledDesc2);
                                else if (right.message != null && right.message.length() > 0) {
                                    mRemoteViews.setTextViewText(R.id.descMsg2, Html.fromHtml(right.message));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.descMsg2, View.GONE);
                                }
                                if (right.name != null && right.name.length() > 0) {

                                    SpannableString styledDesc21 = buildStyledCarouselDesc(right.name);
                                    if (styledDesc21 != null && styledDesc21.length() > 0)
                                        mRemoteViews.setTextViewText(R.id.descMsg21, styledDesc21);
                                    else
                                        mRemoteViews.setTextViewText(R.id.descMsg21, Html.fromHtml(right.name));
                                } else {
                                    mRemoteViews.setViewVisibility(R.id.descMsg21, View.GONE);
                                }


                                if (left.target != null) {
                                    PendingIntent pendingIntent = createClickIntent(payloadMessage, this, left.actionType, left.target, true, -1);
                                    mRemoteViews.setOnClickPendingIntent(R.id.image_layout1, pendingIntent);

                                }
                                if (right.target != null) {
                                    PendingIntent pendingIntent = createClickIntent(payloadMessage, this, right.actionType, right.target, true, -1);
                                    mRemoteViews.setOnClickPendingIntent(R.id.image_layout2, pendingIntent);

                                }


                            }


                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.bigContentView = mRemoteViews;

                            mNotificationManager.notify(message.appId, notification);
                        }


                        break;
                // Starts or resumes playback for the payload and switches the notification to show
                // the pause button.
                case 5:
                    registerReceiver(audioNoisyReceiver, becomingNoisyFilter);
                    if(audioManager != null)
                    audioManager.requestAudioFocus(audioFocusListener, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);
                    Logger.logDebug("Play Audio Action" , ConfigStore.getInstance(this).loadConfig().isDebug() );
                    // The player is keyed by appId, so a second play tap resumes the existing
                    // player instead of creating another.
                    MediaPlayer playerItem = (MediaPlayer) mediaPlayers.get(message.appId);
                    final String url = message.audioUrl;
                    try {
                        if (playerItem == null) {

                        // An http reference is streamed through setDataSource and prepareAsync;
                        // any other value is taken as the name of a raw resource and loaded with
                        // MediaPlayer.create.
                        if(url.startsWith("http")){
                            playerItem = new MediaPlayer();
                            playerItem.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            playerItem.setDataSource(url);
                        }else{
                            playerItem = MediaPlayer.create(PushMessageService.this,resourceHelper.getRawId(url));
                            playerItem.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        }


                        // PlayerPreparedListener receives the prepared player, either
                        // asynchronously after prepareAsync or right away for a bundled sound.
                        PlayerPreparedListener preparedListener = new PlayerPreparedListener(PushMessageService.this);
                        playerItem.setOnPreparedListener(preparedListener);
                        if (url.startsWith("http")) {
                            playerItem.prepareAsync();
                        } else {
                            // MediaPlayer.create has already prepared a bundled sound.
                            preparedListener.onPrepared(playerItem);
                        }
                        // The player is stored before preparation finishes, so a pause tap during
                        // buffering finds it.
                        mediaPlayers.put(message.appId, playerItem);
                        } else {
                            if (!playerItem.isPlaying()) {
                             playerItem.start();
                            }
                        }
                        // The completion listener is set on every play tap with the current
                        // notification and message.
                        final Notification notificationAudio = (Notification) notifications.get(message.appId);
                        playerItem.setOnCompletionListener(new PlayerCompletionListener(this, notificationAudio, message));
                        if (notificationAudio != null) {
                            // Swapping button visibility on the stored notification and calling
                            // startForeground re-posts it with the pause control and keeps the
                            // service in the foreground.
                            notificationAudio.bigContentView.setViewVisibility(R.id.playAudio, View.GONE);
                            notificationAudio.bigContentView.setViewVisibility(R.id.pauseAudio, View.VISIBLE);
                            startForeground(message.appId, notificationAudio);
                        }
                    } catch (Exception e) {
                        Logger.logError("PushMessageService: onStartCommand, unable to create media player:"+e.toString());
                    }


                    break;
                // Pauses only a playing player; the notification is re-posted through
                // startForeground either way so its view stays current.
                case 6:
                    Logger.logDebug("Pause Audio Action" , ConfigStore.getInstance(this).loadConfig().isDebug() );
                    MediaPlayer playerItem2 = (MediaPlayer) mediaPlayers.get(message.appId);
                    Notification notificationAudio = (Notification) notifications.get(message.appId);
                    if (playerItem2 != null && playerItem2.isPlaying()) {
                        playerItem2.pause();
                        if (notificationAudio != null) {
                            notificationAudio.bigContentView.setViewVisibility(R.id.playAudio, View.VISIBLE);
                            notificationAudio.bigContentView.setViewVisibility(R.id.pauseAudio, View.GONE);

                        }
                    }
                    if (notificationAudio != null) {

                            startForeground(message.appId, notificationAudio);
                        }
                    break;
                // Handles body, carousel and button taps: optionally launches the app, broadcasts
                // the clicked name, records an ACTION event, runs the action and then cancels the
                // notification.
                case 7: {
                    int action = 0;

                    // The action extra is the ActionType value set by createClickIntent; 0 from
                    // the default click path matches no type and leaves actionType null.
                    if (intent.getIntExtra("action", 0) != 0) {
                        action = intent.getIntExtra("action", 0);
                    }
                    String ext = "";
                    if (intent.getStringExtra("extra") != null) {
                        ext = intent.getStringExtra("extra");
                    }
                    if (intent.getBooleanExtra("open" , false)) {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        startActivity(launchIntent);
                    }
                    action = intent.getIntExtra("action", 0);
                    // The default path sends the name "default", and main-body clicks with a real
                    // action send no name at all.
                    String clicked = intent.getStringExtra("clicked");
                    Intent onClickedIntent = new Intent(clicked);
                    onClickedIntent.putExtra("ext", ext);
                    onClickedIntent.putExtra("package" , AppUtils.getPackageName(this));
                    LocalBroadcastManager.getInstance(this).sendBroadcast(onClickedIntent);

                    ActionType actionType = null;

                    if(action == ActionType.DEEP_LINK.getValue()){
                        actionType = ActionType.DEEP_LINK;
                    }else if(action == ActionType.LANDING_PAGE.getValue()){
                        actionType = ActionType.LANDING_PAGE;
                    }else if(action == ActionType.URL.getValue()){
                        actionType = ActionType.URL;
                    }else if(action == ActionType.SHARE.getValue()){
                        actionType = ActionType.SHARE;
                    }else if(action == ActionType.MAP.getValue()){
                        actionType = ActionType.MAP;
                    }else if(action == ActionType.CALL.getValue()){
                        actionType = ActionType.CALL;
                    }

                    // The ACTION event carries the resolved action type, which is null for default
                    // clicks.
                    if(payloadSender != null ){
                        BOPayLoad statusPayload = ObjectFormatter.buildPushEventPayload(NotificationStatus.ACTION, message.notificationId, actionType , null);
                        if(statusPayload!= null){
                            payloadSender.savePayload(statusPayload);
                        }
                    }
                    // A null action type makes createActionIntent return null, so send throws and
                    // the exception is ignored here, leaving the default click without an action.
                    try {
                        PendingIntent pendingIntent = createActionIntent(this, actionType, intent.getStringExtra("deepLink"), message.notificationId);
                        pendingIntent.send();
                    }catch (Exception e){
                        //ignore
                    }

                    // Cancel defaults to true when the extra is missing; audio, video and
                    // countdown payloads are never cancelled here.
                    if (intent.getBooleanExtra("cancel", true)) {
                        PushNotification mModel = (PushNotification) payloads.get(message.appId);
                        if (mModel.templateType != NotificationStyle.AUDIO && mModel.templateType != NotificationStyle.VIDEO && mModel.templateType != NotificationStyle.COUNTDOWN) {
                            mModel.enabled = true;
                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.cancel(message.appId);

                            cancelNotification(mModel);
                            Logger.logDebug("Notification Cancelled", ConfigStore.getInstance(this).loadConfig().isDebug());

                        }

                    }
                    break;
                }

                    // Handles a grid cell tap: the selected value minus 4 is the item index, so
                    // selected 6 shows item 2 in the large image with its title and subtitle.
                    case 9:
                        int selected = intent.getIntExtra("selected", 0);

                        // The big view is rebuilt from a fresh layout showing only the selected
                        // item's image, texts and button, using the model from the intent rather
                        // than the tracked one.
                        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.b_o_sdk_notification_item_with_image);
                        loadImage(mRemoteViews, R.id.big_image, message.carouselItems.get(selected - 4).imageUrl, message.appId);
                        if (message.carouselItems.get(selected - 4).title != null && message.carouselItems.get(selected - 4).title.length() > 0) {
                            SpannableString styledTitle = buildStyledCarouselTitle(message.carouselItems.get(selected - 4).title);
                        if (styledTitle != null && styledTitle.length() > 0)
                                mRemoteViews.setTextViewText(R.id.item_title, styledTitle);
                            else
                                mRemoteViews.setTextViewText(R.id.item_title, Html.fromHtml(message.carouselItems.get(selected - 4).title));
                        } else {
                            mRemoteViews.setViewVisibility(R.id.item_title, View.GONE);
                        }


                        if (message.carouselItems.get(selected - 4).message != null && message.carouselItems.get(selected - 4).message.length() > 0) {
                            SpannableString styledDesc = buildStyledCarouselDesc(message.carouselItems.get(selected - 4).message);
                            if (styledDesc != null && styledDesc.length() > 0)
                                mRemoteViews.setTextViewText(R.id.item_subtitle, styledDesc);
                            else
                                mRemoteViews.setTextViewText(R.id.item_subtitle, Html.fromHtml(message.carouselItems.get(selected - 4).message));
                        } else {
                            mRemoteViews.setViewVisibility(R.id.item_subtitle, View.GONE);
                        }
                        // The grid button is rebound to the tapped item's action only when the
                        // banner template has no complete action; otherwise no click action is set
                        // on the rebuilt view.
                        if ((message.bannerTemplate == null || message.bannerTemplate.actionType == null || message.bannerTemplate.target == null)
                                && (message.carouselItems.get(selected - 4).actionType != null) && (message.carouselItems.get(selected - 4).target != null)) {


                            PendingIntent pendingIntent = createClickIntent(message, this, message.carouselItems.get(selected - 4).actionType, message.carouselItems.get(selected - 4).target, true, 0);
                            mRemoteViews.setOnClickPendingIntent(R.id.grid_button, pendingIntent);

                        }
                    // Nothing is posted when the notification is no longer tracked, for example
                    // after it was cancelled.
                    Notification notification1 = (Notification) notifications.get(message.appId);
                    if (notification1 != null) {
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notification1.bigContentView = mRemoteViews;

                        mNotificationManager.notify(message.appId, notification1);
                    }
                    break;

                    // Swipe dismissal runs the full cancellation with the model carried by the
                    // delete intent.
                    case 100:

                        cancelNotification(message);
                        break;

                // The audio close button uses the same cancellation as a swipe.
                case 101:
                        cancelNotification(message);
                        break;

                }

            } catch (Exception e) {
                // Any exception from a case, including a missing model or an out-of-range item
                // index, is logged and the command still returns START_STICKY.
                Logger.logError(e.toString() );
            }
            // START_STICKY asks the system to recreate the service after it is killed, delivering
            // a null intent that returns before this point.
            ret = START_STICKY;
        }
        return ret;
    }
    /**
     * When the app's task is removed, carousel, text carousel and grid payloads are cancelled
     * through cancelNotification; other templates stay posted.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Both tables must be non-empty, so nothing happens when only one of them has entries.
        if (notifications.size() > 0 && payloads.size() > 0) {
            // iterate over a copy, cancelNotification removes entries from payloads
            for (Integer key : new ArrayList<Integer>((Set<Integer>) payloads.keySet())) {
                int notification = key;
                PushNotification mModel = (PushNotification) payloads.get(notification);
                // Each matching payload is cancelled in the notification manager and then fully
                // cleaned up, which also sends its dismissal event.
                if (mModel.templateType == NotificationStyle.CAROUSEL_TEXT || mModel.templateType == NotificationStyle.CAROUSEL || mModel.templateType == NotificationStyle.GRID) {

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(notification);
                    cancelNotification(mModel);

                }
            }

        }
    }
}
