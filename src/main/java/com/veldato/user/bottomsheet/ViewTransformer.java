/*
 * Maps a sheet's progress, together with its min and max, to changes on the sheet view and to a
 * dim alpha value.
 */
package com.veldato.user.bottomsheet;

import android.view.View;

public interface ViewTransformer {

    public abstract void transformView(float progress, float min, float max, BottomSheetLayout parent, View sheet);

    public abstract float getDimAlpha(float progress, float min, float max, BottomSheetLayout parent, View sheet);
}
