/*
 * Draws level progress as a square filled by a sector sweeping clockwise from 12 o'clock.
 * setLevelPercentage stores a fraction, expected from 0 to 1, and invalidates. onDraw then paints
 * the background, the sector and the border into a square bitmap two cells wide, and draws it
 * centred horizontally at the offsets set in onMeasure. theme must be set before drawing, except
 * in edit mode.
 */
package com.dallavel.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dallavel.common.Theme;
import com.dallavel.common.ThemeResources;

public class LevelView extends View {
	private int diameter = 0;
	private int offsetY = 0;
	private int offsetX = 0;

	private Rect bounds = new Rect();
	private RectF arcBounds = new RectF();

	private float percentage = 0.0f;
	
	public ThemeResources theme = null;

	/*
	 * Fields for graphics.
	 */
	// --------------------------------------------------------------------------
	/**
	 * Flag indicating a redraw is needed.
	 */
	private boolean dirty = true;

	/**
	 * Bitmap buffer holding the rendered level indicator.
	 */
	private Bitmap buffer = null;

	/**
	 * Canvas for drawing into the buffer.
	 */
	private Canvas bufferCanvas = null;

	/*
	 * Constructor methods.
	 */
	// --------------------------------------------------------------------------
	public LevelView(Context context) {
		super(context);
	}

	public LevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (dirty) {
			// Create the buffer
			if (buffer == null) {
				// Created once, at the first draw, at the square size from onMeasure.
				buffer = Bitmap.createBitmap(bounds.width(), bounds.height(),
						Bitmap.Config.ARGB_8888);
				bufferCanvas = new Canvas(buffer);
			}

			// In the layout editor no theme is assigned, so the default theme is loaded to let the
			// preview render.
			if (isInEditMode() && theme == null) {
				theme = new ThemeResources(getContext(), Theme.DEFAULT.name());
			}
			
			// Draw the background
			bufferCanvas.drawRect(bounds.left, bounds.top, bounds.right,
					bounds.bottom, theme.getGameAreaPaint());

			// Draw the progress sector
			bufferCanvas.drawArc(arcBounds, 270.0f, 360.0f * percentage,
					true, theme.getHighlightPaint());

			// Draw the border
			bufferCanvas.drawRect(bounds.left, bounds.top, bounds.right - 1,
					bounds.bottom - 1, theme.getBorderPaint());
		}

		// Render the scene
		canvas.drawBitmap(buffer, offsetX, offsetY, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		diameter = ScreenMetrics.computeCellSize(getContext());

		if (isInEditMode() && diameter <= 0) {
			diameter = ScreenMetrics.computeCellSize(480, 800);
		}

		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = diameter * 2;

		offsetY = 0;
		// Centres the square horizontally in the measured width.
		offsetX = (viewWidth - (diameter * 2)) / 2;

		bounds.top = 0;
		bounds.bottom = diameter * 2;
		bounds.left = 0;
		bounds.right = diameter * 2;

		// The sector's oval is made larger than the square's circumcircle so the pie fills the
		// corners too. With diameter 40 the diagonal is 113, radiusDiff is 33, and the oval radius
		// of 73 exceeds the half-diagonal of about 56.6.
		int diagonal = (int) (2.0 * Math.sqrt(diameter * diameter + diameter
				* diameter));
		int radiusDiff = diagonal - bounds.height();

		arcBounds.top = bounds.top - radiusDiff;
		arcBounds.bottom = bounds.bottom + radiusDiff;
		arcBounds.left = bounds.left - radiusDiff;
		arcBounds.right = bounds.right + radiusDiff;

		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	/**
	 * Angle starts at 270°, which is 12 o'clock on Android's clockwise scale, and sweeps
	 * 360°×percent: 0.46 draws 165.6°.
	 */
	public void setLevelPercentage(float percent) {
		percentage = percent;
		
		dirty = true;
		invalidate();
	}
}
