package com.veldato.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the app's default SharedPreferences. Every setter commits at once, and every getter
 * returns a fixed default when its key was never written.
 */
public class PKUSession {

    private SharedPreferences mySharedPreference;
    private SharedPreferences.Editor mySharedEditor;
    /**
     * Held in memory only and shared by all instances. It is never written to the preferences, so
     * it resets when the process restarts.
     */
    public static String myUserNameStr = "";

    public PKUSession(Context aCtx) {
        mySharedPreference = PreferenceManager.getDefaultSharedPreferences(aCtx);
        // One editor is made per instance and reused by every setter. commit() writes on the
        // calling thread and returns a success flag that these setters ignore.
        mySharedEditor = mySharedPreference.edit();
    }

    /**
     * To put the GCM register id
     *
     * @param aGCMRegisterId String GCM register Id
     */
    public void putGCMRegisterId(String aGCMRegisterId) {
        mySharedEditor.putString("GCMRegisterId", aGCMRegisterId);
        mySharedEditor.commit();
    }

    /**
     * To get the GCM register id
     *
     * @return String GCM Register id
     */
    public String getGCMRegisterId() {
        // An empty string means no id has been stored yet.
        return mySharedPreference.getString("GCMRegisterId", "");
    }

    /**
     * To put the meeting info..
     *
     * @param aMeetingInfo meeting info as String
     */
    public void putMeetingInfo(String aMeetingInfo) {
        mySharedEditor.putString("RTCMeetingInfo", aMeetingInfo);
        mySharedEditor.commit();
    }

    /**
     * To get the meeting info..
     *
     * @return meeting info as String
     */
    public String GetMeetingInfo() {
        return mySharedPreference.getString("RTCMeetingInfo", "");
    }

    /**
     * To put deleted notification messageID
     *
     * @param aMessageIdStr String messageID
     */
    public void putDeletedNotification(String aMessageIdStr) {
        // This key literal is shared with getDeletedNotification. Both must keep this exact
        // spelling, or ids stored earlier are no longer found.
        mySharedEditor.putString("DeltedNotification", aMessageIdStr);
        mySharedEditor.commit();
    }

    /**
     * To get deleted notification messageID
     *
     * @return String MessageId
     */
    public String getDeletedNotification() {
        return mySharedPreference.getString("DeltedNotification", "");
    }

    /**
     * To put Meeting Percentage
     *
     * @param aMeetingPercentage String meeting percentage
     */
    public void putMeetingPercentage(String aMeetingPercentage) {
        mySharedEditor.putString("MeetingPercentage", aMeetingPercentage);
        mySharedEditor.commit();
    }

    /**
     * To get Meeting Percentage
     *
     * @return String meetingpercentage
     */
    public String getMeetingPercentage() {
        // Stored as text, so callers that parse a number must handle the empty default.
        return mySharedPreference.getString("MeetingPercentage", "");
    }

    /**
     * To put Duration Percentage
     *
     * @param aDurationPercentage String durationpercentage
     */
    public void putDurationPercentage(String aDurationPercentage) {
        mySharedEditor.putString("DurationPercentage", aDurationPercentage);
        mySharedEditor.commit();
    }

    /**
     * To get Duration Percentage
     *
     * @return String durationpercentage
     */
    public String getDurationPercentage() {
        return mySharedPreference.getString("DurationPercentage", "");
    }

    /**
     * To put Attendance Criticality
     *
     * @param aAttendanceCriticality String Attendance Criticality
     */
    public void putAttendanceCriticality(String aAttendanceCriticality) {
        mySharedEditor.putString("AttendanceCriticality", aAttendanceCriticality);
        mySharedEditor.commit();
    }

    /**
     * To get Attendance Criticality
     *
     * @return String AttendanceCriticality
     */
    public String getAttendanceCriticality() {
        return mySharedPreference.getString("AttendanceCriticality", "");
    }

    /*Birthday Settings..*/

    /**
     * To put BirthdayDaysToRemind
     *
     * @param aAttendanceCriticality int BirthdayDaysToRemind
     */
    public void putBirthdayDaysToRemind(int aAttendanceCriticality) {
        // Stored as an int. Reading this key with getString would throw ClassCastException, so the
        // type must match on both sides.
        mySharedEditor.putInt("BirthdayDaysToRemind", aAttendanceCriticality);
        mySharedEditor.commit();
    }

    /**
     * To get BirthdayDaysToRemind
     *
     * @return int BirthdayDaysToRemind
     */
    public int getBirthdayDaysToRemind() {
        // Falls back to 3 days when nothing is stored.
        return mySharedPreference.getInt("BirthdayDaysToRemind", 3);
    }

    /**
     * Returns 3 until an int is stored under AppointmentDaysToRemind.
     */
    public int getAppointmentDaysToRemind() {
        return mySharedPreference.getInt("AppointmentDaysToRemind", 3);
    }

    /**
     * To put BirthdayNotification status
     *
     * @param aAttendanceCriticality boolean BirthdayNotification status
     */
    public void putBirthdayNotificationstatus(boolean aAttendanceCriticality) {
        mySharedEditor.putBoolean("BirthdayNotificationstatus", aAttendanceCriticality);
        mySharedEditor.commit();
    }

    /**
     * To get BirthdayNotification status
     *
     * @return boolean BirthdayNotification status
     */
    public boolean getBirthdayNotificationstatus() {
        // Notifications count as enabled until false is stored explicitly.
        return mySharedPreference.getBoolean("BirthdayNotificationstatus", true);
    }

    public boolean getAppointmentNotificationstatus() {
        // Also treated as enabled when the key is absent.
        return mySharedPreference.getBoolean("AppointmentNotificationstatus", true);
    }

    /*Meeting Settings..*/

    /**
     * To put MeetingDaysToRemind
     *
     * @param aAttendanceCriticality int MeetingDaysToRemind
     */
    public void putMeetingDaysToRemind(int aAttendanceCriticality) {
        mySharedEditor.putInt("MeetingDaysToRemind", aAttendanceCriticality);
        mySharedEditor.commit();
    }

    /**
     * To get MeetingDaysToRemind
     *
     * @return int MeetingDaysToRemind
     */
    public int getMeetingDaysToRemind() {
        // The default here is 5 days, not the 3 used for birthdays and appointments.
        return mySharedPreference.getInt("MeetingDaysToRemind", 5);
    }

    /**
     * To put MeetingNotification status
     *
     * @param aAttendanceCriticality boolean MeetingNotification status
     */
    public void putMeetingNotificationstatus(boolean aAttendanceCriticality) {
        mySharedEditor.putBoolean("MeetingNotificationstatus", aAttendanceCriticality);
        mySharedEditor.commit();
    }

    /**
     * To get MeetingNotification status
     *
     * @return boolean MeetingNotification status
     */
    public boolean getMeetingNotificationstatus() {
        return mySharedPreference.getBoolean("MeetingNotificationstatus", true);
    }

    /**
     * To put the spouse flag
     *
     * @param aSpouseFlag spouse flag
     */
    public void putSpouseFlag(String aSpouseFlag) {
        // The bare key "Flag" lives in the app-wide default preferences, so any other writer of
        // "Flag" to that file overwrites this value.
        mySharedEditor.putString("Flag", aSpouseFlag);
        mySharedEditor.commit();
    }

    /**
     * To get the spouse flag
     *
     * @return String spouse flag
     */
    public String getSpouseFlag() {
        return mySharedPreference.getString("Flag", "");
    }

    /**
     * to put EventID
     *
     * @param aEventId Current event Id
     */
    public void putEventId(String aEventId) {
        mySharedEditor.putString("EventId", aEventId);
        mySharedEditor.commit();
    }

    /**
     * To get Event Id
     *
     * @return Current EventId
     */
    public String getEventId() {
        return mySharedPreference.getString("EventId", "");
    }

    public void putEventName(String aEventName) {
        mySharedEditor.putString("EventName", aEventName);
        mySharedEditor.commit();
    }

    public String getEventName() {
        return mySharedPreference.getString("EventName", "");
    }

    public void putUserEventName(String aEventName) {
        mySharedEditor.putString("UserEventName", aEventName);
        mySharedEditor.commit();
    }

    public String getUserEventName() {
        return mySharedPreference.getString("UserEventName", "");
    }

    public void putUserEventId(String aEventId) {
        mySharedEditor.putString("UserEventId", aEventId);
        mySharedEditor.commit();
    }

    public String getUserEventId() {
        return mySharedPreference.getString("UserEventId", "");
    }

    /**
     * To record the latest login time
     *
     * @param aLastLoginTime Latest login time
     */
    public void putLastLoginTime(String aLastLoginTime) {
        mySharedEditor.putString("LastLoginTime", aLastLoginTime);
        mySharedEditor.commit();
    }

    /**
     * To Retrieve Last Login Time
     */
    public String getLastLoginTime() {
        return mySharedPreference.getString("LastLoginTime", "");
    }

    /**
     * To put Meeting Notification Limit
     *
     * @param aSpouseFlag Meeting Notification Limit
     */
    public void putMeetingNotifyLimit(String aSpouseFlag) {
        // The limit is kept as a string; an empty result means it was never set.
        mySharedEditor.putString("MeetingNotifyLimit", aSpouseFlag);
        mySharedEditor.commit();
    }

    /**
     * To get Meeting Notification Limit
     *
     * @return String
     */
    public String getMeetingNotifyLimit() {
        return mySharedPreference.getString("MeetingNotifyLimit", "");
    }

    /**
     * To put Birthday Notification Limit
     *
     * @param aSpouseFlag Birthday Notification Limit
     */
    public void putBirthdayNotifyLimit(String aSpouseFlag) {
        mySharedEditor.putString("BirthdayNotifyLimit", aSpouseFlag);
        mySharedEditor.commit();
    }

    /**
     * To get Birthday Notification Limit
     *
     * @return String
     */
    public String getBirthdayNotifyLimit() {
        return mySharedPreference.getString("BirthdayNotifyLimit", "");
    }

    /**
     * To put NotificationHub Notification Limit
     *
     * @param aSpouseFlag NotificationHub Notification Limit
     */
    public void putNotificationHubNotifyLimit(String aSpouseFlag) {
        mySharedEditor.putString("NotificationHubNotifyLimit", aSpouseFlag);
        mySharedEditor.commit();
    }

    /**
     * To get NotificationHub Notification Limit
     *
     * @return String
     */
    public String getNotificationHubNotifyLimit() {
        return mySharedPreference.getString("NotificationHubNotifyLimit", "");
    }

    /*News...*/
    public void putNewsCategoryId(String aNewsCategoryId) {
        mySharedEditor.putString("NewsCategoryId", aNewsCategoryId);
        mySharedEditor.commit();
    }


    public String getNewsCategoryId() {
        return mySharedPreference.getString("NewsCategoryId", "");
    }

    public void putNewsCategoryName(String aNewsCategoryName) {
        mySharedEditor.putString("NewsCategoryName", aNewsCategoryName);
        mySharedEditor.commit();
    }


    public String getNewsCategoryName() {
        return mySharedPreference.getString("NewsCategoryName", "");
    }

    /**
     * To put the change chapter status
     *
     * @param aChapterStatus chapter status
     */
    public void putChangeChapterStatus(String aChapterStatus) {
        mySharedEditor.putString("ChangeChapterStatus", aChapterStatus);
        mySharedEditor.commit();
    }

    /**
     * To get the change chapter status
     *
     * @return chapter status
     */
    public String getChangeChapterStatus() {
        return mySharedPreference.getString("ChangeChapterStatus", "");
    }
}
