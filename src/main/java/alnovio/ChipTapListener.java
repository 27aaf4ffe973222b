/*
 * Routes a tap on the status icon to the chip's selection, which deselects the other chips and
 * brings this one to the front.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ChipTapListener extends ClickListener {

	final StatusChip chip;

	ChipTapListener(StatusChip chip) {
		this.chip = chip;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		chip.onSelected();
	}
}
