/*
 * Shows a titled bottom dialog listing a section's child items in a RecyclerView, with extra views
 * from the base dialog stacked underneath. The header item is not listed itself. It only supplies
 * a fallback title and, through SelectedItemsSource, the key under which the children's selection
 * is saved whenever the adapter reports a change.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.callback.ColorDividerDecoration;
import app.callback.ItemAdapter;

public final class ExpandableSectionView extends BaseBottomDialog {

    public final SectionItemBase header;
    public final List<SectionItemBase> children;
    public final String title;
    public final int recyclerId;
    /**
     * children is a raw ArrayList and must hold only SectionItemBase objects, since it is handed
     * to the adapter and iterated as such.
     */
    public ExpandableSectionView(SectionItemBase header, ArrayList children, Context context, String title){
        super(context, 0);
        this.header = header;
        this.children = children;
        this.title = title;
        recyclerId = 291;
    }
    @Override
    public final LinearLayout buildLayout() {
        try {
            LinearLayout linearLayout = createRootLayout();
            TextView titleText = createButton(Color.WHITE);
            // An empty title falls back to the header item's title
            titleText.setText(title.length() > 0 ? title : header.title);
            linearLayout.addView(titleText);
            RecyclerView recyclerView = new RecyclerView(getDialogContext());
            recyclerView.setId(this.recyclerId);
            recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
            recyclerView.addItemDecoration(new ColorDividerDecoration());
            // With weight 1 the list takes the height left over by the title and buttons, which
            // keeps the buttons visible below it.
            LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listLayoutParams.weight = 1.0F;
            recyclerView.setLayoutParams(listLayoutParams);
            ItemAdapter adapter = new ItemAdapter(this.children);
            // The listener gets both the adapter, to read every item's selected flag, and this
            // dialog, to reach header.key.
            adapter.setChangeListener(new SelectedItemsSource(adapter, this));
            recyclerView.setAdapter(adapter);
            linearLayout.addView(recyclerView);
            // These are added after the list so they sit below it.
            Iterator actionViews = createExtraViews().iterator();
            while (actionViews.hasNext()) {
                View button = (View) actionViews.next();
                linearLayout.addView(button);
            }
            return linearLayout;
        } catch (Exception e) {
            return null;
        }
    }
}
