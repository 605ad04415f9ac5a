/* Stand-in for com.appyvet.rangebar.RangeBar (materialrangebar, served by no registry): a small seek bar with ticks and one pin, drawn with Canvas lines and a circle. */
package com.appyvet.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ticks run from tickStart to tickEnd (XML attributes of the declare-styleable RangeBar, or
 * setTickEnd). The seek pin sits on one tick; it moves by setSeekPinByValue or by a touch drag,
 * and each move to another tick is reported to the OnRangeBarChangeListener. Only the seek pin
 * moves (it starts on the last tick); the left pin stays on the first tick.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private float tickStart = 0;
    private float tickEnd = 5;
    private int pinIndex = 0;
    private OnRangeBarChangeListener listener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            tickStart = readFloat(context, attrs, "tickStart", tickStart);
            tickEnd = readFloat(context, attrs, "tickEnd", tickEnd);
        }
        if (tickEnd < tickStart) tickEnd = tickStart;
        // The pin starts on the last tick (the custom form's limit bar reads 5 - index = 1 there).
        pinIndex = tickCount() - 1;

        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(dp(2));
        activePaint.setColor(Color.rgb(0x3F, 0xA3, 0x4D));
        activePaint.setStrokeWidth(dp(4));
        pinPaint.setColor(Color.WHITE);
    }

    /** Reads one attribute of the app's declare-styleable RangeBar, looked up by name. */
    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private static float readFloat(Context context, AttributeSet attrs, String name, float orThis) {
        int id = attrId(context, name);
        if (id == 0) return orThis;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getFloat(0, orThis);
        } finally {
            a.recycle();
        }
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the last tick's value; an end before tickStart is ignored. The pin stays on its value where it can. */
    public void setTickEnd(float tickEnd) {
        if (tickEnd < tickStart) return;
        float pinValue = valueAt(pinIndex);
        this.tickEnd = tickEnd;
        movePinTo(indexOf(pinValue));
        invalidate();
    }

    /** Moves the seek pin to the tick nearest value (clamped to the bar). */
    public void setSeekPinByValue(float value) {
        movePinTo(indexOf(value));
    }

    private int tickCount() {
        return (int) (tickEnd - tickStart) + 1;
    }

    private float valueAt(int index) {
        return tickStart + index;
    }

    private int indexOf(float value) {
        int index = Math.round(value - tickStart);
        return Math.max(0, Math.min(tickCount() - 1, index));
    }

    private static String label(float value) {
        return String.valueOf((int) value);
    }

    private void movePinTo(int index) {
        index = Math.max(0, Math.min(tickCount() - 1, index));
        if (index == pinIndex) return;
        pinIndex = index;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, 0, pinIndex, label(tickStart), label(valueAt(pinIndex)));
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float left() {
        return getPaddingLeft() + dp(12);
    }

    private float right() {
        return getWidth() - getPaddingRight() - dp(12);
    }

    private float xOf(int index) {
        int last = tickCount() - 1;
        return last == 0 ? left() : left() + (right() - left()) * index / last;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) dp(40) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(left(), y, right(), y, barPaint);
        for (int i = 0; i < tickCount(); i++) {
            float x = xOf(i);
            canvas.drawLine(x, y - dp(4), x, y + dp(4), barPaint);
        }
        float pinX = xOf(pinIndex);
        canvas.drawLine(left(), y, pinX, y, activePaint);
        canvas.drawCircle(pinX, y, dp(8), pinPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int last = tickCount() - 1;
                float span = right() - left();
                int index = span <= 0 || last == 0 ? 0 : Math.round((event.getX() - left()) / span * last);
                movePinTo(index);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return false;
        }
    }
}
