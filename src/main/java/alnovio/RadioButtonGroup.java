package alnovio;

import java.util.LinkedList;

public class RadioButtonGroup extends AnimatedGroup {

    private int count;
    private oy layout;LinkedList<RadioButton2> buttons;

    public RadioButtonGroup(int buttonCount){
        this.count = buttonCount;
    }

    /**
     * Buttons and layout are created here, not in the constructor; until then buttons is null.
     */
    @Override
    public boolean isSetupNeeded() {
        layout = new oy();
        buttons = new LinkedList<>();
        for(int i = 0; i < count; i++){
            RadioButton2 button = new RadioButton2(i);
            buttons.add(button);
            layout.d(button).a(button.o() * 1.16f);
        }

        layout.c(o(), p());

        return true;
    }

    /**
     * Selection is deferred to a queued action, which does nothing while no buttons exist.
     */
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
     * One button's o() times 1.16 times the count: three buttons of 20 give 69.6.
     */
    @Override
    public float o() {
        return ((RadioButton2)layout.I().a(0)).o() *
                1.16f * buttons.size();
    }

    @Override
    public float p() {
        return layout.I().a(0).p();
    }

    /**
     * Centred on the parent's o(); y sits at 4.5% of the parent's p().
     */
    @Override
    public float getContentX() {
        return i().o() *
                0.5f - o() * 0.5f;
    }

    @Override
    public float getContentY() {
        return i().p() *
                0.045f;
    }
}
