package com.torritra.activity;

import android.graphics.Color;

import nl.dionsegijn.konfetti.c;
import nl.dionsegijn.konfetti.f.d_2;

/**
 * Second burst, 1200 ms after the load (500 + 700). It uses the same colours and settings but is
 * placed at the view's centre.
 */
class ConfettiDelayedRunnable implements Runnable {
    private final ConfettiRunnable confettiRunnable;

    ConfettiDelayedRunnable(ConfettiRunnable confettiRunnable) {
        this.confettiRunnable = confettiRunnable;
    }

    @Override
    public void run() {
        c konfettiBuilder1 = confettiRunnable.loadCallback.activity.konfettiView.a();

        konfettiBuilder1.a(Color.parseColor("#ffc65b"), Color.parseColor("#7ac6a3"),
                Color.parseColor("#4cc1d8"), Color.parseColor("#93638c"));


        konfettiBuilder1.g(0.0, 359.0);
        konfettiBuilder1.k(1f, 5f);

        konfettiBuilder1.h(true);
        konfettiBuilder1.l(2000);

        konfettiBuilder1.b(nl.dionsegijn.konfetti.f.c.CIRCLE);
        konfettiBuilder1.c(new d_2(12, 5f));

        // getWidth() / 2 is integer division before being added to getX(), so a width of 1081
        // gives 540.
        konfettiBuilder1.i(confettiRunnable.loadCallback.activity.konfettiView.getX()
                        + confettiRunnable.loadCallback.activity.konfettiView.getWidth() / 2,
                confettiRunnable.loadCallback.activity.konfettiView.getY()
                        + confettiRunnable.loadCallback.activity.konfettiView.getHeight() / 2);

        konfettiBuilder1.d(100);
    }
}
