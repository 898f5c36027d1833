package app.callback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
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
    public static final int defaultValue = 0;

    public Callback<HookResult> changeListener;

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
    public final int getItemViewType(int paramInt) {
        SectionItemBase sectionItem = this.items.get(paramInt);
        boolean hasSubtitle = !TextUtils.isEmpty(sectionItem.group);
        // 4: divider, 3: with subtitle, 2: highlighted, 1: plain
        return sectionItem.visible ? 4 : hasSubtitle ? 3 : sectionItem.checkable ? 2 : 1;
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        Preconditions.checkNotNull(itemViewHolder, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (getItemViewType(position) == 4) return;
        SectionItemBase sectionItemBase = this.items.get(position);
        itemViewHolder.title.setText(sectionItemBase.title);
        if (sectionItemBase.selected != null) {
            itemViewHolder.toggle.setVisibility(0);
            itemViewHolder.toggle.setOnCheckedChangeListener(null);
            ToggleView toggleView = itemViewHolder.toggle;
            Preconditions.checkValue(sectionItemBase.selected);
            toggleView.setChecked(sectionItemBase.selected.booleanValue());
            itemViewHolder.toggle.setOnCheckedChangeListener(new CheckChangeListener(sectionItemBase, this, 0));
            itemViewHolder.itemView.setOnClickListener(new ClickListener(itemViewHolder, sectionItemBase, 0));
        } else {
            itemViewHolder.toggle.setVisibility(8);
            itemViewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        Preconditions.checkNotNull(paramViewGroup, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (paramInt == 4) {
            View view = new View(paramViewGroup.getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, BaseBottomDialog.spacing));
            view.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return new ItemViewHolder(view);
        }
        RelativeLayout relativeLayout = new RelativeLayout(paramViewGroup.getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        int i = BaseBottomDialog.spacing;
        int j = BaseBottomDialog.paddingVertical;
        relativeLayout.setPadding(i, j, i, j);
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable normalColor = new ColorDrawable(-1);
        ColorDrawable pressedColor = new ColorDrawable(DrawableUtils.darkenColor(-1));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedColor);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalColor);
        relativeLayout.setBackground(stateListDrawable);
        TextView textView = new TextView(paramViewGroup.getContext());
        textView.setId(6);
        textView.setTextColor(-12303292);
        textView.setTextSize(BaseBottomDialog.textSize);
        textView.setGravity(16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, BaseBottomDialog.itemHeight);
        layoutParams.addRule(9);
        textView.setLayoutParams(layoutParams);
        relativeLayout.addView(textView);
        ToggleView toggleView = new ToggleView(paramViewGroup.getContext());
        toggleView.setId(1638);
        toggleView.setCircle(false);
        RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(DrawableUtils.dp(20.0F), DrawableUtils.dp(20.0F));
        toggleParams.addRule(11);
        toggleParams.setMargins(0, BaseBottomDialog.toggleTopMargin, BaseBottomDialog.toggleRightMargin, 0);
        toggleView.setLayoutParams(toggleParams);
        relativeLayout.addView(toggleView);
        if (paramInt == 2) {
            textView.setTextSize(13.0F);
            textView.setTextColor(BaseBottomDialog.subtitleColor);
            int verticalPadding2 = j / 2;
            relativeLayout.setPadding(i, verticalPadding2, i, verticalPadding2);
        }
        return new ItemViewHolder(relativeLayout);
    }

    public final void setChangeListener(Callback listener) {
        this.changeListener = listener;
    }

    public static final class Refresh {
        public static void reset() {
            int i = defaultValue;
        }

        public static void refresh() {
            int i = defaultValue;
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public final ToggleView toggle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            int i = defaultValue;
            Refresh.refresh();
            // ids match those set in onCreateViewHolder; the divider view has neither
            View titleView = itemView.findViewById(6);
            this.title = (TextView) titleView;
            Refresh.reset();
            View toggleView = itemView.findViewById(1638);
            this.toggle = (ToggleView) toggleView;
        }
    }
}
