/*
 * Turns a saved theme name into a Theme and hands out the paints and tile drawables used to draw
 * it. The constructor fixes the theme once and falls back to DEFAULT for any name it does not
 * know. Each getter builds its object from the context's resources on its first call, keeps it in
 * a field and returns that same instance afterwards. Paint colors depend only on whether the theme
 * is light or dark, while tile drawables are chosen per theme. Nothing clears these caches, so
 * theme and context must hold their final values before the first getter call.
 */
package com.dallavel.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.dallavel.free.R;

/**
 * Provides access to theme resources.
 * 
 */
public final class ThemeResources {

    /**
     * Fill paint.
     */
    private Paint fillPaint = null;

    /**
     * Border paint.
     */
    private Paint borderPaint = null;

    /**
     * Filled lazily by getHighlightPaint, which builds only while this is null, so a Paint stored
     * here before the first call is returned as it is.
     */
    public Paint highlightPaint = null;

    /**
     * Drawable for tiles.
     */
    private Drawable tile1 = null;

    /**
     * Cached drawables for the other five normal tiles, each null until its own getter first runs.
     */
    private Drawable tile2 = null;

    private Drawable tile3 = null;

    private Drawable tile4 = null;

    private Drawable tile5 = null;

    private Drawable tile6 = null;

    /**
     * Cached drawables for the winning version of each of the six tiles, filled by getTile1Win
     * through getTile6Win on first use.
     */
    private Drawable tile1Win = null;

    public Drawable tile2Win = null;

    public Drawable tile3Win = null;

    public Drawable tile4Win = null;

    public Drawable tile5Win = null;

    public Drawable tile6Win = null;

    /**
     * Current context.
     */
    public Context context;

    /**
     * Current theme in use.
     */
    public Theme theme;

    /**
     * Ctor.
     * @param savedContext Context to store.
     * @param savedTheme Theme to save.
     */
    public ThemeResources(final Context savedContext, final String savedTheme) {
        // Every getter reads colors and drawables through this context, so it must not be null
        // when a getter first builds its object.
        this.context = savedContext;

        // The name is checked against the constants first because Theme.valueOf throws for a name
        // that matches none. For example "JEWELS" gives JEWELS, while "jewels" or null gives
        // DEFAULT, because the match is case-sensitive and equals(null) is false.
        boolean found = false;
        // Scans all five constants and stops at the first exact match.
        for (Theme t : Theme.values()) {
            if (t.name().equals(savedTheme)) {
                found = true;
                break;
            }
        }

        // if valid theme get it/set it
        if (found) {
            // Cannot throw here, because the loop has already found a constant with exactly this
            // name.
            this.theme = Theme.valueOf(savedTheme);
        } else {
            // An unknown name gives the default theme instead of failing construction.
            this.theme = Theme.DEFAULT;
        }
    }

    /**
     * Determines if the color scheme for the current theme is "light".
     * @return true if color scheme is light, false for dark
     */
    public boolean isLightTheme() {
        // Only DEFAULT and CROMATILES3D count as light, so JEWELS, TEST98 and TEST99 get the dark
        // background and the dark paint colors.
        return this.theme == Theme.DEFAULT || this.theme == Theme.CROMATILES3D;
    }

    /**
     * Returns id for background drawable for theme.
     * @return drawable id
     */
    public int getBackgroundResource() {
        // Uses the same light/dark test as the paint getters, so the background and the game area
        // colors come from the same scheme.
        return this.isLightTheme() ? R.drawable.thm_light_background
                : R.drawable.thm_dark_background;
    }

    /**
     * Returns/constructs paint for game area.
     * @return Paint
     */
    public Paint getGameAreaPaint() {
        // Built on the first call only. Later calls return this same Paint, so a caller that
        // changes its color or style changes it for every other caller.
        if (this.fillPaint == null) {
            int gameAreaColor;

            // The color depends only on the light/dark flag, so JEWELS and TEST99, for example,
            // share the dark game area color.
            if (isLightTheme()) {
                gameAreaColor = this.context.getResources().getColor(
                        R.color.thm_light_game_area);
            } else {
                gameAreaColor = this.context.getResources().getColor(
                        R.color.thm_dark_game_area);
            }

            // The new Paint keeps its default settings apart from the color and style set below.
            this.fillPaint = new Paint();
            this.fillPaint.setColor(gameAreaColor);
            // Fill style paints the game area as a solid region, not an outline.
            this.fillPaint.setStyle(Paint.Style.FILL);
        }

        return this.fillPaint;
    }

    /**
     * Returns/constructs paint for borders.
     * @return Paint
     */
    public Paint getBorderPaint() {
        // Cached and shared the same way as the game area paint. If the theme field changes after
        // this first call, the old border color stays cached.
        if (this.borderPaint == null) {
            int borderColor;

            if (this.isLightTheme()) {
                borderColor = this.context.getResources().getColor(
                        R.color.thm_light_border);
            } else {
                borderColor = this.context.getResources().getColor(
                        R.color.thm_dark_border);
            }

            this.borderPaint = new Paint();
            this.borderPaint.setColor(borderColor);
            // Stroke style draws outlines only. No stroke width is set here, so the Paint default
            // width applies.
            this.borderPaint.setStyle(Paint.Style.STROKE);
        }

        return this.borderPaint;
    }

    /**
     * Loads the first normal tile for the current theme once, then returns the same Drawable
     * object each time, so bounds or state that one caller sets on it are seen by all callers.
     */
    public Drawable getTile1() {
        if (this.tile1 == null) {
            // Each Theme constant has its own branch. If the theme field has been set to null, no
            // branch matches, null is returned and the load is tried again on the next call.
            if (this.theme == Theme.DEFAULT) {
                this.tile1 = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            } else if (this.theme == Theme.JEWELS) {
                this.tile1 = this.context.getResources().getDrawable(R.drawable.thm_02_tile1);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile1 = this.context.getResources().getDrawable(R.drawable.thm_03_tile1);
            } else if (this.theme == Theme.TEST98) {
                // TEST98 reuses the DEFAULT theme's drawable for this tile, and it does the same
                // in every other tile and win-tile getter.
                this.tile1 = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            } else if (this.theme == Theme.TEST99) {
                // TEST99 loads the DEFAULT theme's first tile here and in each of the other eleven
                // tile getters, so all twelve slots use that one image under TEST99.
                this.tile1 = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        // The cached drawable stays tied to whichever theme was in effect at the first call.
        return this.tile1;
    }

    /**
     * Uses the same per-theme lookup and caching as getTile1, but loads the second drawable of
     * each theme's set.
     */
    public Drawable getTile2() {
        if (this.tile2 == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile2 = this.context.getResources().getDrawable(R.drawable.thm_01_tile2);
            } else if (this.theme == Theme.JEWELS) {
                this.tile2 = this.context.getResources().getDrawable(R.drawable.thm_02_tile2);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile2 = this.context.getResources().getDrawable(R.drawable.thm_03_tile2);
            } else if (this.theme == Theme.TEST98) {
                this.tile2 = this.context.getResources().getDrawable(R.drawable.thm_01_tile2);
            } else if (this.theme == Theme.TEST99) {
                this.tile2 = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        return this.tile2;
    }

    public Drawable getTile3() {
        if (this.tile3 == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile3 = this.context.getResources().getDrawable(R.drawable.thm_01_tile3);
            } else if (this.theme == Theme.JEWELS) {
                this.tile3 = this.context.getResources().getDrawable(R.drawable.thm_02_tile3);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile3 = this.context.getResources().getDrawable(R.drawable.thm_03_tile3);
            } else if (this.theme == Theme.TEST98) {
                this.tile3 = this.context.getResources().getDrawable(R.drawable.thm_01_tile3);
            } else if (this.theme == Theme.TEST99) {
                this.tile3 = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        return this.tile3;
    }

    public Drawable getTile4() {
        if (this.tile4 == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile4 = this.context.getResources().getDrawable(R.drawable.thm_01_tile4);
            } else if (this.theme == Theme.JEWELS) {
                this.tile4 = this.context.getResources().getDrawable(R.drawable.thm_02_tile4);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile4 = this.context.getResources().getDrawable(R.drawable.thm_03_tile4);
            } else if (this.theme == Theme.TEST98) {
                this.tile4 = this.context.getResources().getDrawable(R.drawable.thm_01_tile4);
            } else if (this.theme == Theme.TEST99) {
                this.tile4 = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        return this.tile4;
    }

    public Drawable getTile5() {
        if (this.tile5 == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile5 = this.context.getResources().getDrawable(R.drawable.thm_01_tile5);
            } else if (this.theme == Theme.JEWELS) {
                this.tile5 = this.context.getResources().getDrawable(R.drawable.thm_02_tile5);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile5 = this.context.getResources().getDrawable(R.drawable.thm_03_tile5);
            } else if (this.theme == Theme.TEST98) {
                this.tile5 = this.context.getResources().getDrawable(R.drawable.thm_01_tile5);
            } else if (this.theme == Theme.TEST99) {
                this.tile5 = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        return this.tile5;
    }

    /**
     * Getter for the last normal tile. Outside TEST99, tile N loads the Nth drawable of the
     * theme's own set.
     */
    public Drawable getTile6() {
        if (this.tile6 == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile6 = this.context.getResources().getDrawable(R.drawable.thm_01_tile6);
            } else if (this.theme == Theme.JEWELS) {
                this.tile6 = this.context.getResources().getDrawable(R.drawable.thm_02_tile6);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile6 = this.context.getResources().getDrawable(R.drawable.thm_03_tile6);
            } else if (this.theme == Theme.TEST98) {
                this.tile6 = this.context.getResources().getDrawable(R.drawable.thm_01_tile6);
            } else if (this.theme == Theme.TEST99) {
                this.tile6 = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        return this.tile6;
    }

    /**
     * Winning-state counterpart of getTile1. It has the same theme branches and caching but loads
     * the win version of the drawable, which is cached in a separate field from the normal tile.
     */
    public Drawable getTile1Win() {
        if (this.tile1Win == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile1Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile1_win);
            } else if (this.theme == Theme.JEWELS) {
                this.tile1Win = this.context.getResources().getDrawable(R.drawable.thm_02_tile1_win);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile1Win = this.context.getResources().getDrawable(R.drawable.thm_03_tile1_win);
            } else if (this.theme == Theme.TEST98) {
                this.tile1Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile1_win);
            } else if (this.theme == Theme.TEST99) {
                // Under TEST99 the winning tile uses the same resource as the normal first tile.
                this.tile1Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        return this.tile1Win;
    }

    public Drawable getTile2Win() {
        if (this.tile2Win == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile2Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile2_win);
            } else if (this.theme == Theme.JEWELS) {
                this.tile2Win = this.context.getResources().getDrawable(R.drawable.thm_02_tile2_win);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile2Win = this.context.getResources().getDrawable(R.drawable.thm_03_tile2_win);
            } else if (this.theme == Theme.TEST98) {
                this.tile2Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile2_win);
            } else if (this.theme == Theme.TEST99) {
                this.tile2Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        return this.tile2Win;
    }

    public Drawable getTile3Win() {
        if (this.tile3Win == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile3Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile3_win);
            } else if (this.theme == Theme.JEWELS) {
                this.tile3Win = this.context.getResources().getDrawable(R.drawable.thm_02_tile3_win);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile3Win = this.context.getResources().getDrawable(R.drawable.thm_03_tile3_win);
            } else if (this.theme == Theme.TEST98) {
                this.tile3Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile3_win);
            } else if (this.theme == Theme.TEST99) {
                this.tile3Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        return this.tile3Win;
    }

    public Drawable getTile4Win() {
        if (this.tile4Win == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile4Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile4_win);
            } else if (this.theme == Theme.JEWELS) {
                this.tile4Win = this.context.getResources().getDrawable(R.drawable.thm_02_tile4_win);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile4Win = this.context.getResources().getDrawable(R.drawable.thm_03_tile4_win);
            } else if (this.theme == Theme.TEST98) {
                this.tile4Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile4_win);
            } else if (this.theme == Theme.TEST99) {
                this.tile4Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        return this.tile4Win;
    }

    public Drawable getTile5Win() {
        if (this.tile5Win == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile5Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile5_win);
            } else if (this.theme == Theme.JEWELS) {
                this.tile5Win = this.context.getResources().getDrawable(R.drawable.thm_02_tile5_win);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile5Win = this.context.getResources().getDrawable(R.drawable.thm_03_tile5_win);
            } else if (this.theme == Theme.TEST98) {
                this.tile5Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile5_win);
            } else if (this.theme == Theme.TEST99) {
                this.tile5Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        return this.tile5Win;
    }

    public Drawable getTile6Win() {
        if (this.tile6Win == null) {
            if (this.theme == Theme.DEFAULT) {
                this.tile6Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile6_win);
            } else if (this.theme == Theme.JEWELS) {
                this.tile6Win = this.context.getResources().getDrawable(R.drawable.thm_02_tile6_win);
            } else if (this.theme == Theme.CROMATILES3D) {
                this.tile6Win = this.context.getResources().getDrawable(R.drawable.thm_03_tile6_win);
            } else if (this.theme == Theme.TEST98) {
                this.tile6Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile6_win);
            } else if (this.theme == Theme.TEST99) {
                this.tile6Win = this.context.getResources().getDrawable(R.drawable.thm_01_tile1);
            }
        }
        // As in every tile getter, null comes back only when the theme field matched no branch.
        return this.tile6Win;
    }

    /**
     * Returns/constructs paint for highlights, such as the level progress.
     * @return Paint
     */
    public Paint getHighlightPaint() {
        // Built lazily and shared like the other paints. The field is public, so code outside this
        // class can read or replace the cached highlight paint directly.
        if (this.highlightPaint == null) {
            int highlightColor;

            if (isLightTheme()) {
                highlightColor = this.context.getResources().getColor(
                        R.color.thm_light_highlight);
            } else {
                highlightColor = this.context.getResources().getColor(
                        R.color.thm_dark_highlight);
            }

            // Fill style draws highlight areas as solid shapes in the chosen light or dark
            // highlight color.
            this.highlightPaint = new Paint();
            this.highlightPaint.setColor(highlightColor);
            this.highlightPaint.setStyle(Paint.Style.FILL);
        }

        return this.highlightPaint;
    }
}
