package app.hook2;

import android.text.style.ClickableSpan;
import android.view.View;

import app.functions.Transform;

/** A clickable link that hands its url and the clicked view to its action. */
public final class LinkSpan extends ClickableSpan {
    public final String url;
    public final Transform<String, View, ?> action;

    public LinkSpan(String url, Transform<String, View, ?> action) {
        this.url = url;
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        action.apply(url, widget);
    }
}
