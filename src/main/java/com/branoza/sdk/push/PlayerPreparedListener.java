/*
 * Starts playback as soon as a MediaPlayer finishes asynchronous preparation, and skips start()
 * when the player is already playing.
 */
package com.branoza.sdk.push;

import android.media.MediaPlayer;

//Media preparation completed. Start playing the audio.
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final PushMessageService service;

    PlayerPreparedListener(PushMessageService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        //start audio player
        if (!player.isPlaying())
            player.start();
    }
}
