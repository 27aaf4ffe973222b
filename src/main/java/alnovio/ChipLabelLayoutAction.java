package alnovio;

class ChipLabelLayoutAction implements PendingAction {
	final StatusChip chip;

	ChipLabelLayoutAction(StatusChip chip) {
		this.chip = chip;
	}

	@Override
	public void execute() {
		// Centers the label horizontally under the plate and drops it by 85% of the plate's p().
		chip.nameLabel.b(chip.plate.m()
				+ ((chip.plate.o() - chip.nameLabel.o()) / 2));
		chip.nameLabel.c(-(chip.plate.p() * 0.85f));
	}
}
