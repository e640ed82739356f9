package com.auto.control.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that scrolls its text horizontally and jumps back to the start after reaching the end.
 * Scrolling runs only while it is posted as a Runnable.
 */
public class MyScrollText extends TextView implements Runnable {
    private int scrollPos = 0;
    private int startX = 0;
    private int endX;
    private boolean stopped = false;
    private int textWidth;
    private int viewWidth = 0;
    private int speed = 3;
    private int delay = 16;
    private boolean needsMeasure = true;
    /**
     * Pause in ms at the start and after each wrap, against 16 ms between normal steps.
     */
    private final int edgePauseMs = 500;

    // Constructors.
    public MyScrollText(Context context) {
        super(context);
    }

    public MyScrollText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Getter and setters.
    public void setSpeed(int newSpeed) {
        speed = newSpeed;
    }

    /**
     * Measures one line of text with the current paint; width is in pixels.
     */
    private void measureTextWidth() {
        textWidth = (int) getPaint().measureText(getText().toString());
    }

    public void setDelayed(int delayed) {
        delay = delayed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Let the normal logic in TextView happen.
        super.onDraw(canvas);

        if (needsMeasure) {
            // The textWidth isn't set yet. Can't do math without this information.
            measureTextWidth();
            startX = getScrollX();
            scrollPos = startX;
            viewWidth = getWidth();

            // End point: for example, startX 0, textWidth 600 and viewWidth 400 give endX 400, so
            // the last half of the view's width of text stays visible when it wraps.
            endX = startX + textWidth - viewWidth / 2;
            // Refrain from doing more measurements.
            needsMeasure = false;
        }
    }

    @Override
    public void run() {
        // Small wrapping text needs no scrolling.
        if (textWidth < viewWidth) {
            return;
        }

        scrollPos = scrollPos + speed;
        scrollTo(scrollPos, 0);

        if (!stopped) {
            if (scrollPos >= endX) {
                scrollTo(startX, 0);
                scrollPos = startX;
                postDelayed(this, edgePauseMs);
            } else {
                postDelayed(this, delay);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int before, int after) {
        // Stops the loop first so that no queued step scrolls the old text during the reset.
        stopped = true;
        // remove any other callbacks waiting in the queue.
        removeCallbacks(this);
        // restore start position right away.
        scrollPos = startX;
        scrollTo(scrollPos, 0);

        super.onTextChanged(text, start, before, after);

        // Set to recalculate start pos, textWidth, etc.
        // Will be set false again at end of onDraw().
        needsMeasure = true;
        // Restart scrolling after a short pause.
        stopped = false;
        postDelayed(this, edgePauseMs);
    }

    /**
     * Restarts the scrolling after a short pause.
     */
    public void restartScroll() {
        stopped = false;
        removeCallbacks(this);
        postDelayed(this, edgePauseMs);
    }

    /**
     * Resets the scroll position to 0 and restarts the scrolling.
     */
    public void resetScroll() {
        // Sets only scrollPos; the view jumps there on the next step, and startX stays as it was.
        this.scrollPos = 0;
        restartScroll();
    }

}
