/*
 * Handles a package broadcast for this app's own package. It uses a text file named after the
 * package, at the root of external storage, to tell a first install from a reinstall. When the
 * file is absent, it logs "Install", creates the file through FileUtils and stores createFile =
 * true. When the file exists, it stores createFile = false and logs "ReInstall". Broadcasts for
 * other packages are ignored.
 */
package com.branoza.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.FileUtils;

import java.io.File;

class PackageInstallReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // The data string has the form "package:com.x". Taking the text after the first colon
        // gives "com.x".
        String packageName = intent.getDataString().substring(intent.getDataString().indexOf(":") + 1);
        if (packageName.equals(AppUtils.getPackageName(context))) {

            // Without a BranoZa instance, no event is logged and no preference is written.
            if (BranoZa.getInstance()!=null)
            {
                String logFilename = android.os.Environment.getExternalStorageDirectory()
                        + File.separator + AppUtils.getPackageName(context) + ".txt";

                File f = new File(logFilename);
                if(!(f.exists()))
                {
                    //file not exists
                    BranoZa.getInstance().logEvents("Install");
                    FileUtils.createLogFile(context);
                    SharedPreferences sharedPreferences = context.getSharedPreferences("createFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor createFileEditor = sharedPreferences.edit();
                    createFileEditor.putBoolean("createFile", true);
                    // commit writes synchronously, so the flag is on disk before the receiver goes
                    // on.
                    createFileEditor.commit();

                }
                else {
                    //file exists
                    SharedPreferences sharedPreferences = context.getSharedPreferences("createFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor createFileEditor = sharedPreferences.edit();
                    createFileEditor.putBoolean("createFile", false);
                    createFileEditor.commit();
                    BranoZa.getInstance().logEvents("ReInstall");
                }


            }
            // This unregisters after handling the own package even when no BranoZa instance
            // exists, so at most one own-package broadcast is processed.
            context.unregisterReceiver(BranoZa.receiver);
        }
    }
}
