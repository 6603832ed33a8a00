// Stand-in for the Hourglass library's com.ankushgrover.hourglass.Hourglass: a countdown run on the
// main thread. After startTimer(), onTimerTick(timeRemaining) is called every interval with the time
// left, and onTimerFinish() once the whole time has passed.
package com.ankushgrover.hourglass;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class Hourglass {

    private final long time;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private boolean running;

    public Hourglass(long timeInMillis, long intervalInMillis) {
        this.time = timeInMillis;
        this.interval = intervalInMillis;
    }

    public abstract void onTimerTick(long timeRemaining);

    public abstract void onTimerFinish();

    public void startTimer() {
        if (running) {
            return;
        }
        running = true;
        endTime = SystemClock.uptimeMillis() + time;
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long remaining = endTime - SystemClock.uptimeMillis();
            if (remaining <= 0) {
                running = false;
                onTimerFinish();
                return;
            }
            onTimerTick(remaining);
            handler.postDelayed(this, Math.min(interval, remaining));
        }
    };
}
