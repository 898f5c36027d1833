/*
 * Handles clicks for several screens, with the constructor's kind deciding how the two untyped
 * objects are read. Kinds 0 and 1 make a click on a row flip its toggle against the item's stored
 * selection, for ItemAdapter and CheckListAdapter rows respectively. Kind 2 opens a small rounded
 * pop-up anchored to a text view of a bottom dialog. Any other kind expects a countdown helper and
 * a pop-up window.
 */
package app.callback;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dialog2.BaseBottomDialog;
import app.dialog2.CountdownHelper;
import app.dialog2.SectionItemBase;
import app.toggle.ToggleView;

import app.util.Preconditions;

import app.device.StringDecoder;

public final class ClickListener implements View.OnClickListener {
    /**
     * Read according to kind: a view holder for kinds 0 and 1, a bottom dialog for kind 2, and a
     * countdown helper otherwise.
     */
    public final Object first;

    public final int kind;

    /**
     * The partner of first: the row's item for kinds 0 and 1, the anchor text view for kind 2, and
     * a pop-up window otherwise.
     */
    public final Object second;

    @Override
    public final void onClick(View view) {
        // kind selects which click handler this instance stands for
        switch (this.kind) {
            case 0: {
                ItemAdapter.ItemViewHolder itemViewHolder = (ItemAdapter.ItemViewHolder) this.first;
                SectionItemBase sectionItemBase = (SectionItemBase) this.second;
                Preconditions.checkNotNull(itemViewHolder, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Preconditions.checkNotNull(sectionItemBase, StringDecoder.decode(new byte[]{}, new byte[]{}));
                ToggleView toggleView = itemViewHolder.toggle;
                Preconditions.checkValue(sectionItemBase.selected);
                // Only the toggle is set here; the item's selected field is written in
                // CheckChangeListener, which ItemAdapter.onBindViewHolder installs on this same
                // toggle.
                toggleView.setChecked(!sectionItemBase.selected.booleanValue());
                break;
            }
            case 1: {
                CheckListAdapter.CheckViewHolder checkViewHolder = (CheckListAdapter.CheckViewHolder) this.first;
                SectionItemBase sectionItemBase = (SectionItemBase) this.second;
                Preconditions.checkNotNull(checkViewHolder, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Preconditions.checkNotNull(sectionItemBase, StringDecoder.decode(new byte[]{}, new byte[]{}));
                ToggleView toggleView = checkViewHolder.toggle;
                Preconditions.checkValue(sectionItemBase.selected);
                // Same as kind 0 but for a CheckListAdapter row; selected must be non-null before
                // it is unboxed and negated.
                toggleView.setChecked(!sectionItemBase.selected.booleanValue());
                break;
            }
            case 2: {
                BaseBottomDialog baseBottomDialog = (BaseBottomDialog) this.first;
                TextView textView = (TextView) this.second;
                Preconditions.checkNotNull(baseBottomDialog, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Preconditions.checkNotNull(textView, StringDecoder.decode(new byte[]{}, new byte[]{}));
                PopupWindow popupWindow = new PopupWindow(baseBottomDialog.context);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Sizes come from the system display metrics rather than the dialog's context, and
                // the int cast truncates: at density 1.5, 120 dp gives 180 px.
                int popupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0F, Resources.getSystem().getDisplayMetrics());
                popupWindow.setWidth(popupWidth);
                // Being focusable with outside touches enabled, together with the transparent
                // background set above, lets a tap outside the window dismiss it.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                LinearLayout linearLayout = new LinearLayout(baseBottomDialog.context);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Rounded 5 dp corners and a parsed colour form the panel's background, and the
                // vertical layout becomes the pop-up's entire content.
                int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, Resources.getSystem().getDisplayMetrics());
                int backgroundColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setCornerRadius(cornerRadius);
                gradientDrawable.setColor(backgroundColor);
                linearLayout.setBackground(gradientDrawable);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                popupWindow.setContentView(linearLayout);
                // The offsets shift the pop-up left and up from the anchor's lower-left corner; at
                // density 2.0 they come to -160 px and -100 px.
                popupWindow.showAsDropDown(textView,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -80.0F, Resources.getSystem().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -50.0F, Resources.getSystem().getDisplayMetrics()));
                break;
            }
            default: {
                // Every kind other than 0, 1 and 2 lands here, and both objects must be non-null
                // after the casts.
                CountdownHelper countdownHelper = (CountdownHelper) this.first;
                PopupWindow popupWindow = (PopupWindow) this.second;
                Preconditions.checkNotNull(countdownHelper, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Preconditions.checkNotNull(popupWindow, StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            }
        }
    }

    public ClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
