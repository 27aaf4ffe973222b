package alnovio;

class ChipTapListenerAlt extends ClickListener {

	final StatusChip chip;

	ChipTapListenerAlt(StatusChip chip) {
		this.chip = chip;
	}

	@Override
	public void b(InputEvent event, float x, float y) {
		// Tapping the plate selects the chip, the same as the icon.
		chip.onSelected();
	}
}
