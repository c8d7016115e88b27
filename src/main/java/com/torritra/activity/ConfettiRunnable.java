package com.torritra.activity;

import android.graphics.Color;
import android.os.Handler;

import nl.dionsegijn.konfetti.c;
import nl.dionsegijn.konfetti.f.d_2;

/**
 * First confetti burst, 500 ms after the first page loads. Each burst takes a fresh builder from
 * the view. A second burst is scheduled 700 ms after this one.
 */
class ConfettiRunnable implements Runnable {
    final LoadCallback loadCallback;

    ConfettiRunnable(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        c konfettiBuilder = loadCallback.activity.konfettiView.a();

        konfettiBuilder.a(Color.parseColor("#ffc65b"), Color.parseColor("#7ac6a3"),
                Color.parseColor("#4cc1d8"), Color.parseColor("#93638c"));


        konfettiBuilder.g(0.0, 359.0);
        konfettiBuilder.k(1f, 5f);

        konfettiBuilder.h(true);
        konfettiBuilder.l(2000);

        konfettiBuilder.b(nl.dionsegijn.konfetti.f.c.CIRCLE);
        konfettiBuilder.c(new d_2(12, 5f));

        // Arguments run from -50 to the view width + 50, with both y values at -50. A width of
        // 1080 gives -50 to 1130.
        konfettiBuilder.j(-50f, loadCallback.activity.konfettiView.getWidth() + 50f,
                -50f, -50f);

        konfettiBuilder.o(100, 2000);


        new Handler().postDelayed(new ConfettiDelayedRunnable(this), 700);
    }
}
