package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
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
    public final SectionItemBase frame;
    public final List<SectionItemBase> frames;

    public ItemPickerDialog(SectionItemBase firstLevelFrame, ArrayList<SectionItemBase> secondLevelFrames, Context context) {
        super(context, 0);
        Preconditions.checkNotNull(firstLevelFrame, StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Preconditions.checkNotNull(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.frame = firstLevelFrame;
        this.frames = secondLevelFrames;
    }

    @Override
    public LinearLayout buildLayout() {
        try {
            LinearLayout rootLayout = createRootLayout();

            TextView titleView = createButton(-1);
            titleView.setText(frame.title);
            rootLayout.addView(titleView);


            RecyclerView recyclerView = new RecyclerView(getDialogContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
            int color = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
            recyclerView.addItemDecoration(new ColorDividerDecoration(color));

            LinearLayout.LayoutParams recyclerViewLp = new LinearLayout.LayoutParams(-1, -1);
            recyclerViewLp.weight = 1;
            recyclerView.setLayoutParams(recyclerViewLp);

            CheckListAdapter adapter = new CheckListAdapter(frames);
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
