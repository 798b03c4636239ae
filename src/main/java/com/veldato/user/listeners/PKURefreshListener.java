package com.veldato.user.listeners;

public interface PKURefreshListener {
    /**
     * @method onRefreshLayoutClick();
     * @description This interface is used to process the click event in Refresh Layout.
     */
    public void onRefreshLayoutClick();
}
