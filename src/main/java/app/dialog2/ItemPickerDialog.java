/*
 * Shows a bottom dialog that lists selectable items under the header's title. buildLayout stacks a
 * title view, a RecyclerView with dividers whose adapter reports each pick to an ItemSelectHandler
 * bound to this dialog, and any extra views the base class supplies. The handler reads the
 * callback field on every pick, so the callback can be set or replaced after construction; when it
 * is null, picks are still stored.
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
import java.util.List;

import app.callback.Callback2;
import app.util.Preconditions;
import app.callback.CheckListAdapter;
import app.callback.ColorDividerDecoration;
import app.model.HookResult;
import app.device.DeviceUtils;
import app.device.StringDecoder;

public final class ItemPickerDialog extends BaseBottomDialog {
    public Callback2<? super SectionItemBase, HookResult> callback;
    public final SectionItemBase header;
    public final List<SectionItemBase> items;

    public ItemPickerDialog(SectionItemBase header, ArrayList<SectionItemBase> items, Context context) {
        super(context, 0);
        Preconditions.checkNotNull(header, StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Preconditions.checkNotNull(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.header = header;
        this.items = items;
    }

    @Override
    public LinearLayout buildLayout() {
        // Any exception while building returns null instead of a layout, so callers get either a
        // full layout or nothing.
        try {
            LinearLayout rootLayout = createRootLayout();

            TextView titleView = createButton(Color.WHITE);
            titleView.setText(header.title);
            rootLayout.addView(titleView);


            RecyclerView recyclerView = new RecyclerView(getDialogContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
            int color = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
            recyclerView.addItemDecoration(new ColorDividerDecoration(color));

            // MATCH_PARENT with weight 1 lets the list take the height left over by the title and
            // the extra views.
            LinearLayout.LayoutParams recyclerViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recyclerViewLp.weight = 1;
            recyclerView.setLayoutParams(recyclerViewLp);

            CheckListAdapter adapter = new CheckListAdapter(items);
            // The handler keeps a reference to this dialog, so it reads callback and header when a
            // pick happens rather than when the layout is built.
            adapter.setSelectHandler(new ItemSelectHandler(this));
            recyclerView.setAdapter(adapter);
            rootLayout.addView(recyclerView);

            List<View> extraTexts = createExtraViews();
            for (View view : DeviceUtils.toIterable(extraTexts)) {
                rootLayout.addView(view);
            }
            return rootLayout;
        } catch (Exception e) {
            return null;
        }
    }

}
