package com.veldato.user.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout that hosts a bottom sheet; OnSheetDismissedListener and ViewTransformer receive it.
 */
public class BottomSheetLayout extends FrameLayout {

	public BottomSheetLayout(Context context) {
		super(context);
	}

	public BottomSheetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
