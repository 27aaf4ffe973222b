/*
 * A UI component that groups child components: it paints the children list in rising index order
 * and releases each entry of items when it is itself released.
 */
package alnovio;

import android.graphics.Canvas;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

public abstract class CompositeSprite extends UiComponent
{
  /**
   * getCount and release work from items, while paint reads children, which is a separate list
   * kept sorted by DepthComparator.
   */
  ArrayList<UiComponent> items = new ArrayList();
  private OrderedList<UiComponent> children = new OrderedList(new DepthComparator(this));

  public CompositeSprite(StageView stage)
  {
    this(stage, 0.0F, 0.0F);
  }

  public CompositeSprite(StageView stage, float width, float height)
  {
    super(stage);
    this.group = true;
    setSize(width, height);
  }

  protected abstract void recycleCache();

  protected int getCount()
  {
    return this.items.size();
  }

  @Override
  public void release()
  {
    super.release();
    for (int i = 0; i < this.items.size(); i++)
      this.items.get(i).release();
  }

  @Override
  public String getPath()
  {
    return super.getPath() + "(" + getCount() + ")";
  }

  @Override
  protected void paint(Canvas canvas)
  {
    // Children with a lower index draw first, so a higher index ends up on top.
    for (int i = 0; i < this.children.size(); i++)
      this.children.get(i).draw(canvas);
  }
}
