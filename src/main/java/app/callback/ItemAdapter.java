/*
 * Shows a list of section items in a RecyclerView as plain rows, compact rows in the subtitle
 * colour, and coloured divider strips, building every view in code. getItemViewType picks a style
 * from each item's flags, and onCreateViewHolder builds a title and a toggle for that style.
 * onBindViewHolder fills them and wires the toggle and the row click to CheckChangeListener and
 * ClickListener with kind 0. A toggle change then updates the item and calls its own callback,
 * then the adapter's changeListener, which callers set through setChangeListener.
 */
package app.callback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialog2.BaseBottomDialog;
import app.dialog2.SectionItemBase;

import app.hook2.DrawableUtils;

import app.device.StringDecoder;

import app.toggle.ToggleView;

import app.util.Preconditions;

import app.model.HookResult;

public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    /**
     * Called with no argument after any toggle in this adapter changes, once the item's own
     * callback has run; when null, no adapter-wide reaction happens.
     */
    public Callback<HookResult> changeListener;

    /**
     * The caller's list itself, not a copy, so edits made to it show once the adapter is notified.
     */
    public final List<SectionItemBase> items;

    public ItemAdapter(List<? extends SectionItemBase> list) {
        Preconditions.checkNotNull(list, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.items = (List<SectionItemBase>) list;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The checks run in order, so divider beats group and group beats checkable: a divider
        // that also has a group is still type 4.
        SectionItemBase sectionItem = this.items.get(position);
        // TextUtils.isEmpty treats null and an empty string alike, so only a group containing text
        // counts.
        boolean hasSubtitle = !TextUtils.isEmpty(sectionItem.group);
        // 4: divider, 3: with subtitle, 2: highlighted, 1: plain
        return sectionItem.divider ? 4 : hasSubtitle ? 3 : sectionItem.checkable ? 2 : 1;
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        Preconditions.checkNotNull(itemViewHolder, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Divider holders have no title or toggle, so binding stops before touching them.
        if (getItemViewType(position) == 4) return;
        SectionItemBase sectionItemBase = this.items.get(position);
        itemViewHolder.title.setText(sectionItemBase.title);
        // A null selected marks an item without a switch: its toggle is hidden and the row loses
        // any click handler left from an earlier bind.
        if (sectionItemBase.selected != null) {
            itemViewHolder.toggle.setVisibility(View.VISIBLE);
            // The listener is cleared before setChecked so that, if setting the state notifies
            // listeners, one left from this holder's previous item does not receive it.
            itemViewHolder.toggle.setOnCheckedChangeListener(null);
            ToggleView toggleView = itemViewHolder.toggle;
            Preconditions.checkValue(sectionItemBase.selected);
            toggleView.setChecked(sectionItemBase.selected.booleanValue());
            // New listeners are made on every bind so they refer to the item now at this position,
            // not the one the recycled holder showed before.
            itemViewHolder.toggle.setOnCheckedChangeListener(new CheckChangeListener(sectionItemBase, this, 0));
            itemViewHolder.itemView.setOnClickListener(new ClickListener(itemViewHolder, sectionItemBase, 0));
        } else {
            itemViewHolder.toggle.setVisibility(View.GONE);
            itemViewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Preconditions.checkNotNull(parent, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A divider is a bare coloured strip, full width and spacing tall, with no child views.
        if (viewType == 4) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseBottomDialog.spacing));
            view.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return new ItemViewHolder(view);
        }
        RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int horizontalPadding = BaseBottomDialog.spacing;
        int verticalPadding = BaseBottomDialog.paddingVertical;
        relativeLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable normalColor = new ColorDrawable(Color.WHITE);
        ColorDrawable pressedColor = new ColorDrawable(DrawableUtils.darkenColor(Color.WHITE));
        // The pressed state is added first because a StateListDrawable uses the first entry that
        // matches, giving a darker white only while the row is pressed.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedColor);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalColor);
        relativeLayout.setBackground(stateListDrawable);
        TextView textView = new TextView(parent.getContext());
        textView.setId(6);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(BaseBottomDialog.textSize);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The title's height is fixed at itemHeight, with its text centred vertically inside it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BaseBottomDialog.itemHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setLayoutParams(layoutParams);
        relativeLayout.addView(textView);
        ToggleView toggleView = new ToggleView(parent.getContext());
        toggleView.setId(1638);
        toggleView.setCircle(false);
        // The toggle is a 20 dp square on the right edge, moved down and inward by the dialog's
        // toggle margins.
        RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(DrawableUtils.dp(20.0F), DrawableUtils.dp(20.0F));
        toggleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toggleParams.setMargins(0, BaseBottomDialog.toggleTopMargin, BaseBottomDialog.toggleRightMargin, 0);
        toggleView.setLayoutParams(toggleParams);
        relativeLayout.addView(toggleView);
        // Only type 2 is restyled, so types 1 and 3 build the same row; halving uses integer
        // division, so a vertical padding of 13 becomes 6.
        if (viewType == 2) {
            textView.setTextSize(13.0F);
            textView.setTextColor(BaseBottomDialog.subtitleColor);
            int halfPadding = verticalPadding / 2;
            relativeLayout.setPadding(horizontalPadding, halfPadding, horizontalPadding, halfPadding);
        }
        return new ItemViewHolder(relativeLayout);
    }

    /**
     * Takes a raw Callback and stores it as the argument-free callback that CheckChangeListener
     * kind 0 invokes.
     */
    public final void setChangeListener(Callback listener) {
        this.changeListener = listener;
    }

    /**
     * Looks up the title and toggle once per created view so each bind can use them directly; for
     * dividers both remain null, and onBindViewHolder never reads them.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public final ToggleView toggle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // ids match those set in onCreateViewHolder; the divider view has neither
            this.title = (TextView) itemView.findViewById(6);
            this.toggle = (ToggleView) itemView.findViewById(1638);
        }
    }
}
