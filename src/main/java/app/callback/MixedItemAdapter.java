/*
 * Shows a list of SectionItemBase entries as one of four row kinds, chosen per item by
 * getItemViewType: a divider strip (4), a dependent row whose item names a group (3), a checkable
 * row (2) and a plain row with trailing text (1). onCreateViewHolder builds each kind in code,
 * MixedViewHolder finds the children by id, and onBindViewHolder fills them from the item. A
 * dependent row is enabled or greyed out based on the item whose key equals its group, so that
 * item's changes only show once the dependent rows are bound again. Clicks and check changes are
 * handed to ActionClickListener and CheckChangeListener objects.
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

import app.dialog2.Dimens;
import app.dialog2.SectionItemBase;

import app.hook2.DrawableUtils;

import app.toggle.ColorCheckBox;

import app.ui.overlay.ActionClickListener;

import app.util.Preconditions;

import app.device.StringDecoder;

/**
 * Adapter for displaying a list of items with mixed types.
 * Supports dividers, items with checkboxes, indented dependent items, and selectable items.
 */
public final class MixedItemAdapter extends RecyclerView.Adapter<MixedItemAdapter.MixedViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's edits show here after a notify call.
     */
    public final List<SectionItemBase> items;

    public MixedItemAdapter(List<SectionItemBase> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SectionItemBase item = items.get(position);
        // The order of checks matters: divider wins over group, and group wins over checkable. For
        // example, an item with divider true and group set still gets type 4.
        if (item.divider) return 4;
        if (!TextUtils.isEmpty(item.group)) return 3;
        return item.checkable ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(MixedViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        // Divider rows have no child views, so all holder fields are null and binding must stop
        // here.
        if (viewType == 4) return;

        SectionItemBase item = items.get(position);

        // Default row click, replaced further down when the item has an initial value.
        holder.itemView.setOnClickListener(new ActionClickListener(2, item));

        holder.titleView.setText(item.title);

        // The subtitle is hidden when summary is null or empty, so the row shrinks to just the
        // title.
        if (!TextUtils.isEmpty(item.summary)) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(item.summary);
        } else if (holder.subtitleView != null) {
            holder.subtitleView.setVisibility(View.GONE);
        }

        // The listener is detached before the checked state changes, so a recycled box does not
        // report the change to the previous item's listener.
        holder.checkBox.setOnCheckedChangeListener(null);

        // initial is a Boolean. When it is set, the checkbox is shown and the trailing text is
        // hidden. extraView exists only in type 1 rows, which is why it is null-checked.
        if (item.initial != null) {
            if (holder.extraView != null) {
                holder.extraView.setVisibility(View.GONE);
            }
            holder.checkBox.setEnabled(true);
            holder.checkBox.setVisibility(View.VISIBLE);

            ColorCheckBox checkBox = holder.checkBox;
            boolean enabled = item.initial;
            // If the box already shows the wanted state, it is only redrawn. Otherwise setChecked
            // is called with false as its second argument.
            if (enabled == checkBox.checked) {
                checkBox.postInvalidate();
            } else {
                checkBox.setChecked(enabled, false);
            }

            holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(item, this, 2));
            // With a checkbox present, a row click goes through an ActionClickListener that holds
            // the holder instead of the item.
            holder.itemView.setOnClickListener(new ActionClickListener(3, holder));
        } else {
            // Items with a null initial show the trailing text and no checkbox.
            if (holder.extraView != null) {
                holder.extraView.setVisibility(View.VISIBLE);
            }
            holder.checkBox.setVisibility(View.GONE);
        }

        if (holder.getItemViewType() == 3) {
            // Find the item whose key this item refers to
            SectionItemBase found = null;
            // A linear scan on every bind. The first item whose key equals this item's group wins,
            // and if none matches, found stays null.
            for (SectionItemBase i : items) {
                if (Preconditions.areEqual(i.key, item.group)) {
                    found = i;
                    break;
                }
            }

            boolean isEnabled;
            // If the referenced item is missing or its initial is null, the row is enabled only
            // when that item's extra is non-empty, and a missing item means disabled. Otherwise
            // the row is enabled only when initial is TRUE. For example, initial false disables
            // it, and initial null with extra "abc" enables it.
            if ((found != null ? found.initial : null) == null) {
                String hint = found != null ? found.extra : null;
                isEnabled = !TextUtils.isEmpty(hint);
            } else {
                isEnabled = Preconditions.areEqual(found.initial, Boolean.TRUE);
            }

            // Both branches set every property, so a recycled row never keeps another row's
            // enabled or greyed look.
            if (isEnabled) {
                holder.checkBox.setEnabled(true);
                holder.checkBox.setCheckColor(Dimens.checkColor);
                holder.itemView.setEnabled(true);
                holder.titleView.setTextColor(Color.DKGRAY);
            } else {
                holder.checkBox.setEnabled(false);
                holder.checkBox.setCheckColor(Dimens.disabledCheckColor);
                holder.itemView.setEnabled(false);
                holder.titleView.setTextColor(Color.GRAY);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public MixedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MixedViewHolder vh;

        if (viewType == 4) {
            // Separator/divider view
            View separator = new View(parent.getContext());
            // A full-width strip Dimens.spacing tall with no ids, so its MixedViewHolder fields
            // all come out null.
            separator.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Dimens.spacing));
            separator.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            vh = new MixedViewHolder(separator);
            return vh;
        }

        RelativeLayout layout = new RelativeLayout(parent.getContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Made clickable so the pressed-state background below can take effect.
        layout.setClickable(true);

        // Background selector
        StateListDrawable normal = new StateListDrawable();
        ColorDrawable white = new ColorDrawable(Color.WHITE);
        ColorDrawable shaded = new ColorDrawable(DrawableUtils.darkenColor(Color.WHITE));
        normal.addState(new int[]{android.R.attr.state_pressed}, shaded);
        normal.addState(new int[]{-android.R.attr.state_pressed}, white);
        layout.setBackground(normal);
        // Right padding is 10dp less than the left, giving the checkbox area more room.
        layout.setPadding(Dimens.spacing, Dimens.verticalSpacing,
                Dimens.spacing - DrawableUtils.dpToPx(10), Dimens.verticalSpacing);

        // Title text
        TextView titleView = new TextView(parent.getContext());
        titleView.setId(R.id.title);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(Dimens.textSize);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Dimens.itemHeight);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView.setLayoutParams(titleParams);

        // Subtitle text
        TextView subtitleView = new TextView(parent.getContext());
        subtitleView.setId(R.id.text_view);
        subtitleView.setTextColor(Color.GRAY);
        subtitleView.setTextSize(Dimens.textSize * 3 / 4);
        subtitleView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        subtitleParams.addRule(RelativeLayout.BELOW, R.id.title);
        // There is a 3dp gap under the title on every kind except the dependent rows, which have
        // none.
        subtitleParams.setMargins(0, viewType != 3 ? DrawableUtils.dpToPx(3) : 0, 0, 0);
        subtitleView.setLayoutParams(subtitleParams);

        // Checkbox
        ColorCheckBox checkBox = new ColorCheckBox(parent.getContext());
        checkBox.setCheckColor(Dimens.checkColor);
        checkBox.setId(R.id.check_box);
        // Every non-divider kind gets a checkbox, so holder.checkBox is present whenever binding
        // reaches it.
        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
                DrawableUtils.dpToPx(50), Dimens.itemHeight);
        checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        checkBox.setLayoutParams(checkParams);

        layout.addView(titleView);
        layout.addView(subtitleView);
        layout.addView(checkBox);

        // After the shared layout is built, each kind adjusts it.
        if (viewType == 1) {
            // Trailing text shown when the item has no checkbox
            TextView trailingView = new TextView(parent.getContext());
            // MixedViewHolder finds the trailing view by this id. Only type 1 rows create it, so
            // extraView is null for the other kinds.
            trailingView.setId(26214);
            trailingView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            trailingView.setTextColor(Color.LTGRAY);
            trailingView.setTextSize(20.0F);
            RelativeLayout.LayoutParams trailingParams = new RelativeLayout.LayoutParams(
                    DrawableUtils.dpToPx(50), Dimens.itemHeight);
            trailingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            trailingView.setLayoutParams(trailingParams);
            trailingView.setGravity(Gravity.CENTER);
            layout.addView(trailingView);
        } else if (viewType == 2) {
            // Smaller title and padding for selectable items
            titleView.setTextSize(13.0F);
            titleView.setTextColor(Dimens.titleColor);
            // Halves the vertical padding of the shared layout.
            layout.setPadding(Dimens.spacing, Dimens.verticalSpacing / 2,
                    Dimens.spacing, Dimens.verticalSpacing / 2);
        } else if (viewType == 3) {
            // Indented dependent item with a smaller checkbox
            titleView.setTextSize(Dimens.smallTextSize);
            // Indents the row by an extra 10dp on the left and trims the right padding by 7dp.
            layout.setPadding(Dimens.spacing + DrawableUtils.dpToPx(10), Dimens.verticalSpacing / 2,
                    Dimens.spacing - DrawableUtils.dpToPx(7), Dimens.verticalSpacing / 2);
            RelativeLayout.LayoutParams smallCheckParams = new RelativeLayout.LayoutParams(
                    DrawableUtils.dpToPx(50) - DrawableUtils.dpToPx(6),
                    Dimens.itemHeight - DrawableUtils.dpToPx(3));
            smallCheckParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Replaces the shared checkbox params with ones 6dp narrower and 3dp shorter.
            checkBox.setLayoutParams(smallCheckParams);
        }

        vh = new MixedViewHolder(layout);
        return vh;
    }

    public static final class MixedViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;
        public final ColorCheckBox checkBox;
        public final TextView extraView;

        public MixedViewHolder(View itemView) {
            super(itemView);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // For a divider view every lookup finds nothing, and that is why binding returns early
            // for type 4.
            titleView = (TextView) itemView.findViewById(R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.text_view);
            checkBox = (ColorCheckBox) itemView.findViewById(R.id.check_box);
            extraView = (TextView) itemView.findViewById(26214);
        }
    }
}
