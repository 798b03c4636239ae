/*
 * Contract for storing BOPayLoad records: fetch the latest, save one, delete one.
 */
package com.branoza.sdk.db.storage;

import com.branoza.sdk.model.BOPayLoad;

public interface PayloadStore {
	public BOPayLoad getLatest();
	public void savePayload(BOPayLoad payload);
	public void deletePayload(BOPayLoad payload);
}
