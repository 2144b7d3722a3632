package com.dallavel.common.views;

import android.media.MediaPlayer;

/**
 * Releases the player of a match sound once it has finished.
 */
final class WinSoundListener implements MediaPlayer.OnCompletionListener {

    final ColumnsView view;

    WinSoundListener(ColumnsView view) {
        this.view = view;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // This frees the player's native resources, so the player must not be used after this
        // call.
        player.release();
    }
}
