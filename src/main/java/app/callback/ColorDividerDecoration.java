/*
 * Draws a thin solid-colour line after each visible child of a RecyclerView and reserves matching
 * space for it. getItemOffsets grows each child's bottom or right edge by thickness, and onDraw
 * then paints the drawable into that gap, so the two must agree on orientation and thickness. The
 * fields are public and read on every pass, so a change takes effect at the next layout and draw.
 */
package app.callback;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public
final
class ColorDividerDecoration
    extends RecyclerView.ItemDecoration {
    /**
     * Left offset of horizontal lines only; the vertical branch ignores it.
     */
    public int inset;
    public ColorDrawable divider;
    /**
     * 0 equals LinearLayout.HORIZONTAL, so both constructors select the branch that draws a line
     * under each child.
     */
    public int orientation;
    public int thickness;
    public ColorDividerDecoration() {
        this(-1118481);
    }

    public ColorDividerDecoration(int color) {
        this.thickness = 1;
        this.orientation = 0;
        this.inset = 30;
        this.divider = new ColorDrawable(color);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayout.VERTICAL) {
            int top = parent.getPaddingTop();
            int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            int i = 0;
            for (int childCount = parent.getChildCount(); i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + layoutParams.rightMargin;
                int right = left + thickness;
                // divider is public and may be set to null, which skips painting but still leaves
                // the reserved gap.
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        } else {
            int left = parent.getPaddingLeft() + this.inset;
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int i = 0;
            for (int childCount = parent.getChildCount(); i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Example: a child with bottom 200 and bottomMargin 4 gets a line from y 204 to
                // 205 with the default thickness 1, spanning from paddingLeft plus 30 to the right
                // padding edge.
                int top = child.getBottom() + layoutParams.bottomMargin;
                int bottom = top + thickness;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, thickness, 0);
        } else {
            outRect.set(0, 0, 0, thickness);
        }
    }
}
