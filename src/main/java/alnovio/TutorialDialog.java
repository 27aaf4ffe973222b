/*
 * Full-screen dialog that places a caller-supplied view inside the tutorial layout, with a Got It
 * button that dismisses it. initViews sets tutorial_layout as the content. loadData looks up the
 * main layout and the button within that layout, so it needs initViews to have run first.
 */
package alnovio;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telletia.liveholdempro.R;

public class TutorialDialog extends BaseImmersiveDialog
{

	private RelativeLayout layout;
	private View content;

	private Button gotItButton;

	public TutorialDialog(Activity context, View content)
	{
		super(context, R.style.DialogFullScreenTheme);

		// The content view is added to a layout in loadData, so it must not already have a parent,
		// or addView throws.
		this.content = content;
	}

	@Override
	public GameMessage createContentView()
	{
		// Returns no message, since the view comes from initViews instead.
		return null;
	}

	@Override
	protected void loadData()
	{
		this.layout = (RelativeLayout)this.findViewById(R.id.tutorialMainLayout);

		gotItButton = (Button)findViewById(R.id.gotItButton);

		layout.addView(content);

		gotItButton.setOnClickListener(new GotItClickListener(this));
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.tutorial_layout);
	}
}
