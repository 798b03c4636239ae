/*
 * Declares two boolean queries, isReady and isCompleted, for playback state.
 */
package com.branoza.sdk.push;

public interface PlaybackControl {
	abstract boolean isReady();
	abstract boolean isCompleted();
}
