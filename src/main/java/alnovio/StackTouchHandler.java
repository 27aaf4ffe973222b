package alnovio;

class StackTouchHandler extends ClickHandler {
    final BetStack stack;

    StackTouchHandler(BetStack stack) {
        this.stack = stack;
    }

    public void onRelease() {
        TableScene scene =
                (TableScene)
                        StageManager.INSTANCE.getPopupManager();

        // A chip board stack is activated on its first tap. Every tap deducts one chip's worth: a
        // total of 200 over two chips deducts 100.
        if (stack.isInChipBoard() && !stack.isActive()) {
            stack.runDeferredActions();
            scene.deductBet(stack.total / stack.chips.size());
            ((ChipBoard) stack.getParent()).setActiveBet(stack);
        } else if (stack.isInChipBoard() && stack.isActive()) {
            scene.deductBet(stack.total / stack.chips.size());
            ((ChipBoard) stack.getParent()).setActiveBet(stack);
        } else {
            /**
             * An inactive, empty bet (such as the trips bet) first plays its glow
             * animation; the animation's completion then toggles the bet.
             */
            if (!stack.active && stack.chips.isEmpty()) {
                stack.glowAnimation.playAll();
            } else {
                stack.runDeferredActions();
            }
        }
    }
}
