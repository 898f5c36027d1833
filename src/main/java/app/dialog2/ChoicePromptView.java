package app.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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

    public ChoicePromptView(Context context, CharSequence title) {
        super(context, 0);
        Preconditions.checkNotNull(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.title = title;
        Button build = new Button(context);
        build.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        float textSizeDefault = STYLE_TEXT_SIZE_DEFAULT4;
        build.setTextSize(textSizeDefault);
        int textColorDefault = STYLE_TEXT_COLOR_DEFAULT4;
        build.setTextColor(textColorDefault);
        build.setBackgroundColor(0x00000000);
        build.setOnClickListener(new DialogActionListener(this, 0));
        build.setLayoutParams(new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, Resources.getSystem().getDisplayMetrics()), LinearLayout.LayoutParams.WRAP_CONTENT));
        build.setGravity(17);
        int getTextColorHighlight4 = STYLE_BUTTON_TEXT_COLOR_HIGHLIGHT4;
        int STYLE_BUTTON_TEXT_COLOR1 = STYLE_TEXT_COLOR_DEFAULT1;
        build.setPadding(getTextColorHighlight4, STYLE_BUTTON_TEXT_COLOR1, getTextColorHighlight4, STYLE_BUTTON_TEXT_COLOR1);
        this.firstButton = build;
        Button build2 = new Button(context);
        build2.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        build2.setTextSize(textSizeDefault);
        build2.setTextColor(textColorDefault);
        build2.setBackgroundColor(0x00000000);
        build2.setOnClickListener(new DialogActionListener(this, 1));
        build2.setLayoutParams(new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, Resources.getSystem().getDisplayMetrics()), LinearLayout.LayoutParams.WRAP_CONTENT));
        build2.setGravity(17);
        build2.setPadding(getTextColorHighlight4, STYLE_BUTTON_TEXT_COLOR1, 0, STYLE_BUTTON_TEXT_COLOR1);
        this.secondButton = build2;
        Button build3 = new Button(context);
        build3.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        build3.setTextSize(textSizeDefault);
        build3.setTextColor(STYLE_ACCENT_COLOR16);
        build3.setBackgroundColor(0x00000000);
        build3.setOnClickListener(new DialogActionListener(this, 2));
        build3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        build3.setGravity(0);
        build3.setVisibility(View.GONE);
        build3.setPadding(STYLE_BUTTON_TEXT_COLOR1, STYLE_BUTTON_TEXT_COLOR1, 0, STYLE_BUTTON_TEXT_COLOR1);
        this.hiddenButton = build3;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final LinearLayout buildLayout() {
        try {
            LinearLayout root = createRootLayout();
            View title = createTitleBarIfNeeded();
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

    public abstract List<View> createBodyViews();

    public final List<View> buildButtonRow() {
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(21);
        row.addView(this.hiddenButton);
        View leftBlank = new View(row.getContext());
        LinearLayout.LayoutParams blankParams = new LinearLayout.LayoutParams(0, 0);
        blankParams.weight = 1.0f;
        leftBlank.setLayoutParams(blankParams);
        row.addView(leftBlank);
        row.addView(this.firstButton);
        row.addView(this.secondButton);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setPadding(0, 0, STYLE_BUTTON_TEXT_COLOR_HIGHLIGHT4, 0);
        return DeviceUtils.toViewList(row);
    }

    public final View createTitleBarIfNeeded() {
        if (TextUtils.isEmpty(this.title)) {
            return null;
        }
        String str = this.title.toString();
        Preconditions.checkNotNull(str, StringDecoder.decode(new byte[]{}, new byte[]{}));
        RelativeLayout titleBar = new RelativeLayout(this.context);
        titleBar.setBackground(DrawableUtils.createBackground(DrawableUtils.dp(10.0f), STYLE_ACCENT_COLOR16));
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DrawableUtils.dp(55.0f)));
        TextView tv = createButton(-1);
        tv.setId(291);
        tv.setText(str);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DrawableUtils.dp(55.0f));
        tvParams.addRule(9);
        titleBar.addView(tv, tvParams);
        TextView titleView = titleBar.findViewById(291);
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
