/*
 * Draws a round or square check box that toggles on tap. Each click goes through ClickWrapper,
 * which flips the checked flag, redraws, notifies the check listener and then runs any caller's
 * listener. onSizeChanged must run before drawing, because it sets the centre offset, radius and
 * tick length that onDraw and the Style objects read. The Style strategy draws the shape and then
 * the tick on one shared Paint whose colour, style and transfer mode change on each draw.
 */
package app.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import androidx.annotation.Nullable;

import app.callback.CheckChangeListener;
import app.dialog2.Dimens;

public final class ToggleView extends View {
    public int activeColor;
    public int activeTickColor;
    public Paint paint;
    public float radius;
    public float strokeWidth;
    public float tickLength;

    public OnCheckedChangeListener checkListener;
    public boolean circle;
    public boolean checked;
    /**
     * View size from onSizeChanged; onDraw uses half of each to move the origin to the centre.
     */
    public int width;
    public int height;
    public Style style;

    public PorterDuffXfermode xfermode;
    public int inactiveColor;
    public int inactiveTickColor;

    public ToggleView(Context context) {
        super(context, null, 0);

        activeColor = Dimens.ACTIVE_COLOR;
        inactiveColor = Color.argb(255, 234, 234, 234);
        activeTickColor = Color.argb(255, 53, 40, 33);
        inactiveTickColor = Color.WHITE;

        // Two density-independent pixels rounded to whole pixels, e.g. density 3 gives 6.5,
        // truncated to 6.
        int dp = (int) (context.getResources().getDisplayMetrics().density * 2 + 0.5f);
        circle = true;
        strokeWidth = dp;
        checked = false;
        style = new CircleStyle();
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inactiveColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Software layer so the XOR transfer mode is drawn in software against the offscreen layer
        // opened in onDraw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        // This goes through the overridden setOnClickListener, so taps toggle even before a caller
        // sets its own listener.
        setOnClickListener (new EmptyClickListener());

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        int height;

        // EXACTLY uses the given size; AT_MOST caps at 80, e.g. a limit of 50 gives 50;
        // UNSPECIFIED gives 80.
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                width = Math.min(80, size);
            } else {
                width = 80;
            }
        } else {
            width = size;
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(80, size);
            } else {
                height = 80;
            }
        } else {
            height = size;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The offscreen layer keeps the XOR tick combining only with this view's own shape;
        // restoreToCount composites it back.
        int count = canvas.saveLayer(-width / 2f, -height / 2f, this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.translate(width / 2f, height / 2f);

        // The shape must be drawn before the tick, because the checked tick is XORed against the
        // shape's pixels.
        if (circle) {
            style.drawCircle(canvas);
        } else {
            style.drawSquare(canvas);
        }

        style.drawTick(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        this.width = width;
        this.height = height;

        // For a 100 by 80 view the smaller side halves to 40, giving radius 36 and tickLength 32.
        radius = (Math.min(width, height) / 2f) * .9f;
        tickLength = (Math.min(this.width, this.height) / 2f) * .8f;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkListener = listener;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        super.setOnClickListener(new ClickWrapper(listener));
    }

    public void setStyle(int style) {
        // Values other than 1 and 2 leave the current style unchanged.
        switch (style) {
            case 1:
                this.style = new FillStyle();
                break;
            case 2:
                this.style = new CircleStyle();
                break;
        }
    }

    /**
     * The listener is cast to CheckChangeListener, so it must implement that type. It is notified
     * even when the value does not change, and postInvalidate lets this run off the UI thread.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;

        if (this.checkListener != null) {
            ((CheckChangeListener) this.checkListener).onCheckedChanged(checked);
        }

        postInvalidate();
    }

    /**
     * Colours come from the checked flag, while the fill or stroke style stays whatever the last
     * call left on the shared paint, so subclasses set it before drawing shapes.
     */
    public class Style {
        public void drawCircle(Canvas canvas) {
            if (checked) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }

            canvas.drawCircle(0, 0, radius, paint);
        }

        public void drawTick(Canvas canvas) {
            if (checked) {
                paint.setColor(activeTickColor);
            } else {
                paint.setColor(inactiveTickColor);
            }

            // The paint stays in stroke mode after this, which is why shape drawing resets the
            // style first.
            paint.setStyle(Paint.Style.STROKE);
            canvas.save();
            // The origin moves down and left, then rotates so the long arm runs up right and the
            // half-length arm up left, forming a check mark; with radius 36 the offset is (-4.5,
            // 12) and the arms are 32 and 16.
            canvas.translate(-(radius / 8), radius / 3f);
            canvas.rotate(-45);
            final Path path = new Path();
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(tickLength, 0);
            path.moveTo(0, 0);
            path.lineTo(0, -tickLength / 2);
            canvas.drawPath(path, paint);
            canvas.restore();
        }

        public void drawSquare(Canvas canvas) {
            if (checked) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }

            canvas.drawRect(-radius, -radius, radius, radius, paint);
        }

    }

    public interface OnCheckedChangeListener {
    }

    public final class ClickWrapper implements View.OnClickListener {
        public View.OnClickListener delegate;

        public ClickWrapper(View.OnClickListener listener) {
            this.delegate = listener;
        }

        @Override
        public final void onClick(View v) {
            // The state is flipped and redrawn before the check listener and then the wrapped
            // delegate run, so both see the new value.
            checked = !checked;
            invalidate();

            if (checkListener != null) {
                ((CheckChangeListener) checkListener).onCheckedChanged(checked);
            }


            if (this.delegate != null) {
                this.delegate.onClick(v);
            }
        }
    }

    public final class CircleStyle extends Style {
        @Override
        public final void drawCircle(Canvas canvas) {
            // An unchecked shape is only outlined; a checked one is filled so the tick has
            // something to cut into.
            paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
            super.drawCircle(canvas);
        }

        // the tick is cut out of the filled shape only while checked
        @Override
        public final void drawTick(Canvas canvas) {
            if (checked) {
                // The transfer mode is cleared straight after so later drawing on the shared paint
                // is not XORed; an unchecked box draws no tick.
                paint.setXfermode(xfermode);
                super.drawTick(canvas);
                paint.setXfermode(null);
            }
        }

        @Override
        public final void drawSquare(Canvas canvas) {
            paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);

            super.drawSquare(canvas);
        }
    }

    /**
     * The shape is filled in both states, and the inherited tick is drawn without XOR in the
     * active or inactive tick colour.
     */
    public final class FillStyle extends Style {
        @Override
        public final void drawCircle(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            super.drawCircle(canvas);
        }

        @Override
        public final void drawSquare(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            super.drawSquare(canvas);
        }
    }
}
