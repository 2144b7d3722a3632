/*
 * Checks the screens around the game by driving real activities under Robolectric and reading
 * their views, started intents and dialogs. Each test builds the state it needs first, either as
 * rows in the games table through addGame, as shared preferences, or as a faked network and
 * install time, and only then creates the activity, since the screens read that state as they are
 * set up. Started intents are consumed one at a time through started(), so the order of checks
 * matters. Rows with app_version -1 stand for migrated scores, which the high score list shows but
 * the statistics leave out.
 */
package com.dallavel.common;

import static com.dallavel.common.Games.idle;
import static com.dallavel.common.Games.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavel.free.R;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The screens around the game: main menu choices, high scores, about, help, preferences, promo and
 * the scores moved from the old preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() throws Exception {
        // Each test expects to start from Games.freshStart; emptyHighScoresShowTheMessage, for
        // one, relies on no rows being left over from another test.
        Games.freshStart();
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one, or null when nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void online() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Puts a connected, available Wi-Fi network in place, which the promo check on the main
        // menu needs before it opens anything.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /** A game row as a finished game stores it; app_version -1 marks a migrated one. */
    private static void addGame(String name, int score, int level, int columns, long playTime, int version) {
        ContentValues values = new ContentValues();
        values.put("player_name", name);
        values.put("score", score);
        values.put("level", level);
        values.put("columns", columns);
        values.put("play_time", playTime);
        // Every row gets the same fixed Games.NOW date, so the tests never depend on the clock.
        values.put("date", Games.NOW);
        values.put("app_version", version);
        HighScoresDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("games", null, values);
    }

    @Test
    public void newGameStartsAFreshGameOrAsksAboutTheSavedOne() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no saved game, a fresh GameActivity is started at once, with RESUME false.
        menu.onNewGameClick(null);
        Intent fresh = started(menu);
        assertEquals(GameActivity.class.getName(), fresh.getComponent().getClassName());
        assertFalse(fresh.getBooleanExtra("RESUME", true));

        // GVALID marks a saved game, so the next click asks first instead of starting anything.
        menu.getSharedPreferences("GAME", Context.MODE_PRIVATE).edit().putBoolean("GVALID", true).commit();
        menu.onNewGameClick(null);
        idle();
        assertNull(started(menu));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button resumes the saved game, which is why RESUME must be true here.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(started(menu).getBooleanExtra("RESUME", false));

        menu.onNewGameClick(null);
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(started(menu).getBooleanExtra("RESUME", true));
    }

    @Test
    public void highScoresListTheTopTen() {
        addGame("Ana", 120, 2, 60, 125000, 1);
        // A migrated row with the highest score, so it must come first and in italic.
        addGame("Old", 300, 1, 20, -1, -1);
        // A score of 0 keeps a row out of the list, which is why three rows give a count of 2.
        addGame("Zero", 0, 1, 0, 1000, 1);
        HighScoresActivity scores = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
        ListView list = scores.findViewById(R.id.hightScoresListView);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // Positions are two digits and scores five, so 300 shows as 00300.
        assertEquals("01", ((TextView) first.findViewById(R.id.positionTextView)).getText().toString());
        assertEquals("Old", ((TextView) first.findViewById(R.id.playerNameTextView)).getText().toString());
        assertEquals("00300", ((TextView) first.findViewById(R.id.scoreTextView)).getText().toString());
        assertEquals(Typeface.ITALIC, ((TextView) first.findViewById(R.id.details2TextView)).getTypeface().getStyle());
        View second = list.getAdapter().getView(1, null, list);
        // The play time of 125000 ms is 125 seconds, shown as 02:05.
        assertEquals("Level 2, 60 columns, 02:05",
                ((TextView) second.findViewById(R.id.details2TextView)).getText().toString());
        assertEquals(View.INVISIBLE, scores.findViewById(R.id.noHightScoresMessage).getVisibility());
    }

    @Test
    public void emptyHighScoresShowTheMessage() {
        HighScoresActivity scores = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
        assertEquals(View.VISIBLE, scores.findViewById(R.id.noHightScoresMessage).getVisibility());
    }

    @Test
    public void aboutShowsVersionStatisticsAndTheProSection() {
        addGame("Ana", 100, 2, 60, 60000, 1);
        addGame("Bea", 51, 1, 30, 65000, 1);
        // The migrated row is counted in no statistic: 2 games, (100 + 51) / 2 = 75.5, (60 + 30) /
        // 2 = 45.0, and 60000 + 65000 = 125000 ms, or 02:05.
        addGame("Old", 900, 1, 20, -1, -1);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v1.0", text(about, R.id.aboutAppVersion));
        assertEquals("Games played: 2", text(about, R.id.totalGamesTextView));
        assertEquals("Average score: 75.5", text(about, R.id.avgScoreTextView));
        assertEquals("Average columns: 45.0", text(about, R.id.avgColumnsTextView));
        assertEquals("Total play time: 02:05", text(about, R.id.totalPlayTimeTextView));
        // The pro section and the footer are expected to be visible in this build.
        assertEquals(View.VISIBLE, about.findViewById(R.id.proVersionSection).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.aboutFooter).getVisibility());

        about.findViewById(R.id.googlePlayButton).performClick();
        assertEquals("market://details?id=com.dallavel.paid", started(about).getDataString());
    }

    @Test
    public void helpFollowsTheLocale() {
        Locale before = Locale.getDefault();
        try {
            HelpActivity english = Robolectric.buildActivity(HelpActivity.class).setup().get();
            assertEquals("file:///android_asset/help/index_en.html",
                    shadowOf((WebView) english.findViewById(R.id.helpWebView)).getLastLoadedUrl());
            // Only the language counts, so pt_BR loads the pt page.
            Locale.setDefault(new Locale("pt", "BR"));
            HelpActivity portuguese = Robolectric.buildActivity(HelpActivity.class).setup().get();
            assertEquals("file:///android_asset/help/index_pt.html",
                    shadowOf((WebView) portuguese.findViewById(R.id.helpWebView)).getLastLoadedUrl());
        } finally {
            // The default locale is restored even when an assertion fails, so later tests still
            // get English text.
            Locale.setDefault(before);
        }
    }

    @Test
    public void themeChoiceRepaintsTheMenuAndTheGame() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ListPreference theme = (ListPreference) preferences.findPreference("P_ACTIVE_THEME");
        // Defaults when nothing has been stored: the 3D tiles theme and sound on.
        assertEquals("3D tiles", theme.getSummary());
        assertTrue(((CheckBoxPreference) preferences.findPreference("P_PLAY_SOUNDS")).isChecked());

        // As the list dialog does: ask the listener, then store the value.
        assertTrue(theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "JEWELS"));
        theme.setValue("JEWELS");
        assertEquals("Jewels", theme.getSummary());
        ImageView background = menu.findViewById(R.id.mainActivityBackground);
        assertEquals(R.drawable.thm_dark_background, shadowOf(background.getDrawable()).getCreatedFromResId());

        // A game started after the change must pick up the Jewels theme, together with its light
        // button images.
        GameActivity game = Games.start(false).get();
        assertEquals(Theme.JEWELS, Games.board(game).theme.theme);
        ImageView left = game.findViewById(R.id.leftButtonImage);
        assertEquals(R.drawable.btn_left_light, shadowOf(left.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void promoOpensOnALaterResumeWhenOnlineAndInstalledForADay() {
        online();
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        // The first resume after setup opens no promo; only a later resume does.
        assertNull(started(menu.get()));

        menu.pause().resume();
        assertEquals(PromoActivity.class.getName(), started(menu.get()).getComponent().getClassName());
        // The promo opens only once, so a further resume starts nothing.
        menu.pause().resume();
        assertNull(started(menu.get()));

        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class).setup().get();
        promo.findViewById(R.id.promoYesButton).performClick();
        // Yes opens the store page and closes the promo, while no only closes it.
        assertEquals("market://details?id=com.example.nineflags", started(promo).getDataString());
        assertTrue(promo.isFinishing());
        PromoActivity declined = Robolectric.buildActivity(PromoActivity.class).setup().get();
        declined.findViewById(R.id.promoNoButton).performClick();
        assertNull(started(declined));
        assertTrue(declined.isFinishing());
    }

    @Test
    public void noPromoOfflineOrOnTheFirstDay() {
        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        offline.pause().resume();
        assertNull(started(offline.get()));

        online();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(app).firstInstallTime = Games.NOW - 1000;
        ActivityController<MainActivity> fresh = Robolectric.buildActivity(MainActivity.class).setup();
        fresh.pause().resume();
        assertNull(started(fresh.get()));
    }

    @Test
    public void oldPreferenceScoresMoveIntoTheDatabaseOnce() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("HIGHSCORES", Context.MODE_PRIVATE).edit()
                .putString("HIGHSCORES", "Ana,3,250,40,1500000000000:broken:Bea,1,80,x,1:Caio,2,120,25,1600000000000")
                .commit();
        // The migration must have run by the time getTopGames returns, with no other call before
        // it.
        android.database.Cursor games = HighScoresDatabase.getInstance(app).getTopGames();
        assertEquals(2, games.getCount());
        games.moveToFirst();
        assertEquals("Ana", games.getString(games.getColumnIndex("player_name")));
        assertEquals(250, games.getInt(games.getColumnIndex("score")));
        // Moved rows are marked with app_version -1, the same mark addGame uses for migrated
        // games.
        assertEquals(-1, games.getInt(games.getColumnIndex("app_version")));
        games.close();
        // The old key is removed after the move, so the scores cannot be moved a second time.
        assertNull(app.getSharedPreferences("HIGHSCORES", Context.MODE_PRIVATE).getString("HIGHSCORES", null));
    }

    @Test
    public void scoresScreenShowsStatisticsAndTheList() {
        addGame("Ana", 100, 2, 60, 60000, 1);
        ScoresActivityUnused scores = Robolectric.buildActivity(ScoresActivityUnused.class).setup().get();
        assertEquals("Games played: 1", text(scores, R.id.totalGamesTextView));
        ListView list = scores.findViewById(R.id.sa_scores_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ana", ((TextView) row.findViewById(R.id.playerNameTextView)).getText().toString());
        // 60000 ms is shown as 01:00, in the same row format the high score list uses.
        assertEquals("Level 2, 60 columns, 01:00",
                ((TextView) row.findViewById(R.id.details2TextView)).getText().toString());
        assertEquals(View.INVISIBLE, scores.findViewById(R.id.sa_no_scores).getVisibility());
    }
}
