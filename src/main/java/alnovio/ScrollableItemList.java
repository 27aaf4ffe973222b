package alnovio;

public class ScrollableItemList extends om
{
    private Object userData;
    private boolean snapPending = false;
    private oy itemList;
    private PageSelectListener listener;

    /**
     * super(null) starts without content; initList supplies the container.
     */
    public ScrollableItemList(PageSelectListener listener)
    {
        super(null);
        this.listener = listener;
        initList();
    }

    private void initList()
    {
        this.itemList = new oy();
        itemList.W().c(20f);
        d(true);
        b(false, true);
        super.d(itemList);
    }

    /**
     * Rebuilds the list into a fresh container; the loop runs one past the old count so the new
     * actor lands at idx and the others keep their order.
     */
    @Override
    public void a(int idx, mv actor)
    {
        itemList.a(idx, actor);

        ObjectArray<od> allItems = itemList.V();

        int index = 0;
        itemList.a();
        initList();
        for(int i = 0; i < allItems.b + 1; i++)
        {
            if(i == idx)
            {
                itemList.d(actor);
            }
            else
            {
                itemList.d(allItems.a(index).a()).d().b();
                index++;
            }
        }
    }

    @Override
    public void a(mv before, mv actor)
    {
        itemList.a(before, actor);
        itemList.e(actor).d().b();
    }

    public void addItem(mv item)
    {
        itemList.d(item).d().b();
    }

    /**
     * Snaps only once scrolling has fully stopped: while any of af(), ae() or ag() holds, a snap
     * is marked pending, and the first frame with all false performs it.
     */
    @Override
    public void a(float delta)
    {
        super.a(delta);

        if(snapPending && !af() && !ae() && !ag())
        {
            snapPending = false;
            snapToItem();
        }
        else if(af() || ae() || ag())
        {
            snapPending = true;
        }
    }

    /**
     * After the parent's own step, every entry also gets the delta and the list is refreshed.
     */
    @Override
    public void d(float delta)
    {
        super.d(delta);

        if(itemList != null)
        {
            for (od entry : itemList.V())
            {
                entry.a(delta);
            }
            itemList.c_();
        }
    }

    /**
     * Reports the first item whose midpoint lies beyond the scroll position, e.g. an item at 300
     * with o() 200 while the position is below 400.
     */
    private void snapToItem()
    {
        float scrollWidth = o();
        float currentScrollPosition = W();
        float maxScroll = ad();

        float itemPosition = 0;
        float itemWidth = 0;
        ObjectArray<mv> items = itemList.I();

        // With no items, nothing is reported or scrolled; if no item qualifies, the last item is
        // centred.
        if(items.b > 0)
        {
            for (int i = 0; i < items.b; i++)
            {
                itemPosition = items.a(i).m();
                itemWidth = items.a(i).o();

                if (currentScrollPosition < (itemPosition + (itemWidth * 0.5)))
                {
                    listener.onPageSelected(i);
                    break;
                }
            }

            // center the item in the view, clamped to the scroll range
            m(lz.a(itemPosition - ((scrollWidth - itemWidth) / 2), 0, maxScroll));
        }
    }

    public ObjectArray<mv> getItems()
    {
        return itemList.I();
    }

    public void setUserData(Object data)
    {
        this.userData = data;
    }
}
