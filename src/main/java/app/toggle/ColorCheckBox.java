package app.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Square check box drawn in its check colour: an outline, filled with a tick while checked.
 * A tap flips it and notifies the listener.
 */
public final class ColorCheckBox extends View {
    public boolean checked;
    public int checkColor;
    public Paint paint;
    public OnCheckedChangeListener checkListener;

    public ColorCheckBox(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    public void setCheckColor(int color) {
        this.checkColor = color;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkListener = listener;
    }

    /**
     * notify false sets the state without telling the listener, as when a row is bound.
     */
    public void setChecked(boolean checked, boolean notify) {
        this.checked = checked;
        postInvalidate();
        if (notify && this.checkListener != null) {
            this.checkListener.onCheckedChanged(checked);
        }
    }

    @Override
    public boolean performClick() {
        setChecked(!checked, true);
        return super.performClick();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box is a square of half the smaller side, in the middle of the view
        float half = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(checkColor);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        if (checked) {
            Path tick = new Path();
            tick.moveTo(cx - half * 0.6f, cy);
            tick.lineTo(cx - half * 0.1f, cy + half * 0.5f);
            tick.lineTo(cx + half * 0.6f, cy - half * 0.5f);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(tick, paint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }
}
