/*
 * Runnable that carries a pending progress change for a vertical progress bar. While holding the
 * bar's lock, run applies the stored progress, duration and animate flag, then removes itself as
 * the bar's pending update. update overwrites the stored values, so an instance that has not run
 * yet applies the newest ones.
 */
package alnovio;

import com.telletia.holdem.components.verticalSeekBar.VerticalProgressBar;

public class VerticalProgressBarUpdater implements Runnable {
    final VerticalProgressBar bar;
    private int progress;
    private int duration;
    private boolean animate;

    public VerticalProgressBarUpdater(VerticalProgressBar bar,int progress,int duration,boolean animate) {
        this.bar = bar;
        this.progress = progress;
        this.duration = duration;
        this.animate = animate;
    }

    @Override
    public void run() {
        synchronized (bar) {
            VerticalProgressBar.applyProgress(bar,progress,duration,animate);
            VerticalProgressBar.clearPendingUpdate(bar,this);
        }
    }

    public void update(int progress,int duration,boolean animate){
        this.progress=progress;
        this.duration=duration;
        this.animate=animate;
    }
}
