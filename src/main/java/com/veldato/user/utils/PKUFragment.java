/*
 * Fragment base that requires every subclass to implement a boolean-returning resume hook.
 */
package com.veldato.user.utils;

import android.support.v4.app.Fragment;

public abstract class PKUFragment extends Fragment
{
	public abstract boolean onResumeFragment();
}
