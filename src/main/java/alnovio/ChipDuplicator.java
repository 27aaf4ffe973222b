/*
 * Queued by BetStack.duplicateChips: it stacks count chips, each worth the stack's starting total,
 * centred vertically on the circle and raised 17% of a chip's height apiece, then multiplies total
 * by count. Example: a total of 100 and a count of 2 give two 100 chips and a total of 200.
 */
package alnovio;

class ChipDuplicator implements PendingAction {

    final BetStack stack;
    final int count;

    ChipDuplicator(BetStack stack, int count) {
        this.stack = stack;
        this.count = count;
    }

    public void run() {
        int i = 0;

        while (i < count) {
            Chip chip = new Chip(stack.chipsAtlas, stack.total);
            stack.chips.add(chip);
            float space = (stack.circle.getHeight() - chip.getHeight()) / 2;
            float pos = i;
            chip.setY(space + pos * chip.getHeight() * 0.17f);
            stack.addActor(chip);
            i++;
        }
        stack.total *= count;
    }
}
