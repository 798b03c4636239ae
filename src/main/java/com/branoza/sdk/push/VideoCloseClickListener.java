/*
 * Handles the video page's close button. It drops the saved playback position, records a CANCELLED
 * event for the notification and deletes the SDK directory named by the app id. It then either
 * finishes the activity or, if this is the only activity in the foreground task, ends the whole
 * process.
 */
package com.branoza.sdk.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;

import java.util.List;

class VideoCloseClickListener implements View.OnClickListener {
    final BranoZaLandingPageVideo video;

    VideoCloseClickListener(BranoZaLandingPageVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("Pause Landing Page Video", ConfigStore.getInstance(video).loadConfig().isDebug());

        SharedPreferences preferences = video.getSharedPreferences("video", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing the file removes the position that VideoAudioFocusListener stores on focus
        // loss.
        editor.clear();
        editor.commit();

        if (video.storage != null) {
            BOPayLoad actionPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.CANCELLED, video.videoModel.notificationId, null, null);
            if (actionPayLoad != null) {
                video.storage.savePayload(actionPayLoad);
            }
        }
        AppUtils.deleteBranozaDir(video, "" + video.videoModel.appId);
        ActivityManager am = (ActivityManager) video.getSystemService(Context.ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground task.
        List taskList = am.getRunningTasks(10);
        Logger.logDebug("" + ((ActivityManager.RunningTaskInfo) taskList.get(0)).numActivities, ConfigStore.getInstance(video).loadConfig().isDebug());
        // With a single activity in the task, the notification id is saved to "video_landing"
        // before the process is killed, so it survives the exit. Otherwise only this activity
        // closes.
        if (((ActivityManager.RunningTaskInfo) taskList.get(0)).numActivities == 1) {
            SharedPreferences preferences1 = video.getSharedPreferences("video_landing", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = preferences1.edit();
            editor1.putString("nid", video.videoModel.notificationId);
            editor1.commit();
            video.finishAffinity();
            video.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } else {
            video.finish();
        }

    }
}
