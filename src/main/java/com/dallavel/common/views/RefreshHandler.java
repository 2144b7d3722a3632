package com.dallavel.common.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the board's next tic when its delayed message arrives.
 */
final class RefreshHandler extends Handler {

    final ColumnsView view;

    RefreshHandler(ColumnsView view) {
        // The handler is bound to the main looper, so tick always runs on the UI thread.
        super(Looper.getMainLooper());

        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every message runs a tic, whatever its what field holds.
        view.tick();
    }
}
