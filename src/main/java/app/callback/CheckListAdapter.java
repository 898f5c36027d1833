package app.callback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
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

    public static final int INIT_MARKER = 0;
    public static final int defaultValue = 0;

    public final List<SectionItemBase> items;
    public Callback2<? super SectionItemBase, HookResult> changeListener;

    @SuppressWarnings("unchecked")
    public CheckListAdapter(List<? extends SectionItemBase> items) {
        this.items = (List<SectionItemBase>) items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CheckViewHolder holder, int position) {
        CheckViewHolder vh = holder;
        SectionItemBase item = items.get(position);

        vh.titleView.setText(item.title);

        if (item.selected != null) {
            vh.toggle.setVisibility(View.VISIBLE);
            vh.toggle.setOnCheckedChangeListener(null);
            vh.toggle.setChecked(item.selected);
            vh.toggle.setOnCheckedChangeListener(new CheckChangeListener(item, this, 1));
            vh.itemView.setOnClickListener(new ClickListener(vh, item, 1));
        } else {
            vh.toggle.setVisibility(View.GONE);
            vh.itemView.setOnClickListener(null);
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
        normal.addState(new int[]{android.R.attr.state_pressed}, shaded);
        normal.addState(new int[]{-android.R.attr.state_pressed}, white);
        layout.setBackground(normal);

        // Title text
        TextView titleView = new TextView(parent.getContext());
        titleView.setId(R.id.title);
        titleView.setTextColor(0xFF444444);
        titleView.setTextSize(Dimens.textSize);
        titleView.setGravity(16);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Dimens.itemHeight);
        titleParams.addRule(9);
        titleView.setLayoutParams(titleParams);

        // Toggle
        ToggleView toggle = new ToggleView(parent.getContext());
        toggle.setId(R.id.check_box);
        RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(
                DrawableUtils.dpToPx(23), DrawableUtils.dpToPx(23));
        toggleParams.addRule(11);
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
            int marker = INIT_MARKER;
            WarmupHelper.prepareCache();
            titleView = (TextView) layout.findViewById(R.id.title);
            WarmupHelper.prepareLayout();
            toggle = (ToggleView) layout.findViewById(R.id.check_box);
        }
    }

    public void setSelectHandler(ItemSelectHandler listener) {
        this.changeListener = listener;
    }

    // Static hooks called by the view holder; they only read the marker constant.
    public static final class WarmupHelper {
        public static void prepareLayout() {
            int marker = INIT_MARKER;
        }

        public static void prepareCache() {
            int marker = INIT_MARKER;
        }
    }
}
