/*
 * Repeating timer task that watches XpProgressActor's bar while it animates toward a target. Once
 * the bar visually reaches the target or 100, it refreshes the XP label, stops the timer and puts
 * the normal fill drawable back. During a level-up, reaching the old level's upper bound resets
 * the bar to 0 over the new range and starts a fresh animation to the target.
 */
package alnovio;

class ProgressAnimationTick extends GdxTimerTask {
    final XpProgressActor panel;
    final float targetValue;

    ProgressAnimationTick(XpProgressActor xpProgressActor, float targetValue) {
        this.panel = xpProgressActor;
        this.targetValue = targetValue;
    }

    @Override
    public void execute() {
        if (this.panel.timer != null) {
            if (this.panel.progressBar.getVisualValue() == this.targetValue || this.panel.progressBar.getVisualValue() == 100.0f) {
                this.panel.updateXpLabel();
                cancel();
                this.panel.timer.cancelTask();
                this.panel.progressBar.getStyle().background = this.panel.atlas.getDrawableByDefault(this.panel.getFillRegion());
            }
            if (this.panel.leveledUp && this.panel.progressBar.getVisualValue() == this.panel.previousLevel) {
                this.panel.leveledUp = false;
                this.panel.previousLevel = 0;
                this.panel.progressBar.setAnimDuration(0.0f);
                this.panel.progressBar.setValue(0.0f);
                this.panel.progressBar.setRange(0.0f, this.panel.data.upperExperienceLevel);
                this.panel.updateEffect(this.targetValue);
            }
        }
    }
}
