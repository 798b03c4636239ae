/*
 * Holds the C2D_MESSAGE permission name string used for GCM messaging.
 */
package com.veldato.user;

public final class Manifest { 

	public static final class permission { 

		public static final String C2D_MESSAGE="com.veldato.user.permission.C2D_MESSAGE"; 

	} 

}
