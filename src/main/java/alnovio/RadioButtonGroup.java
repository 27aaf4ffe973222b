/*
 * Row of AnimatedRadioButtons in a Table, centred near the bottom of its parent. isSetupNeeded
 * builds the buttons, and a selection is queued as a RadioSelectAction rather than applied at
 * once.
 */
package alnovio;

import java.util.LinkedList;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class RadioButtonGroup extends AnimatedGroup {

    private int count;
    /**
     * buttons is package-visible so that RadioSelectAction can walk it.
     */
    private Table layout;LinkedList<AnimatedRadioButton> buttons;

    public RadioButtonGroup(int buttonCount){
        this.count = buttonCount;
    }

    @Override
    public boolean isSetupNeeded() {
        layout = new Table();
        buttons = new LinkedList<>();
        for(int i = 0; i < count; i++){
            AnimatedRadioButton button = new AnimatedRadioButton(i);
            buttons.add(button);
            // Each cell is 16% wider than its button, the same factor that getWidth uses.
            layout.add(button).width(button.getWidth() * 1.16f);
        }

        layout.setSize(getWidth(), getHeight());

        return true;
    }

    public void selectIndex(final int index)
    {
        queueAction(new RadioSelectAction(this,
                index));
    }

    @Override
    public void setupContent() {
        addChild(layout);
    }

    /**
     * One button's getWidth() times 1.16 times the count: three buttons of 20 give 69.6.
     */
    @Override
    public float getWidth() {
        // Reads the table's first child, so it needs isSetupNeeded to have run with at least one
        // button.
        return ((AnimatedRadioButton)layout.getChildren().get(0)).getWidth() *
                1.16f * buttons.size();
    }

    @Override
    public float getHeight() {
        return layout.getChildren().get(0).getHeight();
    }

    /**
     * Centred on the parent's getWidth(); y sits at 4.5% of the parent's getHeight().
     */
    @Override
    public float getContentX() {
        return getParent().getWidth() *
                0.5f - getWidth() * 0.5f;
    }

    @Override
    public float getContentY() {
        return getParent().getHeight() *
                0.045f;
    }
}
