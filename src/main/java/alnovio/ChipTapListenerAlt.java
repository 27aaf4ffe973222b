/*
 * Same tap handling as ChipTapListener, attached to the chip's plate, so tapping either the icon
 * or the plate selects the chip.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ChipTapListenerAlt extends ClickListener {

	final StatusChip chip;

	ChipTapListenerAlt(StatusChip chip) {
		this.chip = chip;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		chip.onSelected();
	}
}
