package app.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.callback.Callback;
import app.hook2.DrawableUtils;

// A round button that floats at the bottom end of the content it is added to: it follows a drag, a tap runs its callback.
public final class FloatingButton extends View {
    private final Callback<?> onTap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY, startX, startY;
    private boolean dragging;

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
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        onTap.invoke();
        return true;
    }
}
