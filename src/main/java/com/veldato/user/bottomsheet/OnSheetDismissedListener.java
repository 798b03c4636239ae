/*
 * Callback run when a BottomSheetLayout's sheet is dismissed, receiving that layout.
 */
package com.veldato.user.bottomsheet;

public interface OnSheetDismissedListener {

    public abstract void onDismissed(BottomSheetLayout bottomSheetLayout);
}
