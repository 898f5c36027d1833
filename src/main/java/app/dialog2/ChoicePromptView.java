/*
 * Builds a bottom dialog from an optional colored title bar, body views that a subclass supplies,
 * and a right-aligned row of buttons. The constructor creates three buttons and gives each a
 * DialogActionListener with index 0, 1 or 2; the third starts hidden. buildLayout then adds the
 * title bar, the body views and the button row to the root layout in that order. The result and
 * choice callbacks are kept in public fields set by the two setters, so other classes can read
 * them when a button acts.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import app.callback.Callback;
import app.device.DeviceUtils;
import app.device.StringDecoder;
import app.hook2.DrawableUtils;
import app.model.HookResult;
import app.util.Preconditions;

/**
 * 基础选择弹窗视图，提供统一的标题、内容区和底部按钮行框架。
 */
public abstract class ChoicePromptView extends BaseBottomDialog {
    public Callback<Boolean> extraChoiceCallback;
    public final CharSequence title;
    public final Button firstButton;
    public final Button secondButton;
    public final Button hiddenButton;
    public Callback<HookResult> resultCallback;
    public Callback<Boolean> choiceCallback;

    /**
     * The context must be non-null. All three buttons are built once here and reused by every call
     * to buildButtonRow.
     */
    public ChoicePromptView(Context context, CharSequence title) {
        super(context, 0);
        Preconditions.checkNotNull(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.title = title;
        Button first = new Button(context);
        first.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        first.setTextSize(buttonTextSize);
        first.setTextColor(buttonTextColor);
        first.setBackgroundColor(Color.TRANSPARENT);
        // The index passed to DialogActionListener tells which button was pressed: 0 for this one,
        // 1 for the second and 2 for the hidden one.
        first.setOnClickListener(new DialogActionListener(this, 0));
        // The width is a fixed 60dp converted with the system display metrics, not those of the
        // context, so 60dp gives 180px at density 3. The height wraps the text.
        first.setLayoutParams(new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, Resources.getSystem().getDisplayMetrics()), LinearLayout.LayoutParams.WRAP_CONTENT));
        first.setGravity(Gravity.CENTER);
        first.setPadding(padding, paddingVertical, padding, paddingVertical);
        this.firstButton = first;
        Button second = new Button(context);
        second.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        second.setTextSize(buttonTextSize);
        second.setTextColor(buttonTextColor);
        second.setBackgroundColor(Color.TRANSPARENT);
        second.setOnClickListener(new DialogActionListener(this, 1));
        // This button is 80dp wide and has no right padding, because the row adds `padding` on its
        // own right side.
        second.setLayoutParams(new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, Resources.getSystem().getDisplayMetrics()), LinearLayout.LayoutParams.WRAP_CONTENT));
        second.setGravity(Gravity.CENTER);
        second.setPadding(padding, paddingVertical, 0, paddingVertical);
        this.secondButton = second;
        Button hidden = new Button(context);
        hidden.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        hidden.setTextSize(buttonTextSize);
        // It uses ACTIVE_COLOR rather than buttonTextColor, which sets it apart from the other two
        // buttons.
        hidden.setTextColor(ACTIVE_COLOR);
        hidden.setBackgroundColor(Color.TRANSPARENT);
        hidden.setOnClickListener(new DialogActionListener(this, 2));
        hidden.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        hidden.setGravity(Gravity.NO_GRAVITY);
        // It starts GONE, so it takes no room in the row until it is made visible.
        hidden.setVisibility(View.GONE);
        hidden.setPadding(paddingVertical, paddingVertical, 0, paddingVertical);
        this.hiddenButton = hidden;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final LinearLayout buildLayout() {
        // Any exception, including one thrown from a subclass's createBodyViews, makes this return
        // null instead of a layout, so callers must handle null.
        try {
            LinearLayout root = createRootLayout();
            View title = createTitleBarIfNeeded();
            // The title bar is null when the title is empty, and then the dialog has no title bar.
            if (title != null) {
                root.addView(title);
            }
            for (View bodyView : createBodyViews()) {
                root.addView(bodyView);
            }
            for (View buttonView : buildButtonRow()) {
                root.addView(buttonView);
            }
            return root;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The returned views go between the title bar and the button row, in list order.
     */
    public abstract List<View> createBodyViews();

    /**
     * From left to right the row holds the hidden button, a blank view, the first button and the
     * second. The blank has zero width and weight 1, so it takes up all spare width: the first two
     * buttons are pushed to the right edge and the hidden button sits at the left when shown.
     */
    public final List<View> buildButtonRow() {
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        row.addView(this.hiddenButton);
        View leftBlank = new View(row.getContext());
        LinearLayout.LayoutParams blankParams = new LinearLayout.LayoutParams(0, 0);
        blankParams.weight = 1.0f;
        leftBlank.setLayoutParams(blankParams);
        row.addView(leftBlank);
        row.addView(this.firstButton);
        row.addView(this.secondButton);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setPadding(0, 0, padding, 0);
        // The row is returned as a list so buildLayout can add it the same way as the body views.
        return DeviceUtils.toViewList(row);
    }

    public final View createTitleBarIfNeeded() {
        // TextUtils.isEmpty is true for both a null and an empty title, so neither case builds a
        // bar.
        if (TextUtils.isEmpty(this.title)) {
            return null;
        }
        String titleText = this.title.toString();
        Preconditions.checkNotNull(titleText, StringDecoder.decode(new byte[]{}, new byte[]{}));
        RelativeLayout titleBar = new RelativeLayout(this.context);
        titleBar.setBackground(DrawableUtils.createBackground(DrawableUtils.dp(10.0f), ACTIVE_COLOR));
        // The bar and its text view share a fixed height of 55dp.
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DrawableUtils.dp(55.0f)));
        TextView tv = createButton(Color.WHITE);
        // With this fixed id, the view can be found with findViewById(291).
        tv.setId(291);
        tv.setText(titleText);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DrawableUtils.dp(55.0f));
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(tv, tvParams);
        return titleBar;
    }

    public final void setResultCallback(Callback callback) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.resultCallback = callback;
    }

    public final void setChoiceCallback(Callback callback) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.choiceCallback = callback;
    }
}
