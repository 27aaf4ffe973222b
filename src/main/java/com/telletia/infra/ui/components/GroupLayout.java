package com.telletia.infra.ui.components;

import java.util.ArrayList;

/**
 * Places the children of a group.
 */
public interface GroupLayout
{
	public void initPosition(ArrayList<UIComponent> components, Group group);
}
