package alnovio;

import com.telletia.infra.ui.components.EnhancedTextView;

/** Class to hold views for menu items */
public class LabelHolder
{
	/**
	 * This is the view itself; its text is reached through label.label.
	 */
	public EnhancedTextView label;
}
