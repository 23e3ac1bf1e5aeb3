package com.blogspot.norroren.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a held button repeat its click at a steady interval until it is released.
 */
public class LongClickRepeatAdapter {
    private static final long REPEAT_INTERVAL = 100;

    public static void bless(final View view) {
        final Handler handler = new Handler();
        final Runnable repeat = new Runnable() {
            @Override
            public void run() {
                // The long press starts the repeat; it goes on only while the button is held.
                if (view.isPressed()) {
                    view.performClick();
                    handler.postDelayed(this, REPEAT_INTERVAL);
                }
            }
        };
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handler.post(repeat);
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(repeat);
                }
                return false;
            }
        });
    }
}
