/*
 * Abstract FragmentManagePermission base that obliges each concrete fragment to implement
 * backPress().
 */
package com.veldato.user.listeners;

import permission.auron.com.marshmallowpermissionhelper.FragmentManagePermission;

public abstract class PKUBatteryRequestBackPress extends FragmentManagePermission {
    public abstract void backPress();
}
