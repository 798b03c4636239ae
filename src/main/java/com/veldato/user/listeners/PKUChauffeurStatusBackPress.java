/*
 * Abstract support Fragment base requiring concrete subclasses to implement backPress().
 */
package com.veldato.user.listeners;

import android.support.v4.app.Fragment;

public abstract class PKUChauffeurStatusBackPress extends Fragment {
    public abstract void backPress();
}
