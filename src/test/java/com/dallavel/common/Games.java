package com.dallavel.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dallavel.common.views.ColumnsView;
import com.dallavel.free.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: a fresh database and clock for each test, and a game started as MainActivity
 * starts it.
 */
final class Games {

    /** 2026-06-01, so the app's clock reads as on a device. */
    static final long NOW = 1780272000000L;

    static void freshStart() throws Exception {
        // The helper is a static singleton and would keep the database of the test before.
        Field instance = HighScoresDatabase.class.getDeclaredField("instance");
        // getDeclaredField returns the private field, which cannot be read without this.
        instance.setAccessible(true);
        // Closing first releases the open handle to the previous test's database.
        if (instance.get(null) != null) {
            ((HighScoresDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
        // A fixed clock makes the stored dates and measured durations the same on every run.
        SystemClock.setCurrentTimeMillis(NOW);
    }

    static void setSounds(boolean on) {
        // commit writes synchronously, so the activity started next already sees the value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("P_PLAY_SOUNDS", on).commit();
    }

    static ActivityController<GameActivity> start(boolean resume) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        // true restores the saved game; false starts a new one.
        intent.putExtra("RESUME", resume);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        // Runs the messages posted during setup, so the first game state is in place.
        idle();
        return game;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ColumnsView board(GameActivity game) {
        return game.findViewById(R.id.columnsView);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets one tic of the starting speed pass. */
    static void tic() {
        // Advances the main looper's clock by 500 ms and runs every message due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Puts the falling column at rows y..y+2 of column x, colours from the bottom up. */
    static void place(ColumnsView view, int x, int y, int color1, int color2, int color3) {
        // The old cells are cleared before the position changes, or its tiles would stay on the
        // board.
        view.clearFalling();
        view.currentMove.x = x;
        view.currentMove.y1 = y;
        view.currentMove.y2 = y + 1;
        view.currentMove.y3 = y + 2;
        view.currentMove.color1 = color1;
        view.currentMove.color2 = color2;
        view.currentMove.color3 = color3;
        // This writes the colours into the board cells at the new position.
        view.placeFalling();
    }

    /** Fills column x from row 0 up with the given values. */
    static void stack(ColumnsView view, int x, int... values) {
        for (int row = 0; row < values.length; row++) {
            // Values go straight into the board, so matches are only found by the next tic.
            view.board[x][row] = values[row];
        }
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the exact class, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
