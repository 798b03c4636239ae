// Stand-in for the Facebook SDK share dialog (not runnable here): starts nothing, records the content shown.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static ShareLinkContent sLastShown;

    public static void show(Activity activity, ShareLinkContent content) {
        Log.i("ShareDialog", "share " + content.getContentUrl() + " : " + content.getContentTitle());
        synchronized (ShareDialog.class) {
            sLastShown = content;
        }
    }

    public static synchronized ShareLinkContent getLastShownContent() {
        return sLastShown;
    }
}
