/*
 * Horizontally scrolling pager over a Table of items spaced 20 apart. After the user lets go, it
 * snaps to an item and reports that item's index to a PageSelectListener. act watches for a drag,
 * pan or fling to end and then calls snapToItem. setWidth stretches every cell to the pane's
 * width.
 */
package alnovio;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class ScrollableItemList extends ScrollPane
{
    private Object userData;
    private boolean snapPending = false;
    private Table itemList;
    private PageSelectListener listener;

    public ScrollableItemList(PageSelectListener listener)
    {
        super(null);
        this.listener = listener;
        initList();
    }

    private void initList()
    {
        this.itemList = new Table();
        itemList.defaults().space(20f);
        setFillParent(true);
        // Only x scrolls; y scrolling is disabled.
        setScrollingDisabled(false, true);
        super.setActor(itemList);
    }

    @Override
    public void addActorAt(int idx, Actor actor)
    {
        itemList.addActorAt(idx, actor);

        Array<Cell> allItems = itemList.getCells();

        // Rebuilds the table: the old cells are kept, a fresh table replaces the old one, and the
        // actors go back in order with actor at idx. For example, three items and idx 1 give old
        // 0, actor, old 1, old 2. Only the inserted actor lacks expand and fill.
        int index = 0;
        itemList.remove();
        initList();
        for(int i = 0; i < allItems.size + 1; i++)
        {
            if(i == idx)
            {
                itemList.add(actor);
            }
            else
            {
                itemList.add(allItems.get(index).getActor()).expand().fill();
                index++;
            }
        }
    }

    @Override
    public void addActorBefore(Actor before, Actor actor)
    {
        itemList.addActorBefore(before, actor);
        itemList.getCell(actor).expand().fill();
    }

    public void addItem(Actor item)
    {
        itemList.add(item).expand().fill();
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Snapping waits for the first frame with no drag, pan or fling after one was seen, so it
        // runs once per gesture.
        if(snapPending && !isDragging() && !isPanning() && !isFlinging())
        {
            snapPending = false;
            snapToItem();
        }
        else if(isDragging() || isPanning() || isFlinging())
        {
            snapPending = true;
        }
    }

    @Override
    public void setWidth(float delta)
    {
        super.setWidth(delta);

        // itemList is null if this runs before initList; otherwise each cell takes the new width,
        // so one item spans the view.
        if(itemList != null)
        {
            for (Cell entry : itemList.getCells())
            {
                entry.width(delta);
            }
            itemList.invalidate();
        }
    }

    /**
     * Reports the first item whose midpoint lies beyond the scroll position, e.g. an item at 300
     * with getWidth() 200 while the position is below 400.
     */
    private void snapToItem()
    {
        float scrollWidth = getWidth();
        float currentScrollPosition = getScrollX();
        // Centring example: a view 400 wide with an item at 300 that is 200 wide gives scroll 200,
        // clamped to 0..getMaxX().
        float maxScroll = getMaxX();

        float itemPosition = 0;
        float itemWidth = 0;
        Array<Actor> items = itemList.getChildren();

        if(items.size > 0)
        {
            for (int i = 0; i < items.size; i++)
            {
                itemPosition = items.get(i).getX();
                itemWidth = items.get(i).getWidth();

                // If no item qualifies, the loop ends on the last item, which is then centred
                // without a callback.
                if (currentScrollPosition < (itemPosition + (itemWidth * 0.5)))
                {
                    listener.onPageSelected(i);
                    break;
                }
            }

            // center the item in the view, clamped to the scroll range
            setScrollX(MathUtils.clamp(itemPosition - ((scrollWidth - itemWidth) / 2), 0, maxScroll));
        }
    }

    public Array<Actor> getItems()
    {
        return itemList.getChildren();
    }

    public void setUserData(Object data)
    {
        this.userData = data;
    }
}
