package com.telletia.infra.ui.components;

import com.telletia.infra.ui.components.canvas.GameGenView;

/**
 * A group the size of its first children: the stage and the composed canvas components.
 */
public class UIContainer extends Group
{
	public UIContainer(GameGenView gameView)
	{
		super(gameView, 0, 0);
	}

	public void setChildren(UIComponent[] children)
	{
		components.clear();
		for (UIComponent child : children)
		{
			addChild(child);
		}
	}
}
