/*
 * Tracks the app's activity lifecycle and uses it to start message pulls and to show stored in-app
 * messages. Lifecycle callbacks update counters and the current activity, then post tasks
 * (ForegroundTask, PauseStateTask, ResumeStateTask, DestroyCheckTask) on one Handler 500 ms later.
 * Those tasks call back into pullMessages, updateForegroundState, handleBackground or onAppKill.
 * pullMessages runs a launch block guarded by the lbf preference and then calls onForeground.
 * onForeground takes the oldest stored in-app message and schedules ShowInAppTask or
 * ResumeInAppTask. Those tasks read the package-visible fields inBackground, currentActivityName,
 * currentActivity, storage and context directly, so these fields are state shared with them.
 */
package com.branoza.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.storage.EventStore;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.push.InAppActivity;
import com.branoza.sdk.push.InAppMessage;
import com.branoza.sdk.push.LandingPageActivity;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.DeliveryStatus;
import com.branoza.sdk.util.DeviceId;
import com.branoza.sdk.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    Context context = null;
    /**
     * resumedCount and pausedCount only ever grow. Comparing them tells whether every resumed
     * activity has paused since. Example: resume A gives (1,0), then pause A gives (1,1), so
     * pausedCount >= resumedCount.
     */
    private int resumedCount = 0;
    private int pausedCount = 0;
    /**
     * Incremented on create and decremented on destroy. hasActiveActivities and DestroyCheckTask
     * read it.
     */
    private int activityCount = 0;
    /**
     * Starts true. updateForegroundState clears it once pauses catch up with resumes and sets it
     * again when resumes lead. The show and resume tasks act only while it is set.
     */
    boolean inBackground = true;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds this
     * tracker. All delayed tasks posted through it run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Queue of in-app messages. onForeground reads the oldest one, and the show tasks count the
     * queue and delete what they display.
     */
    EventStore storage = null;
    /**
     * Set on create and on resume. pullMessages and the show tasks compare it against
     * InAppActivity and LandingPageActivity.
     */
    String currentActivityName;
    /**
     * Passed to InAppPopup by the show tasks for BASIC layouts.
     */
    Activity currentActivity = null;

    private PayloadStore settingsStorage = null;

    public ActivityTracker(Context context) {
        this.context = context;
        storage = new EventStore(context);
        settingsStorage = PayloadStoreFactory.getStore(context);
    }

    // Show inapp messages while App is in Foreground
    private void onForeground(boolean isForeground) {
        Logger.logDebug("ForeGround " + isForeground, ConfigStore.getInstance(context).loadConfig().isDebug());
        try {
            // An expired message is deleted and the method calls itself. Each level re-reads the
            // oldest event, so it walks forward until it finds a live message or the store is
            // empty.
            InAppMessage oldEvent = storage.getOldestEvent();
            if (oldEvent != null) {
                if (oldEvent.isExpired()) {
                    storage.deleteEvent(oldEvent);
                    onForeground(isForeground);
                } else {
                    long runDelay = 0;
                    BranoZaConfig config = ConfigStore.getInstance(context).loadConfig();
                    SharedPreferences sp = context.getSharedPreferences("delay.db",
                            Context.MODE_PRIVATE);
                    // delay.db holds the id, status and time of an earlier message. When the
                    // oldest message has that id, it goes to ResumeInAppTask instead of
                    // ShowInAppTask. If the id matches but the status is not DISMISSED, nothing is
                    // scheduled.
                    if (oldEvent.notificationId.equals(sp.getString("nid", ""))) {
                        if (sp.getInt("status", 0) == DeliveryStatus.DISMISSED.getCode()) {
                            long timeDiff = System.currentTimeMillis()
                                    - sp.getLong("ts", 0);
                            // Recently dismissed: wait five more minutes
                            if (timeDiff < 300000) {
                                runDelay = 300000;
                            }
                            // The full 300000 ms is added, not the time remaining. Example:
                            // dismissed 2 minutes ago with an initial delay of 3000 ms gives
                            // 303000 ms. Dismissed 6 minutes ago gives just 3000 ms.
                            handler.postDelayed(new ResumeInAppTask(this, oldEvent),
                                    isForeground ? runDelay + config.getInAppInitialDelay()
                                            : runDelay + config.getInAppNextDelay());
                        }
                    } else {
                        // isForeground is true when called from pullMessages, which picks the
                        // initial delay. It is false when called from handleBackground, which
                        // picks the next delay.
                        handler.postDelayed(new ShowInAppTask(this, oldEvent),
                                isForeground ? config.getInAppInitialDelay() : config.getInAppNextDelay());
                    }
                }
            }
        } catch (Exception e) {
            // A failure in the store or the preferences is logged, and nothing is scheduled for
            // this call.
            Logger.logError("BranoZaActivityTracker: onForeground:" + e.toString());
        }
    }

    /**
     * True when at least one activity matches the explicit component under MATCH_DEFAULT_ONLY,
     * that is, when the vendor screen is installed.
     */
    private boolean canResolveIntent(Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Builds an am start command string naming the vendor activity. From API 17 it adds --user
     * with the value from getUserSerial. The Letv and MIUI builders below follow the same pattern.
     */
    private String buildHuaweiCommand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity --user " + getUserSerial();
        } else {
            return "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
        }
    }

    private String buildLetvCommand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return "am start -n com.letv.android.letvsafe/.AutobootManageActivity --user " + getUserSerial();
        } else {
            return "am start -n com.letv.android.letvsafe/.AutobootManageActivity";
        }
    }

    private String buildMiuiCommand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return "am start -n com.miui.powerkeeper/.ui.HiddenAppsContainerManagementActivity --user " + getUserSerial();
        } else {
            return "am start -n com.miui.powerkeeper/.ui.HiddenAppsContainerManagementActivity";
        }
    }

    /**
     * Reaches Process.myUserHandle and UserManager.getSerialNumberForUser through reflection and
     * returns the serial as text. Returns an empty string when the user service is absent, when
     * the serial is null, or when one of the four caught reflection exceptions occurs.
     */
    private String getUserSerial() {
        Object userManager = context.getSystemService(Context.USER_SERVICE);
        if (null == userManager) return "";

        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", (Class<?>[])null);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[])null);

            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long userSerial = (Long)getSerialNumberForUser.invoke(userManager, myUserHandle);

            return userSerial == null ? "" : String.valueOf(userSerial);
        } catch (NoSuchMethodException e) {

        } catch (IllegalArgumentException e) {

        } catch (InvocationTargetException e) {

        } catch (IllegalAccessException e) {

        }
        return "";
    }

    // Pull Notifications
    final void pullMessages() {
        // Skips everything, onForeground included, while an in-app or landing page screen is
        // current. This keeps a shown message from scheduling another one.
        if ((currentActivityName == null || !currentActivityName
                .equalsIgnoreCase(InAppActivity.class.getName()))
                && (currentActivityName == null || !currentActivityName
                .equalsIgnoreCase(LandingPageActivity.class.getName()))) {
            // A missing lbf value reads as 2, so the block runs on first use and then stores 1,
            // which makes later calls skip it. CrashReporter.buildErrorPayload writes 2 back,
            // which reopens the block after a crash report.
            SharedPreferences sp1 = context.getSharedPreferences("lbf", Context.MODE_PRIVATE);
            Editor e1 = sp1.edit();
            Logger.logDebug("Before Pull " + sp1.getInt("lbf", 0),
                    ConfigStore.getInstance(context).loadConfig().isDebug());
            if (sp1.getInt("lbf", 2) == 2) {
                e1.putInt("lbf", 1);
                Logger.logDebug("Pull", ConfigStore.getInstance(context).loadConfig().isDebug());
                // This is a new local Handler bound to the calling thread's Looper, not the field.
                // The pull broadcast goes out 15 seconds later.
                Handler handler = new Handler();
                handler.postDelayed(new PullRequestTask(this), 15000);
                // commit writes synchronously, so the flag is stored before the launch event is
                // logged.
                e1.commit();
                BranoZa.getInstance().logEvents("mobile_app_launched");
                long currTS = 0, lastAlarmTS = 0;
                int counter = 0;
                SharedPreferences spL = context.getSharedPreferences("last_alarm_timestamp", Context.MODE_PRIVATE);
                // For both values, zero means unset. currTS comes from last_alarm_timestamp and
                // lastAlarmTS comes from freq.
                currTS = (spL.getLong("last_alarm_timestamp", 0) != 0) ? spL.getLong("last_alarm_timestamp", 0) : 0;
                lastAlarmTS = (spL.getLong("freq", 0) != 0) ? spL.getLong("freq", 0) : 0;
                Logger.logDebug("Reached Inside a", ConfigStore.getInstance(context).loadConfig().isDebug());
                // Goes on only when freq is set and at least 1800000 ms (30 minutes) old, and when
                // last_alarm_timestamp is set and not later than freq.
                if (lastAlarmTS != 0 && (System.currentTimeMillis() >= (lastAlarmTS + 1800000L))) {
                    Logger.logDebug("Reached Inside b", ConfigStore.getInstance(context).loadConfig().isDebug());
                    if (currTS != 0 && (currTS <= lastAlarmTS)) {
                        Logger.logDebug("Reached Inside c", ConfigStore.getInstance(context).loadConfig().isDebug());
                        // The seconds count is parsed from a string returned by AppUtils. A
                        // non-numeric value throws NumberFormatException out of this method.
                        long secsElapsed = Long.parseLong(AppUtils
                                .elapsedSecondsSince(SystemClock.uptimeMillis()));
                        long millElap = secsElapsed * 1000L;

                        // Continues only when the elapsed time is at least the time that has
                        // passed since freq.
                        if (millElap >= (System.currentTimeMillis() - lastAlarmTS)) {
                            Logger.logDebug("Reached Inside", ConfigStore.getInstance(context).loadConfig().isDebug());
                            // The counter persists across launches. Because commit is synchronous,
                            // the re-read two lines down returns the incremented value.
                            Editor e1_counter = spL.edit();
                            counter = spL.getInt("counter", 0) + 1;
                            e1_counter.putInt("counter", counter);
                            e1_counter.commit();
                            counter = spL.getInt("counter", 0);
                            // Only every third qualifying pass acts. Example: counts 1 and 2 are
                            // only stored; 3 sends the broadcasts and logs, and 6 does so again.
                            if (counter % 3 == 0) {
                                Logger.logDebug("Reached Inside 3", ConfigStore.getInstance(context).loadConfig().isDebug());
                                // Each of the three vendor screens is probed. For each one
                                // present, a broadcast with action com.branoza.UNRESTRICT_PUSH
                                // plus the project id carries the matching command in its command
                                // extra.
                                Intent comp = new Intent();
                                comp.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                                if (canResolveIntent(comp)) {
                                    Intent receiverIntent = new Intent("com.branoza.UNRESTRICT_PUSH."
                                            + ConfigStore.getInstance(context).loadConfig().getProjectId());
                                    receiverIntent.putExtra("command", buildHuaweiCommand());
                                    context.sendBroadcast(receiverIntent);
                                }

                                final Intent compMiui = new Intent();
                                compMiui.setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity");
                                if (canResolveIntent(compMiui)) {
                                    Intent receiverIntent = new Intent("com.branoza.UNRESTRICT_PUSH."
                                            + ConfigStore.getInstance(context).loadConfig().getProjectId());
                                    receiverIntent.putExtra("command", buildMiuiCommand());
                                    context.sendBroadcast(receiverIntent);
                                }

                                final Intent compLetv = new Intent();
                                compLetv.setClassName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
                                if (canResolveIntent(compLetv)) {
                                    Intent receiverIntent = new Intent("com.branoza.UNRESTRICT_PUSH."
                                            + ConfigStore.getInstance(context).loadConfig().getProjectId());
                                    receiverIntent.putExtra("command", buildLetvCommand());
                                    context.sendBroadcast(receiverIntent);
                                }

                                if (BranoZa.getInstance() != null) {
                                    Logger.logDebug("Reached Inside SENT", ConfigStore.getInstance(context).loadConfig().isDebug());
                                    // The event name packs the counter, whole minutes since freq,
                                    // manufacturer, model, device uuid and SDK level. Example:
                                    // counter 3 and 45 minutes gives a name starting
                                    // PULLMESSAGEFAIL3:45|.
                                    String eventName = "PULLMESSAGEFAIL" + counter + ":" + ((System.currentTimeMillis() - lastAlarmTS) / (60 * 1000)) + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + new DeviceId(context).getDeviceUuid() + "|" + Build.VERSION.SDK_INT;
                                    BranoZa.getInstance().logEvents(eventName);
                                }
                            }
                        }
                    }
                }
                
            }
            // Runs on every call that passes the screen check, whether or not the launch block
            // ran, and uses the initial in-app delay.
            onForeground(true);
        }
    }

    // Related to Inapp message
    final void handleBackground() {
        // Used after an in-app message closes. It schedules the next stored message with the next
        // delay instead of the initial one.
        onForeground(false);
    }

    /**
     * Only logs. It is reached when updateForegroundState clears inBackground.
     */
    private void onBackground() {
        Logger.logDebug("Background", ConfigStore.getInstance(context).loadConfig().isDebug());
    }

    final void onAppKill() {
        Logger.logDebug("App Kill", ConfigStore.getInstance(context).loadConfig().isDebug());
    }

    /**
     * Runs 500 ms after a pause or resume, so a pause quickly followed by another activity's
     * resume is judged on both counts. Clears inBackground when pauses have caught up with
     * resumes. Sets it again and calls pullMessages when resumes lead.
     */
    final void updateForegroundState() {
        if (pausedCount >= resumedCount && inBackground) {
            inBackground = false;
            onBackground();
        } else if (resumedCount > pausedCount && !inBackground) {
            inBackground = true;
            pullMessages();
        }
    }


    /**
     * Also logs the current count.
     */
    public boolean hasActiveActivities() {
        Logger.logDebug("" + activityCount, ConfigStore.getInstance(context).loadConfig().isDebug());
        return activityCount > 0;
    }

    /**
     * While inBackground is set, a newly created activity leads to pullMessages 500 ms later
     * through ForegroundTask.
     */
    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState) {
        ComponentName componentName = activity.getComponentName();
        Logger.logDebug("Created " + componentName.getClassName(), ConfigStore.getInstance(context).loadConfig().isDebug());
        activityCount++;
        currentActivityName = activity.getClass().getName();
        currentActivity = activity;
        if (inBackground) {
            handler.postDelayed(new ForegroundTask(this), 500);
        }
    }

    /**
     * DestroyCheckTask reads the count 500 ms later. An activity created within that window keeps
     * onAppKill from running.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCount--;
        ComponentName componentName = activity.getComponentName();
        Logger.logDebug("Destroyed " + componentName.getClassName(), ConfigStore.getInstance(context).loadConfig().isDebug());
        if (!hasActiveActivities()) {
        }
        handler.postDelayed(new DestroyCheckTask(this, activity), 500);
    }

    /**
     * Reports the exit time to BranoZa when the instance exists. The recheck is posted only while
     * inBackground is set, since only then can updateForegroundState clear it.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        ComponentName componentName = activity.getComponentName();
        Logger.logDebug("Paused " + componentName.getClassName(), ConfigStore.getInstance(context).loadConfig().isDebug());
        pausedCount++;
        if (BranoZa.getInstance() != null) {
            BranoZa.getInstance().onExitForeground(System.currentTimeMillis());
        }
        if (inBackground) {
            handler.postDelayed(new PauseStateTask(this), 500);
        }
    }

    /**
     * Records the current activity and reports the entry time before counting the resume. The
     * recheck is posted only while inBackground is clear, since only then can a resume set it.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        ComponentName componentName = activity.getComponentName();
        Logger.logDebug("Resumed " + componentName.getClassName(), ConfigStore.getInstance(context).loadConfig().isDebug());
        currentActivityName = activity.getClass().getName();
        currentActivity = activity;
        if (BranoZa.getInstance() != null) {
            BranoZa.getInstance().onEnterForeground(System.currentTimeMillis());
        }
        resumedCount++;
        if (!inBackground) {
            handler.postDelayed(new ResumeStateTask(this), 500);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Saves the stop time in the stoppedTS preferences through the stopping activity, replacing
     * the previous value.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        ComponentName componentName = activity.getComponentName();
        Logger.logDebug("Stopped " + componentName.getClassName(), ConfigStore.getInstance(context).loadConfig().isDebug());
        Editor editor;
        editor = activity.getSharedPreferences("stoppedTS",
                Context.MODE_PRIVATE).edit();
        editor.putLong("stoppedTS", System.currentTimeMillis());
        editor.commit();
    }
}
