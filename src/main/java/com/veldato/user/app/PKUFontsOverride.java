package com.veldato.user.app;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default faces (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) with a
 * font from the assets, so views that use that face get the app font. A missing font or a field
 * that cannot be written leaves the face as it was.
 */
public class PKUFontsOverride {

	public static void setDefaultFont(Context aContext, String aStaticTypefaceFieldName,
			String aFontAssetName) {
		try {
			Typeface aTypeface = Typeface.createFromAsset(aContext.getAssets(), aFontAssetName);
			Field aField = Typeface.class.getDeclaredField(aStaticTypefaceFieldName);
			aField.setAccessible(true);
			aField.set(null, aTypeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
