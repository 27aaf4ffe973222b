package alnovio;

import java.util.LinkedList;

public class GiftRowGroup extends AnimatedGroup {

    private LinkedList<GiftItemWidget> items;
    private oy layout;

    public GiftRowGroup(LinkedList<GiftItemWidget> items){
        this.items = items;
    }

    @Override
    public boolean isSetupNeeded() {
        startQueuedActions();

        a(nf.childrenOnly);
        return true;
    }

    /**
     * Rebuilt on every isSetupNeeded call; each cell spacing is 1.16 times the item's o(), and
     * only the last item also gets c() and e().
     */
    private void startQueuedActions() {
        layout = new oy();

        for(int i = 0; i < items.size(); i++){
            GiftItemWidget item = items.get(i);
            if(i + 1 == items.size()){
                layout.d(item)
                        .a(item.o() * 1.16f).c()
                        .e();
            }else {
                layout.d(item)
                        .a(item.o() * 1.16f);
            }

            // five items per row
            if((i + 1) % 5 == 0){
                layout.U();
            }
        }
        layout.X()
                .Y();

        // Sized to the page dimensions from GiftSendPopup, not to the items it holds.
        layout.c(o(), p());
    }

    @Override
    public void setupContent() {
        addChild(layout);
    }

    @Override
    public float o() {
        return GiftSendPopup.startQueuedActions();
    }

    @Override
    public float p() {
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
