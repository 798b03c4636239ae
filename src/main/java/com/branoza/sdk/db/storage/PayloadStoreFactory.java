/*
 * Hands out one SqlPayloadStore for the process, created on the first call with the application
 * context.
 */
package com.branoza.sdk.db.storage;

import android.content.Context;

public class PayloadStoreFactory {
	private static SqlPayloadStore store = null;
	public static PayloadStore getStore(Context context){
		if (store == null){
			// Later calls return this instance whatever context they pass.
			store = new SqlPayloadStore(context.getApplicationContext());
		}
		return store;
	}
	
}
