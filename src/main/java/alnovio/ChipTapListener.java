package alnovio;

class ChipTapListener extends ClickListener {

	final StatusChip chip;

	ChipTapListener(StatusChip chip) {
		this.chip = chip;
	}

	@Override
	public void b(InputEvent event, float x, float y) {
		// Tapping the status icon selects the chip.
		chip.onSelected();
	}
}
