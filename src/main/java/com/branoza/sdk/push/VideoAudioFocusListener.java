/*
 * Reacts to audio focus changes for the landing-page video. A permanent or transient loss pauses a
 * playing video, shows the play button and saves the playback position in the "video" preferences.
 * A duck request lowers the volume, and regaining focus raises it back. Other focus codes do
 * nothing.
 */
package com.branoza.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;

class VideoAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final BranoZaLandingPageVideo video;

    VideoAudioFocusListener(BranoZaLandingPageVideo video) {
        this.video = video;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: pause and remember the position
                if (video.mediaPlayer != null && video.mediaPlayer.isPlaying()) {
                    video.mediaPlayer.pause();
                    video.playButton.setVisibility(View.VISIBLE);
                    // The position is written under the key "video" with commit, so it is on disk
                    // before the call returns. VideoCloseClickListener clears this same file when
                    // the page closes.
                    SharedPreferences preferences = video.getSharedPreferences("video", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("video", video.mediaPlayer.getCurrentPosition());
                    edit.commit();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time: pause and remember the position
                if (video.mediaPlayer != null && video.mediaPlayer.isPlaying()) {
                    video.mediaPlayer.pause();
                    video.playButton.setVisibility(View.VISIBLE);
                    SharedPreferences preferences = video.getSharedPreferences("video", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("video", video.mediaPlayer.getCurrentPosition());
                    edit.commit();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing at an attenuated level
                if (video.mediaPlayer != null) {
                    // 0.2 is a fifth of full volume on both channels; the GAIN case below resets
                    // it.
                    video.mediaPlayer.setVolume(0.2f, 0.2f);
                }
                break;

            case AudioManager.AUDIOFOCUS_GAIN:
                // Regaining focus restores full volume.
                if (video.mediaPlayer != null) {
                    // Playback is not restarted here; after a loss, the user resumes with the play
                    // button.
                    video.mediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;
        }
    }
}
