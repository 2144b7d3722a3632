package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in: the cursor adapter under the short name the score adapters extend. It hands on to the
 * support library's CursorAdapter: a(...) binds a row and b() makes a row view.
 */
public abstract class e extends CursorAdapter {

    public e(Context context, Cursor cursor) {
        super(context, cursor);
    }

    public abstract void a(View view, Context context, Cursor cursor);

    public abstract View b();

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return b();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        a(view, context, cursor);
    }
}
