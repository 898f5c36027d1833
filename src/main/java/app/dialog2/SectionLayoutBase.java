/*
 * Template for bottom dialogs built from a header, optional top views, a scrolling list and footer
 * views, added to the root layout in that order. Subclasses supply each part through the hooks.
 * buildLayout calls each hook once per build, skips any view or list that comes back null, and
 * feeds getSectionItems into a MixedItemAdapter.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.callback.ColorDividerDecoration;
import app.callback.MixedItemAdapter;

public abstract class SectionLayoutBase extends BaseBottomDialog {
    /**
     * Set during buildLayout, so it stays null until the layout is first built and is replaced by
     * each rebuild.
     */
    public RecyclerView recyclerView;

    public SectionLayoutBase(Context context ,int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final LinearLayout buildLayout() {
        try {
            LinearLayout screen = createRootLayout();
            View header = this.getHeaderView();
            if (header != null) {
                screen.addView(header);
            }
            Iterable topViews = this.getTopViews();
            Iterator iterator;
            if (topViews != null) {
                iterator = topViews.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    View v = (View)element;
                    screen.addView(v);
                }
            }
            RecyclerView  recyclerView = new RecyclerView(this.getDialogContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getDialogContext()));
            recyclerView.addItemDecoration(new ColorDividerDecoration());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 hands the list whatever height remains once the header, top and footer rows
            // are measured.
            layoutParams.weight = 1.0F;
            recyclerView.setLayoutParams(layoutParams);
            this.recyclerView = recyclerView;
            recyclerView.setAdapter(new MixedItemAdapter(this.getSectionItems()));
            screen.addView(this.recyclerView);
            Iterable footerViews = this.getFooterViews();
            if (footerViews != null) {
                iterator = footerViews.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    View v = (View)element;
                    screen.addView(v);
                }
            }

            return screen;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The default of null means no top views; subclasses override this to insert rows between the
     * header and the list.
     */
    public List<View> getTopViews() {
        return null;
    }
    public abstract  View getHeaderView();
    public abstract ArrayList getSectionItems();
    public abstract List<View> getFooterViews();
}
