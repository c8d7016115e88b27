/*
 * Second stage of the winner confetti, posted 700 ms after ConfettiRunnable starts its stream. It
 * fires a single burst of 100 particles from the middle of the konfetti view, using the stream's
 * colours, speed, lifetime and shape.
 */
package com.torritra.activity;

import android.graphics.Color;

import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

class ConfettiDelayedRunnable implements Runnable {
    private final ConfettiRunnable confettiRunnable;

    ConfettiDelayedRunnable(ConfettiRunnable confettiRunnable) {
        this.confettiRunnable = confettiRunnable;
    }

    @Override
    public void run() {
        ParticleSystem particleSystem = confettiRunnable.loadCallback.activity.konfettiView.build();

        particleSystem.addColors(Color.parseColor("#ffc65b"), Color.parseColor("#7ac6a3"),
                Color.parseColor("#4cc1d8"), Color.parseColor("#93638c"));


        // A direction range of 0 to 359 degrees spreads the burst in every direction.
        particleSystem.setDirection(0.0, 359.0);
        particleSystem.setSpeed(1f, 5f);

        particleSystem.setFadeOutEnabled(true);
        // Particles live 2000 ms and fade out, matching the stream.
        particleSystem.setTimeToLive(2000);

        particleSystem.addShapes(Shape.CIRCLE);
        particleSystem.addSizes(new Size(12, 5f));

        // The centre is the view's position plus half its size, with whole-number halves: a width
        // of 1081 gives 540.
        particleSystem.setPosition(confettiRunnable.loadCallback.activity.konfettiView.getX()
                        + confettiRunnable.loadCallback.activity.konfettiView.getWidth() / 2,
                confettiRunnable.loadCallback.activity.konfettiView.getY()
                        + confettiRunnable.loadCallback.activity.konfettiView.getHeight() / 2);

        particleSystem.burst(100);
    }
}
