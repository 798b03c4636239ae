/*
 * Records uncaught exceptions as a JSON error report in shared preferences, then passes the crash
 * on to the handler that was the default when this reporter was built. uncaughtException prints
 * the stack trace, lifts StrictMode limits for the thread, picks an error type from the
 * exception's cause and calls buildErrorPayload. That method also resets the lbf launch flag that
 * ActivityTracker.pullMessages reads.
 */
package com.branoza.sdk.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.StrictMode;
import android.util.Log;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.DeviceProperties;
import com.branoza.sdk.util.ErrorType;
import com.branoza.sdk.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final Context context;
    String simpleClassName;
    private PayloadStore storage = null;
    /**
     * Captured in the constructor from whatever default handler is set at that moment.
     * uncaughtException forwards to it unless it is this object.
     */
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashReporter(Context context) {
        this.context = context;
        this.simpleClassName = context.getClass().getSimpleName();
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        storage = PayloadStoreFactory.getStore(context);
    }

    /**
     * Builds an inner object e with the exception class, messages and stack trace, plus the top
     * frame of the cause when there is one. The outer report adds device properties, a title, the
     * time, the session and the project id. It is written under a single key in exception.db, so
     * each crash replaces the report stored before it.
     */
    public static BOPayLoad buildErrorPayload(Context context, Throwable ex, StringWriter stackTrace,
                                               int appState, ErrorType errorType) {
        BranoZaConfig config = ConfigStore.getInstance(context).loadConfig();
        JSONObject contextException = new JSONObject();
        try {
            // Writing 2 makes the next ActivityTracker.pullMessages run its launch block again.
            SharedPreferences sp1 = context.getSharedPreferences("lbf", Context.MODE_PRIVATE);
            Editor e1 = sp1.edit();
            e1.putInt("lbf", 2);
            e1.commit();
            contextException.put("Exception_Class_Name", ex.getClass());
            if (ex.getCause() != null) {
                // Only the first frame of the cause's stack is recorded, which is where the cause
                // was thrown.
                contextException.put("Throwing_Class_Name", ex.getCause().getStackTrace()[0]
                        .getClassName());
                contextException.put("Throwing_Method_Name", ex.getCause().getStackTrace()[0]
                        .getMethodName());
                contextException.put("Throwing_Line_Number", ex.getCause().getStackTrace()[0]
                        .getLineNumber());
                contextException.put("Throwing_File_Name", ex.getCause().getStackTrace()[0]
                        .getFileName());
                contextException.put("Cause", ex.getCause());
            }
            contextException.put("ExceptionMessage", ex.getMessage());
            contextException.put("Localized_Message", ex.getLocalizedMessage());
            contextException.put("Stack_Trace", stackTrace);

        } catch (JSONException e) {
            // A JSON failure here is only logged, and the outer report below is still built with
            // the fields added so far.
            Log.e("" + context.getPackageName(), "JSON Exception");
        }

        try {

            JSONObject contextExcepJsonObject = new JSONObject();
            contextExcepJsonObject.put("e",
                    contextException);

            contextExcepJsonObject.put("d",
                    new DeviceProperties(context).getDeviceProperties(true));
            contextExcepJsonObject.put("s",
                    1);

            // The title joins the app label, the error type and the project id with colons.
            contextExcepJsonObject.put("t",
                    AppUtils.getAppLabel(context)
                            + ":"
                            + errorType
                            + ":"
                            + config.getProjectId());
            contextExcepJsonObject.put("ts",
                    AppUtils.currentTimeSeconds());

            // The session id is added only when the BranoZa singleton exists.
            if (BranoZa.getInstance() != null) {
                contextExcepJsonObject.put("sid",
                        BranoZa.getInstance().getSessionId(true));
            }

            // Add Project ID along with key
            contextExcepJsonObject.put("pid", ConfigStore.getInstance(context).loadConfig().getProjectId());

            SharedPreferences sp = context.getSharedPreferences("exception.db",
                    Context.MODE_PRIVATE);
            // commit is synchronous, so the report is on disk before control returns to
            // uncaughtException and the previous handler.
            Editor e = sp.edit();
            e.putString("exception", contextExcepJsonObject.toString());
            e.commit();

        } catch (JSONException bodyEx) {
            Logger.logError("ObjectFormatter:ErrorReportingEvent :" + bodyEx.toString());
        }
        return null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stackTrace = new StringWriter();
        ex.printStackTrace(new PrintWriter(stackTrace, true));
        // permitAll lets the synchronous preference writes run on this thread without StrictMode
        // penalties.
        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(tp);

        // A cause whose top frame is in com.branoza.sdk is BO_EXCEP with state 0. No cause is
        // UNKNOWN_EXCEP, and any other cause is CLIENT_EXCEP; both use state 1.
        try {
            if (ex.getCause() != null && ex.getCause().getStackTrace()[0].getClassName().contains("com.branoza.sdk")) {
                buildErrorPayload(context, ex, stackTrace, 0, ErrorType.BO_EXCEP);
            } else if (ex.getCause() == null) {
                buildErrorPayload(context, ex, stackTrace, 1, ErrorType.UNKNOWN_EXCEP);
            } else {
                buildErrorPayload(context, ex, stackTrace, 1, ErrorType.CLIENT_EXCEP);
            }
        } finally {
            // The handler in place before this one (on Android, the one that ends the app) gets
            // the crash as well.
            if (previousHandler != null && previousHandler != this) {
                previousHandler.uncaughtException(thread, ex);
            }
        }
    }
}
