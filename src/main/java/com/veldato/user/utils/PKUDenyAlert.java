/*
 * A single no-argument callback, for code that only needs to know a click happened.
 */
package com.veldato.user.utils;

public interface PKUDenyAlert
{
	public void onClick();
}
