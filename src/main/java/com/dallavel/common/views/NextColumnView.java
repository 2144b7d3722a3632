/*
 * Draws the upcoming column's three tiles into an offscreen bitmap, then copies that bitmap onto
 * the view. onMeasure takes the cell size from the screen and works out the centring offset.
 * onDraw builds the buffer once and repaints it on every pass, and setNextColumn stores the values
 * and asks for a redraw. theme must be set before the first draw, because onDraw reads its paints
 * and tiles.
 */
package com.dallavel.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dallavel.common.ThemeResources;

/**
 * Shows the column that falls next, color3 on top as it will fall, drawn into a cached bitmap one
 * cell wide and three cells high.
 */
public class NextColumnView extends View {
    private int cellSize = 0;
    private int offsetX = 0;

    /**
     * Values 1 to 6 pick a tile; any other value, such as the starting 0, leaves that cell as
     * plain background.
     */
    private int color1 = 0;
    private int color2 = 0;
    private int color3 = 0;

    public ThemeResources theme = null;

    /**
     * Bitmap buffer holding the rendered column.
     */
    private Bitmap buffer = null;

    /**
     * Canvas for drawing into the buffer.
     */
    private Canvas bufferCanvas = null;

    public NextColumnView(Context context) {
        super(context);
    }

    public NextColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Built on the first draw at the cellSize measured by then, and reused by every later
        // draw.
        if (buffer == null) {
            buffer = Bitmap.createBitmap(cellSize, cellSize * 3, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }

        // The buffer is reused, so it is wiped first or the previous column's tiles would remain.
        bufferCanvas.drawRect(0, 0, cellSize, cellSize * 3, theme.getGameAreaPaint());

        drawTile(color3, 0);
        drawTile(color2, 1);
        drawTile(color1, 2);

        bufferCanvas.drawRect(0, 0, cellSize - 1, cellSize * 3 - 1, theme.getBorderPaint());

        canvas.drawBitmap(buffer, offsetX, 0, null);
    }

    /**
     * Position 0 is the top cell: with a cell of 40 pixels, position 2 covers rows 80 to 120 of
     * the buffer.
     */
    private void drawTile(int color, int position) {
        Drawable drawable = null;
        switch (color) {
        case 1:
            drawable = theme.getTile1();
            break;
        case 2:
            drawable = theme.getTile2();
            break;
        case 3:
            drawable = theme.getTile3();
            break;
        case 4:
            drawable = theme.getTile4();
            break;
        case 5:
            drawable = theme.getTile5();
            break;
        case 6:
            drawable = theme.getTile6();
            break;
        }

        if (drawable != null) {
            drawable.setBounds(0, position * cellSize, cellSize, (position + 1) * cellSize);
            drawable.draw(bufferCanvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        cellSize = ScreenMetrics.computeCellSize(getContext());

        // The width is taken as the parent gives it, in any spec mode; with 200 pixels and a cell
        // of 40, the column starts at (200 - 40) / 2 = 80.
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Centres the column horizontally in the width given by the parent.
        offsetX = (viewWidth - cellSize) / 2;

        setMeasuredDimension(viewWidth, cellSize * 3);
    }

    public void setNextColumn(int color1, int color2, int color3) {
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;

        invalidate();
    }
}
