/*
 * Centers the chip's rank label horizontally on the plate and drops it below the origin by 85% of
 * the plate's height.
 */
package alnovio;

class ChipLabelLayoutAction implements PendingAction {
	final StatusChip chip;

	ChipLabelLayoutAction(StatusChip chip) {
		this.chip = chip;
	}

	@Override
	public void run() {
		chip.nameLabel.setX(chip.plate.getX()
				+ ((chip.plate.getWidth() - chip.nameLabel.getWidth()) / 2));
		chip.nameLabel.setY(-(chip.plate.getHeight() * 0.85f));
	}
}
