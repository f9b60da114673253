/*
 * Draws a column of index labels, each in an equal slice of the view's height, and maps a touch's
 * vertical position to the label under it. onTouchEvent updates choose and calls onLetter only
 * when the finger enters a different slice, then resets choose to -1 and calls onRelease when the
 * gesture ends. onDraw reads choose to highlight that label. Subclasses swap letters and override
 * the two hooks, while the default onLetter forwards to the registered listener.
 */
package com.norlavan.denglin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index of the friend list: "☆" (starred friends), A to Z and "#". Touching or dragging
 * over it reports the letter under the finger.
 */
public class SideBarView extends View {

    public static final String[] LETTERS = {"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted label, -1 for none; it also stops repeat reports while the finger
     * stays within one slice.
     */
    public int choose = -1;
    /**
     * Both the slice height in onDraw and the index mapping in onTouchEvent use this array's
     * length, so a subclass may replace it.
     */
    public String[] letters = LETTERS;
    public LetterTouchListener letterTouchListener;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 11 sp converted to pixels, so the labels follow the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#199ED8") : Color.parseColor("#666666"));
            // Baseline that centers the glyph in slice i: ascent is negative, so subtracting the
            // mean of ascent and descent lowers the baseline by half the text's visual height.
            float y = itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slice under the finger, e.g. 28 labels on a 560 px view and y = 45 give 45 / 560 * 28 =
        // 2.25, index 2 ("A"). The cast truncates toward zero, so a finger up to one slice above
        // the top still maps to 0.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index >= 0 && index < letters.length && index != choose) {
                    choose = index;
                    onLetter(letters[index]);
                    invalidate();
                }
                // Returning true keeps the later events of this gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the next touch on the same label reports it again.
                choose = -1;
                onRelease();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The finger came onto a new letter. */
    protected void onLetter(String letter) {
        if (letterTouchListener != null) {
            letterTouchListener.onLetterTouch(letter);
        }
    }

    /** The finger left the bar. */
    protected void onRelease() {
    }

    public void setLetterTouchListener(LetterTouchListener letterTouchListener) {
        this.letterTouchListener = letterTouchListener;
    }

    public interface LetterTouchListener {
        void onLetterTouch(String letter);
    }
}
