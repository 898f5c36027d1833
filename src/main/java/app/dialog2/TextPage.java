/*
 * Builds the body of a titled prompt page that shows a block of text. createBodyViews styles a
 * TextView with clickable links and keeps it in the textView field. It wraps that view in a
 * vertical LinearLayout inside a ScrollView and returns the scroll view as the only body view, so
 * long text scrolls within the page. Each call creates new views and replaces the stored textView.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import app.util.Preconditions;
import app.device.DeviceUtils;
import app.device.StringDecoder;
import app.hook2.IntentHelper;

public final class TextPage extends ChoicePromptView{
    public final CharSequence text;
    /**
     * Holds the view from the latest createBodyViews call and stays null until the first call.
     */
    public TextView textView;

    public TextPage(Context context, String title, CharSequence text){
        super(context, title);
        Preconditions.checkNotNull(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.text = text;
    }

    @Override
    public List<View> createBodyViews(){
        TextView textView = new TextView(context);
        textView.setTextSize(16f);
        textView.setTextColor(Color.DKGRAY);
        textView.setText(text);
        // Adds ten percent to the line height, with no fixed extra spacing.
        textView.setLineSpacing(0, 1.1f);
        int padding = BaseBottomDialog.padding;
        // Padding goes on the left, right and bottom only, using the shared dialog padding.
        textView.setPadding(padding,0,padding,padding);
        IntentHelper.makeLinksClickable(textView);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.textView = textView;

        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the scroll view the spare space of a LinearLayout parent.
        scrollLayoutParams.weight = 1;
        scrollView.setLayoutParams(scrollLayoutParams);

        LinearLayout rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TextView bodyView = this.textView;
        if (bodyView == null) {
            Preconditions.throwUninitialized(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        rootLayout.addView(bodyView);
        scrollView.addView(rootLayout);
        return DeviceUtils.toViewList(scrollView);
    }

}
