/*
 * Starts the landing-page video. It hides the black overlay and records a PLAY action event for
 * the notification when storage exists. It asks for permanent audio focus on the music stream with
 * the activity's focus listener, then starts the player and hides the play and close buttons.
 */
package com.branoza.sdk.push;

import android.media.AudioManager;
import android.view.View;

import com.branoza.sdk.R;
import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.ActionType;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;

class VideoPlayClickListener implements View.OnClickListener {
    final BranoZaLandingPageVideo video;

    VideoPlayClickListener(BranoZaLandingPageVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        video.findViewById(R.id.black).setVisibility(View.GONE);
        Logger.logDebug("Play Landing Page Video", ConfigStore.getInstance(video).loadConfig().isDebug());
        ActionType action = ActionType.PLAY;
        if (video.storage != null) {
            BOPayLoad actionPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.ACTION, video.videoModel.notificationId, action, null);
            if (actionPayLoad != null) {
                video.storage.savePayload(actionPayLoad);
            }
        }
        // Requesting focus before start lets the focus listener pause or duck this video when
        // another app takes the audio.
        if (video.audioManager != null) {
            // Request audio focus for playback
            video.audioManager.requestAudioFocus(video.focusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        if (video.mediaPlayer != null) {
            video.mediaPlayer.start();
            // Hiding the close button during playback matches VideoPauseClickListener, which shows
            // it again on pause.
            video.playButton.setVisibility(View.GONE);
            video.findViewById(R.id.crossImage).setVisibility(View.GONE);

        }
    }
}
