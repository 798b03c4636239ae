/*
 * Wraps a Dialog as a borderless, transparent loading indicator whose progress_view animation
 * starts on each show(); dismiss() cancels the dialog.
 */
package com.veldato.user.alerts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.veldato.user.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

/**
 * <h><strong>FullTank</strong></h>
 * <p>
 *     This is the custom progress dialog
 * </p>
 *
 * */

public class ProgressLoading {
    Dialog myDialog;

    public ProgressLoading(FragmentActivity mContext){
        myDialog = new Dialog(mContext);
        ClassAndWidgetInitialise();
    }

    private void ClassAndWidgetInitialise() {
        // requestWindowFeature must run before setContentView, or the Dialog throws once content
        // exists. The window is then made non-focusable and undimmed, so the screen behind stays
        // visible and undarkened.
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        myDialog.setContentView(R.layout.dialog_progress);
    }

    public void show() {
        CircularProgressView circularProgressView = (CircularProgressView) myDialog.findViewById(R.id.progress_view);
        circularProgressView.startAnimation();
        myDialog.show();
    }

    public void setCancellable(boolean b) {
        myDialog.setCancelable(false);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener mCancelListener) {
    }

    public void dismiss(){
        // Uses cancel() rather than dismiss(), so any cancel listener set on the Dialog also
        // fires.
        myDialog.cancel();
    }
}
