/*
 * Rewinds the beep player to the start when playback ends, so the next start() in
 * playBeepAndVibrate replays the whole sound.
 */
package com.common.zxing;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureActivity activity;

    PlayerCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }

}
