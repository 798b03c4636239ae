/*
 * Pauses the landing-page video when audio is about to become noisy, such as when headphones are
 * unplugged, then shows the play button and saves the playback position.
 */
package com.branoza.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;

class LandingVideoNoisyReceiver extends BroadcastReceiver {
    final BranoZaLandingPageVideo video;

    LandingVideoNoisyReceiver(BranoZaLandingPageVideo video) {
        this.video = video;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // pause playback and remember the position
            if (video.mediaPlayer != null && video.mediaPlayer.isPlaying()) {
                // This runs only for a player that exists and is playing; otherwise nothing is
                // written, and any earlier saved position is kept.
                video.mediaPlayer.pause();
                video.playButton.setVisibility(View.VISIBLE);
                SharedPreferences preferences = video.getSharedPreferences("video", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putInt("video", video.mediaPlayer.getCurrentPosition());
                // commit writes synchronously, so the position is stored before onReceive returns.
                edit.commit();
            }
        }
    }
}
