package com.auto.control.view.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyScrollTextTest {
    /**
     * 200 W characters, far wider than the 100 px view, so this text has to scroll.
     */
    private static final String LONG = new String(new char[200]).replace('\0', 'W');

    private static MyScrollText shown(String text) {
        MyScrollText view = new MyScrollText(RuntimeEnvironment.getApplication());
        view.setSingleLine(true);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 50);
        view.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        return view;
    }

    @Test
    public void onlyAWideTextScrollsThenWrapsBackAtTheEndAndRestartsOnNewText() {
        MyScrollText view = shown("Hi");
        // "Hi" fits in the view, so run() is expected to leave it unscrolled.
        view.run();
        assertEquals(0, view.getScrollX());

        view = shown(LONG);
        // The scroll end the test expects is the text width less 50 px.
        int end = (int) view.getPaint().measureText(LONG) - 50;
        int steps = 0;
        do {
            view.run();
            steps++;
        } while (view.getScrollX() != 0 && steps < 10000);
        // Each run moves 3 px, and the run that would reach or pass the end wraps to 0, so for end
        // 1000, 333 runs reach 999 and the 334th wraps.
        assertEquals((end + 2) / 3, steps);

        // After the wrap the scroll starts over from 0.
        view.run();
        assertEquals(3, view.getScrollX());
        view.setText(LONG + "!");
        // New text is expected to reset the scroll at once.
        assertEquals(0, view.getScrollX());
    }
}
