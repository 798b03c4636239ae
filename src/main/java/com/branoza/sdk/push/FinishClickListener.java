/*
 * Click handler that closes the landing page. When the front task holds only this activity, it
 * saves the activity's notificationId under "nid" in the "landing" preferences, finishes the
 * affinity and ends the process. Otherwise it finishes just this activity.
 */
package com.branoza.sdk.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.Logger;

import java.util.List;

class FinishClickListener implements android.view.View.OnClickListener {
	final LandingPageActivity activity;

	FinishClickListener(LandingPageActivity landingPageActivity) {
		activity = landingPageActivity;
	}

	public void onClick(View view) {

		Logger.logDebug("Finish Called",
				ConfigStore.getInstance(activity).loadConfig().isDebug());
		@SuppressWarnings("deprecation")
		List<RunningTaskInfo> task = ((ActivityManager) activity
				.getSystemService(Activity.ACTIVITY_SERVICE)).getRunningTasks(
				10);
		Logger.logDebug(task.get(0).numActivities + "", ConfigStore
				.getInstance(activity).loadConfig().isDebug());

		if (task.get(0).numActivities == 1) {

			// Last activity in the task: remember the notification id and end the process
			SharedPreferences preferences = activity.getSharedPreferences(
					"landing", Activity.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putString("nid", activity.notificationId);
			// commit writes synchronously, so the id is stored before the process is killed a few
			// lines later.
			editor.commit();

			activity.getActivity().finishAffinity();
			activity.getActivity().finish();
			// killProcess ends the process. System.exit is reached only if the thread keeps
			// running after it.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		} else {
			activity.getActivity().finish();
		}

	}
}
