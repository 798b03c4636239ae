/*
 * Overrides the five-argument replace through which SpannableStringBuilder routes append, insert,
 * delete and replace, so every edit follows the class comment's rules.
 */
package com.veldato.user.utils;

import android.text.SpannableStringBuilder;

/**
 * Editable that keeps only the latest input: an insertion replaces the whole
 * content with the inserted text, and a deletion replaces it with a single
 * placeholder character so that the deletion is still reported as a text change.
 */
public class EditableAccomodatingLatinIMETypeNullIssues extends SpannableStringBuilder
{
	/**
	 * replace copies only the first character of this sequence, so it must hold at least one
	 * character.
	 */
	public static CharSequence ONE_UNPROCESSED_CHARACTER = "/";
	
	EditableAccomodatingLatinIMETypeNullIssues(CharSequence source)
	{
		super(source);
	}

	@Override
	public SpannableStringBuilder replace(int spannableStringStart, int spannableStringEnd, CharSequence replacementSequence, int replacementStart, int replacementEnd)
	{
		SpannableStringBuilder builder;
		// Example: with content "ab", typing "c" gives a non-empty replacement range, so the
		// content becomes "c". Deleting "b" gives an empty replacement over 1..2, so the content
		// becomes the placeholder. An empty replacement over an empty range changes nothing and
		// goes to the base call.
		if (replacementEnd > replacementStart)
		{
			super.replace(0, length(), "", 0, 0);
			builder = super.replace(0, 0, replacementSequence, replacementStart, replacementEnd);
		}
		else if (spannableStringEnd > spannableStringStart)
		{
			super.replace(0, length(), "", 0, 0);
			builder = super.replace(0, 0, ONE_UNPROCESSED_CHARACTER, 0, 1);
		}
		else
		{
			builder = super.replace(spannableStringStart, spannableStringEnd, replacementSequence, replacementStart, replacementEnd);
		}

		return builder;
	}
}
