/*
 * One lobby link entry with its icon: it stays valid until the link's expiresAt and is ordered by
 * the link's orderIndex.
 */
package alnovio;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class DynamicLinkButtonItem implements Releasable, Comparable
{
	// fields
	public DynamicLink linkData;
	public int index;
	public int priority;
	public ArrayList<DynamicLinkChild> subItems;
	// disposable
	public Drawable icon;


	@Override
	public int compareTo(Object pT)
	{
		// The argument must be an Integer; any other object throws ClassCastException.
		return compareToPriority((Integer) pT);
	}

	public DynamicLinkButtonItem(DynamicLink pDynamicLink, Drawable pBitmap, int pIndex, int pPriority)
	{
		linkData = pDynamicLink;
		index = pIndex;
		priority = pPriority;
		if (pBitmap != null)
		{
			icon = pBitmap;
		}
	}

	public boolean isValid()
	{
		// An expiresAt of zero or less means the link never expires.
		if (linkData.expiresAt > 0)
		{
			long nowmillis = System.currentTimeMillis();
			return nowmillis < linkData.expiresAt;

		}
		return true;
	}

	@Override
	public String toString()
	{
		return linkData.id;
	}

	public int compareToPriority(Integer pOther)
	{
		// The argument is compared to orderIndex, so the sign is reversed: an orderIndex of 5
		// against 3 gives a negative result.
		return pOther.compareTo(linkData.orderIndex);
	}

	@Override
	public void release()
	{
		// Only a ButtonDrawable icon is recycled.
		if (icon instanceof ButtonDrawable)
		{
			((ButtonDrawable) icon).recycle();
		}
	}
}
