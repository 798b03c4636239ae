/*
 * Receives GCM callbacks: a registration id is saved to PKUPreference, and each incoming message
 * is shown to the user and wakes the screen. onMessage reads the "message" extra and passes it to
 * generateNotification. That method sends an in-app "tag_alert" broadcast when PKUHelper reports
 * the app is not in the background. Otherwise it posts a system notification that opens
 * PKUMenuActivity. After notifying, onMessage holds a screen-waking wake lock that a Timer
 * releases five seconds later, while the unregister and error callbacks only log.
 */
package com.veldato.user;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.veldato.user.activities.PKUMenuActivity;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Timer;
import java.util.TimerTask;

/*
 * Implementation of GCMBaseIntentService
 */
public class GCMIntentService extends GCMBaseIntentService implements
        PKUCommonValues, PKUBundleTags {

    private static final String TAG = GCMIntentService.class.getSimpleName();
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Place here your
                                                         // Google project id
    private PKUPreference myPrefs;

    /**
     * The GCM base class is constructed with SENDER_ID, the same constant PKUApplication passes to
     * BranoZaConfig.init.
     */
    public GCMIntentService() {
        super(SENDER_ID);
    }

    /**
     * Method called on device registered *
     * 
     * @param context
     *            :
     * @param registrationId
     *            : gcm registration id, stored in the preferences.
     * */
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.e(TAG, "onRegistered GCM: registrationId=" + registrationId);


        try {
            // Only a non-empty id is stored. A null id throws here and is caught, so nothing is
            // saved.
            if (registrationId.length() > 0) {
                myPrefs = new PKUPreference(context);
                myPrefs.putGCMRegisterId(registrationId);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Method called on device un registered *
     * */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.e(TAG, "onUnregistered: registrationId=" + registrationId);

    }

    /**
     * Method called on Receiving a new message *
     * */
    @Override
    protected void onMessage(Context context, Intent data) {
        try {
            myPrefs = new PKUPreference(context);

            // A missing "message" extra leaves this null. generateNotification then throws on its
            // equals check and swallows the error, so nothing is shown, but the wake lock below is
            // still taken.
            String message = data.getStringExtra("message");

            generateNotification(context, message);
            /* Force Wake lock to 5 sec */
            final PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock
            // is acquired, so the message is noticed on a sleeping device.
            final PowerManager.WakeLock mWakelock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
            mWakelock.acquire();
            // Timer before putting Android Device to sleep mode.
            Timer timer = new Timer();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    mWakelock.release();
                }
            };

            // The task runs on the Timer's own thread 5000 ms later and releases the lock. The
            // final local reference is what keeps the lock reachable from the anonymous task.
            timer.schedule(task, 5000L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generateNotification(final Context context, String message) {

        try {

            // Posting to the main looper runs the badge update on the UI thread, because this
            // method is reached from the intent service's worker thread.
            Handler ha = new Handler(Looper.getMainLooper());
            ha.post(new Runnable() {
                @Override
                public void run() {
                    setBadgeCount(context, "1");
                }
            });

            int currentapiVersion = android.os.Build.VERSION.SDK_INT;


            Intent intent = new Intent(context, PKUMenuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // notification. SINGLE_TOP avoids stacking another PKUMenuActivity when one is already
            // on top.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long aCurrentTime = PKUHelper.getCurrentTimeInMilliseconds();

            // An empty message produces neither a broadcast nor a notification.
            if (!message.equals("")) {

                if (!PKUHelper.isAppIsInBackground(context)) {

                    // Foreground receivers of "tag_alert" must read the "Bundle" extra and then
                    // its "NOTIFICATION_MSG" string.
                    Bundle aBundle = new Bundle();
                    aBundle.putString("NOTIFICATION_MSG", message);
                    Intent aIntent = new Intent("tag_alert");
                    aIntent.putExtra("Bundle", aBundle);
                    context.sendBroadcast(aIntent);

                } else {

                    Notification notification = null;

                    // Below API 11 the legacy constructor is used, taking the icon, the app name
                    // as ticker text and the time. The builder branch adds the title, the message
                    // text and the content intent.
                    if (currentapiVersion < 11) {
                        notification = new Notification(
                                R.drawable.ic_launcher, context.getString(R.string.app_name),
                                aCurrentTime);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    } else {
                        notification = new Notification.Builder(context)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setWhen(aCurrentTime)
                                .setContentTitle(context.getString(R.string.app_name))
                                .setContentText(message).setContentIntent(pIntent)
                                .getNotification();

                    }

                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    // Set the default notification option
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;

                    NotificationManager manager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    // Using R.string.app_name as the notification id means each new message
                    // replaces the previous notification instead of adding another.
                    manager.notify(R.string.app_name, notification);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void setBadgeCount(final Context aContext, final String aNotificationCount) {
    }

    /**
     * Method called on Error *
     * */
    @Override
    protected void onError(Context context, String errorId) {
        Log.e(TAG, "onError: errorId=" + errorId);
    }

}
