package alnovio;

class GlowAnimationListener implements TimerListener {
    final PlayerSeatView seatView;

    GlowAnimationListener(PlayerSeatView seatView) {
        this.seatView = seatView;
    }

    @Override
    public void onStart() {
        if(this.seatView.glow != null) {
            mu current = (mu)this.seatView.glow.c().a(0);
            this.seatView.glow.b(current);
            mu pulse = TransitionFactory.createPulse(1.0F);
            this.seatView.glow.a(pulse);
        }

    }

    // Every third whole second the glow pulse is restarted at double speed.
    @Override
    public void onTick(float seconds) {
        // Only whole values pass, e.g. 3.0 but not 3.5. Each pass halves the pulse argument: 1.0,
        // 0.5, 0.25.
        if((int)seconds - seconds == 0.0F && seconds % 3.0F == 0.0F) {
            ActionTween tween;
            float fValue;
            // Assumes action 0 is the pulse tween.
            tween = (ActionTween)this.seatView.glow.c().a(0);
            fValue = ((TweenCurve)((TweenSource)tween.c()).c().c()).e();
            this.seatView.glow.b(tween);

            fValue *= 0.5F;
            mu pulse = TransitionFactory.createPulse(fValue);
            this.seatView.glow.a(pulse);
        }

    }

    @Override
    public void onFinish() {
        mu current = (mu)this.seatView.glow.c().a(0);
        this.seatView.glow.b(current);
        mu pulse = TransitionFactory.createPulse(1.0F);
        this.seatView.glow.a(pulse);
    }
}
