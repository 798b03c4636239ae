/*
 * Abstract FragmentManagePermission base; every concrete subclass must supply a backPress()
 * implementation.
 */
package com.veldato.user.listeners;

import permission.auron.com.marshmallowpermissionhelper.FragmentManagePermission;

public abstract class PKUMaintenanceRequestBackPress extends FragmentManagePermission {
    public abstract void backPress();
}
