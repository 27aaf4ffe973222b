/*
 * Creates a pressable image button for each NavigatorItem that the controller's MenuButtonGroup
 * built, and controls the buttons' visibility. Each button starts fully transparent at its item's
 * position and is stored on that item. setupContent adds every button and its name label as
 * children. startQueuedActions fades the buttons out one after another, showButtons makes them
 * opaque at once and enables them, and setAllEnabled toggles every item.
 */
package alnovio;

import java.util.ArrayList;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MenuButtonView extends AnimatedGroup {

	private int buttonCount;
	private float stepDelay;
	private DpSkin atlas;
	private ArrayList<NavigatorItem> buttons;

	/**
	 * Sets stepDelay = 0.3 / count; 6 items give 0.05 s. With no items the float division gives
	 * infinity, but no loop then runs.
	 */
	public MenuButtonView(MenuController menuController) {
		buttonCount = menuController.getButtonList().size();
		stepDelay = 0.3f / buttonCount;
		// Same list object as the group's, so the buttons created here are set on the shared
		// items.
		buttons = menuController.getButtonList();
		initViews();
	}

	private void initViews() {
		atlas = GameAssetManager.resolveCurrent().getAtlas("topbar/buttons/press_buttons.atlas");
		for (int n = 0; n < buttonCount; n++) {
			createView(n);
		}
	}

	/**
	 * Seat 0 gets the "top" images, seat 1 "middle" and seat 2 "bottom"; any other seat leaves the
	 * item without a button.
	 */
	private void createView(int index) {
		NavigatorItem model = buttons.get(index);
		// seat index: 0 top, 1 middle, 2 bottom
		switch (model.getSeatIndex()) {
		case 0:
			model.setButton(createTopButton(model.getPosition()));

			break;

		case 1:
			model.setButton(createMiddleButton(model.getPosition()));

			break;

			
		case 2:
			model.setButton(createBottomButton(model.getPosition()));
			break;
		}
	}

	@Override
	public void act(float deltaTime) {
		super.act(deltaTime);
	}

	/**
	 * Sets every button's alpha to 1 immediately with no fade; applyAlpha skips null buttons.
	 */
	private void addButtons() {
		for (int i = 0; i < buttons.size(); i++) {
			applyAlpha(buttons.get(i).getButton(), 1.0f);
		}
	}

	private void applyAlpha(Actor actor, float alpha) {
		
		if(actor != null){
			actor.setColor(actor.getColor().r, actor.getColor().g, actor.getColor().b, alpha);
		}
	}

	@Override
	public void draw(Batch batch, float z) {
		super.draw(batch, z);
	}

	/**
	 * Any seat string other than "top" or "middle" gets the bottom images. Alpha starts at 0, so
	 * the button stays invisible until showButtons.
	 */
	private DpImageButton createButtonView(String seat, float x, float y) {
		DpImageButton buttonActor;
		if (seat.equals("top")) {
			 buttonActor = newButton("bt_head", "bt_head_press");
		} else if (seat.equals("middle")) {
			 buttonActor = newButton("bt_middle", "bt_middle_press");

		} else {
			 buttonActor = newButton("bt_bottom", "bt_bottom_press");
		}
		buttonActor.setPosition(x, y);
		buttonActor.setColor(buttonActor.getColor().r, buttonActor.getColor().g, buttonActor.getColor().b, 0);
		return buttonActor;
	}

	private DpImageButton newButton(final String imgUp ,final String imgDown) {
		// The pressed image is passed for both of the last two arguments.
		DpImageButton button= new DpImageButton(atlas, imgUp, imgDown, imgDown);
		return button;
	}

	private DpImageButton createBottomButton(IntPoint position) {
		return createButtonView("bottom", position.x,
				position.y);
	}

	private ImageButton createTopButton(IntPoint position) {
		return createButtonView("top", position.x,
				position.y);
	}

	private ImageButton createMiddleButton(IntPoint position) {
		return createButtonView("middle", position.x,
				position.y);
	}

	/** Schedule button move actions with slight delays. */
	public void startQueuedActions() {
		// Item n waits n*stepDelay, then fades over stepDelay, so with stepDelay 0.05 item 3 fades
		// from 0.15 s to 0.20 s. The whole set ends at 0.3 s, with entry 0 fading first.
		for (int n = 0; n < buttons.size(); n++) {
			buttons.get(n)
					.getButton()
					.addAction(
							Actions.sequence(Actions.delay(n * stepDelay),
									Actions.alpha(0, stepDelay)));

			if (buttons.get(n).getNameLabel() != null) {
				buttons.get(n)
						.getNameLabel()
						.addAction(
								Actions.sequence(Actions.delay(n * stepDelay),
										Actions.alpha(0, stepDelay)));
			}

		}
	}

	/** Show buttons and enable them. */
	public void showButtons() {
		addButtons();
		setAllEnabled(true);
	}

	/** Toggling navigation buttons. */
	public void setAllEnabled(boolean enabled) {
		for (NavigatorItem dynamicLinkModel : runDeferredActions()) {
			if (enabled) {
				dynamicLinkModel.refreshButton();
			} else {
				dynamicLinkModel.disableButton();
			}
		}
	}

	public ArrayList<NavigatorItem> runDeferredActions() {
		return buttons;
	}

	@Override
	public boolean isSetupNeeded() {
		return true;
	}

	@Override
	public void setupContent() {
		// Each label is added right after its button, so scene2d draws it over that button.
		for (NavigatorItem dynamicLinkModel : buttons) {
			Label nameLabel = dynamicLinkModel.getNameLabel();
			addChild(dynamicLinkModel.getButton());
			if (nameLabel != null) {
				addChild(nameLabel);
			}
		}

	}

	@Override
	public float getContentX() {
		return 0;
	}

	@Override
	public float getContentY() {
		return 0;
	}
}
