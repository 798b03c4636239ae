package com.branoza.sdk.util;

/**
 * Constants carry no data; reordering them changes their ordinal() values.
 */
public enum NotificationStyle {

	BASIC, ANIMATION, CAROUSEL, VIDEO, AUDIO, CAROUSEL_TEXT, GRID, COUNTDOWN, GIF

}
