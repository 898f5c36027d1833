/*
 * Click listener that does nothing; ToggleView wraps it as its default.
 */
package app.toggle;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
