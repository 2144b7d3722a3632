package com.dallavel.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavel.free.R;

import java.util.Date;

/**
 * Adapter used to display high scores.
 * 
 */
public final class HighScoreAdapter extends CursorAdapter {

    /**
     * Cached inflater.
     */
    private final LayoutInflater inflater;

    /**
     * Ctor. Sets the inflater.
     * @param context Context.
     * @param cursor Cursor.
     */
    public HighScoreAdapter(final Context context, final Cursor cursor) {
        // The cursor is handed to the parent unchanged; this class only reads columns from it
        // while binding rows.
        super(context, cursor);

        // get inflater
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns number as a string with zeros prefixed to reach the given length.
     * @param number number
     * @param length length
     * @return string
     */
    private static String padWithZeros(final int number, final int length) {
        // Pads on the left only and never truncates: 7 with length 2 gives "07", while 123456 with
        // length 5 stays "123456". A negative number keeps its sign inside the padding, so -5 with
        // length 3 gives "0-5".
        String s = String.valueOf(number);
        while (s.length() < length) {
            s = "0".concat(s);
        }
        return s;
    }

    @Override
    public void bindView(final View view, final Context context,
            final Cursor cursor) {
        // The holder is attached in newView, so every view bound here must have been created there.
        ViewHolder holder = (ViewHolder) view.getTag();

        // position
        holder.positionView.setText(padWithZeros(1 + cursor.getPosition(), 2));

        // player name
        holder.playerNameView.setText(cursor.getString(cursor
                .getColumnIndex("player_name")));

        // score
        holder.scoreView
                .setText(padWithZeros(cursor.getInt(cursor
                        .getColumnIndex("score")), 5));

        // The date column holds milliseconds since the epoch, which is the unit Date expects.
        Date date = new Date(cursor.getLong(cursor.getColumnIndex("date")));

        // date
        holder.dateView.setText(String.format("%s, %s", DateFormat
                .getMediumDateFormat(context).format(date), DateFormat
                .getTimeFormat(context).format(date)));

        // details
        if (cursor.getInt(cursor.getColumnIndex("app_version")) > 0) {
            // The typeface is set on both branches because a reused row may still be italic from
            // an earlier binding.
            holder.detailsView.setTypeface(null, Typeface.NORMAL);

            // play_time is stored in milliseconds, and formatElapsedTime takes seconds. For
            // example, 125000 ms becomes 125 s, which shows as "2:05".
            holder.detailsView.setText(String.format(
                    context.getString(R.string.sa_score_details),

                    cursor.getInt(cursor.getColumnIndex("level")),

                    cursor.getInt(cursor.getColumnIndex("columns")),

                    DateUtils.formatElapsedTime(cursor.getLong(cursor
                            .getColumnIndex("play_time")) / 1000)));
        } else {
            holder.detailsView.setTypeface(null, Typeface.ITALIC);
            holder.detailsView.setText(context.getResources().getString(
                    R.string.sa_pre_v2_score));
        }
    }

    @Override
    public View newView(final Context context, final Cursor cursor,
            final ViewGroup parent) {
        // inflate new row layout, cache views
        View view = inflater.inflate(R.layout.list_item_highscore, null);

        // Looks up each text view once per new row and keeps it in the tag, so bindView needs no
        // findViewById calls.
        ViewHolder holder = new ViewHolder();
        holder.positionView = (TextView) view
                .findViewById(R.id.positionTextView);
        holder.playerNameView = (TextView) view
                .findViewById(R.id.playerNameTextView);
        holder.dateView = (TextView) view.findViewById(R.id.details1TextView);
        holder.detailsView = (TextView) view
                .findViewById(R.id.details2TextView);
        holder.scoreView = (TextView) view.findViewById(R.id.scoreTextView);

        view.setTag(holder);

        return view;
    }

}
