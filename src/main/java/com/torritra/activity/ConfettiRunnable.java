/*
 * First stage of the winner confetti. It streams particles for 2000 ms from a line just above the
 * konfetti view. It then schedules ConfettiDelayedRunnable 700 ms later, so the burst starts while
 * the stream is still running.
 */
package com.torritra.activity;

import android.graphics.Color;
import android.os.Handler;

import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

class ConfettiRunnable implements Runnable {
    final LoadCallback loadCallback;

    ConfettiRunnable(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        ParticleSystem particleSystem = loadCallback.activity.konfettiView.build();

        particleSystem.addColors(Color.parseColor("#ffc65b"), Color.parseColor("#7ac6a3"),
                Color.parseColor("#4cc1d8"), Color.parseColor("#93638c"));


        particleSystem.setDirection(0.0, 359.0);
        particleSystem.setSpeed(1f, 5f);

        particleSystem.setFadeOutEnabled(true);
        particleSystem.setTimeToLive(2000);

        particleSystem.addShapes(Shape.CIRCLE);
        particleSystem.addSizes(new Size(12, 5f));

        // The emitter line runs from x -50 to width + 50 at y -50, so particles start just off the
        // top edge and beyond both sides.
        particleSystem.setPosition(-50f, loadCallback.activity.konfettiView.getWidth() + 50f,
                -50f, -50f);

        particleSystem.streamFor(100, 2000);


        // new Handler() binds to the calling thread's looper, which here is the main thread that
        // ran this runnable.
        new Handler().postDelayed(new ConfettiDelayedRunnable(this), 700);
    }
}
