// Stand-in for Google Cloud Messaging / Instance ID (not runnable here): hands out a local token; messages arrive as service intents.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
