package app.dialog2;

import android.graphics.Color;

import app.hook2.DrawableUtils;

/**
 * Sizes and colours of the rows and dialogs. BaseBottomDialog implements it, so its subclasses read
 * them by their bare names; the adapters read them through this interface.
 */
public interface Dimens {
    int   spacing                            = DrawableUtils.dp(15f);
    int   verticalSpacing                    = DrawableUtils.dp(10f);
    int   paddingVertical                    = verticalSpacing;
    int   padding                            = spacing;
    int   itemHeight                         = DrawableUtils.dp(40f);
    float textSize                           = 16f;
    float smallTextSize                      = 14f;
    int   titleColor                         = Color.GRAY;
    int   subtitleColor                      = Color.GRAY;
    int   ACTIVE_COLOR                       = Color.argb(255, 245, 123, 0); //#F57B00
    int   checkColor                         = ACTIVE_COLOR;
    int   disabledCheckColor                 = Color.LTGRAY;
    // Centres the 20dp toggle on the 40dp line
    int   toggleTopMargin                    = DrawableUtils.dp(10f);
    int   toggleRightMargin                  = DrawableUtils.dp(5f);
    int   rightMargin                        = toggleRightMargin;
    float buttonTextSize                     = 14f;
    int   buttonTextColor                    = Color.GRAY;
}
