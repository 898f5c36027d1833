// Stands for the host app's router (not served): buildRoute(context, url).open() starts an
// ACTION_VIEW intent for the url from that context.
package com.bytedance.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class SmartRouter {
    public static SmartRoute buildRoute(Context context, String url) {
        return new SmartRoute(context, url);
    }

    public static final class SmartRoute {
        private final Context context;
        private final String url;

        SmartRoute(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public void open() {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
