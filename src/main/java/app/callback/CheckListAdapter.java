/*
 * Shows a list of SectionItemBase entries in a RecyclerView as rows built in code, with a title on
 * the left and a ToggleView on the right for items whose selected flag is set. onCreateViewHolder
 * builds each row and tags its children with ids, which CheckViewHolder then looks up.
 * onBindViewHolder fills a recycled row from the item at its position and attaches a
 * CheckChangeListener and a ClickListener to it. changeListener holds the callback passed to
 * setSelectHandler.
 */
package app.callback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialog2.Dimens;
import app.dialog2.ItemSelectHandler;
import app.dialog2.SectionItemBase;

import app.hook2.DrawableUtils;

import app.toggle.ToggleView;

import app.model.HookResult;

import app.device.StringDecoder;

/**
 * Adapter for displaying a list of items with toggles.
 */
public final class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.CheckViewHolder> {

    public final List<SectionItemBase> items;
    /**
     * Starts null and is set only through setSelectHandler.
     */
    public Callback2<? super SectionItemBase, HookResult> changeListener;

    @SuppressWarnings("unchecked")
    public CheckListAdapter(List<? extends SectionItemBase> items) {
        // The cast only widens the static element type. The caller's list is kept by reference, so
        // later changes to it show here after the adapter is notified.
        this.items = (List<SectionItemBase>) items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CheckViewHolder holder, int position) {
        SectionItemBase item = items.get(position);

        holder.titleView.setText(item.title);

        // selected is a Boolean. Null means the row shows no toggle and gets no click handling.
        if (item.selected != null) {
            holder.toggle.setVisibility(View.VISIBLE);
            // The old listener is cleared before setChecked so that restoring the state on a
            // recycled view does not fire the previous item's listener.
            holder.toggle.setOnCheckedChangeListener(null);
            holder.toggle.setChecked(item.selected);
            holder.toggle.setOnCheckedChangeListener(new CheckChangeListener(item, this, 1));
            // A click anywhere on the row is routed through the holder, so the row and the toggle
            // act on the same item.
            holder.itemView.setOnClickListener(new ClickListener(holder, item, 1));
        } else {
            holder.toggle.setVisibility(View.GONE);
            // Clears a listener the recycled row may still carry from an item that had a toggle.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout layout = new RelativeLayout(parent.getContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(Dimens.spacing, Dimens.verticalSpacing, Dimens.spacing, Dimens.verticalSpacing);

        // Background selector
        StateListDrawable normal = new StateListDrawable();
        ColorDrawable white = new ColorDrawable(Color.WHITE);
        ColorDrawable shaded = new ColorDrawable(DrawableUtils.darkenColor(Color.WHITE));
        // StateListDrawable uses the first state that matches, so the pressed shade must be added
        // before the not-pressed white.
        normal.addState(new int[]{android.R.attr.state_pressed}, shaded);
        normal.addState(new int[]{-android.R.attr.state_pressed}, white);
        layout.setBackground(normal);

        // Title text
        TextView titleView = new TextView(parent.getContext());
        // These ids must match the findViewById lookups in CheckViewHolder.
        titleView.setId(R.id.title);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(Dimens.textSize);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Dimens.itemHeight);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView.setLayoutParams(titleParams);

        // Toggle
        ToggleView toggle = new ToggleView(parent.getContext());
        toggle.setId(R.id.check_box);
        RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(
                DrawableUtils.dpToPx(23), DrawableUtils.dpToPx(23));
        toggleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toggleParams.setMargins(0, DrawableUtils.dpToPx(3), Dimens.rightMargin, 0);
        toggle.setLayoutParams(toggleParams);

        layout.addView(titleView);
        layout.addView(toggle);
        return new CheckViewHolder(layout);
    }

    public static final class CheckViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ToggleView toggle;

        public CheckViewHolder(RelativeLayout layout) {
            super(layout);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // Works only with layouts from onCreateViewHolder, which are the ones that carry these
            // ids.
            titleView = (TextView) layout.findViewById(R.id.title);
            toggle = (ToggleView) layout.findViewById(R.id.check_box);
        }
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setSelectHandler(ItemSelectHandler listener) {
        this.changeListener = listener;
    }
}
