package app.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.callback.Callback;
import app.hook2.DrawableUtils;

// A round button that floats at the bottom end of the content it is added to: a tap runs its callback.
public final class FloatingButton extends View {
    private final Callback<?> onTap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingButton(Context context, Callback<?> onTap) {
        super(context);
        this.onTap = onTap;
        int size = DrawableUtils.dp(48);
        int margin = DrawableUtils.dp(16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        setClickable(true);
        paint.setColor(0xCC333333);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        onTap.invoke();
        return true;
    }
}
