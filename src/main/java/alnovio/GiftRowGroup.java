/*
 * Lays a list of GiftItemWidgets out as one grid page, five to a row, in a Table sized to the gift
 * popup's page. isSetupNeeded builds the table and lets only its children take touches.
 * setupContent adds the table, so it must run after isSetupNeeded.
 */
package alnovio;

import java.util.LinkedList;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class GiftRowGroup extends AnimatedGroup {

    private LinkedList<GiftItemWidget> items;
    private Table layout;

    public GiftRowGroup(LinkedList<GiftItemWidget> items){
        this.items = items;
    }

    @Override
    public boolean isSetupNeeded() {
        startQueuedActions();

        setTouchable(Touchable.childrenOnly);
        return true;
    }

    /**
     * Rebuilt on every isSetupNeeded call; each cell spacing is 1.16 times the item's getWidth(), and
     * only the last item also gets c() and e().
     */
    private void startQueuedActions() {
        layout = new Table();

        // Example: twelve items make rows of 5, 5 and 2, with row() called after the fifth and the
        // tenth item.
        for(int i = 0; i < items.size(); i++){
            GiftItemWidget item = items.get(i);
            if(i + 1 == items.size()){
                // The last item is left-aligned and expands along x, so spare table width goes to
                // its column.
                layout.add(item)
                        .width(item.getWidth() * 1.16f).left()
                        .expandX();
            }else {
                layout.add(item)
                        .width(item.getWidth() * 1.16f);
            }

            // five items per row
            if((i + 1) % 5 == 0){
                layout.row();
            }
        }
        layout.left()
                .top();

        layout.setSize(getWidth(), getHeight());
    }

    @Override
    public void setupContent() {
        addChild(layout);
    }

    @Override
    public float getWidth() {
        return GiftSendPopup.getPageWidth();
    }

    @Override
    public float getHeight() {
        return GiftSendPopup.getPageHeight();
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
