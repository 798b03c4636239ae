/*
 * Pauses the landing-page video only if it is playing, then shows the play and close buttons.
 * Unlike the focus-loss path, it does not save the playback position.
 */
package com.branoza.sdk.push;

import android.view.View;

import com.branoza.sdk.R;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.Logger;

class VideoPauseClickListener implements View.OnClickListener {
    final BranoZaLandingPageVideo video;

    VideoPauseClickListener(BranoZaLandingPageVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("Pause Landing Page Video", ConfigStore.getInstance(video).loadConfig().isDebug());
        if (video.mediaPlayer != null && video.mediaPlayer.isPlaying()) {
            video.mediaPlayer.pause();
            video.playButton.setVisibility(View.VISIBLE);
            video.findViewById(R.id.crossImage).setVisibility(View.VISIBLE);

        }
    }
}
