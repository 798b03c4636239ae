/*
 * Contract for a fragment shown as a bottom sheet in a container view, added through a
 * FragmentManager or an existing FragmentTransaction, with its own ViewTransformer and dismiss
 * calls.
 */
package com.veldato.user.bottomsheet;

import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public interface BottomSheetFragmentInterface {

    public abstract ViewTransformer getViewTransformer();

    public abstract void show(FragmentManager fragmentManager, @IdRes int containerViewId);

    public abstract int show(FragmentTransaction transaction, @IdRes int containerViewId);

    public abstract void dismiss();

    public abstract void dismissAllowingStateLoss();
}
