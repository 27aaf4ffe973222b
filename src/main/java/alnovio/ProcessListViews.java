/*
 * Holds the process-list widgets that a skin fills in onBind and that ProcessListScreen reads
 * through getLabel.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProcessListViews
{
	public TextView title;
	public ListView list;
	public TextView emptyList;
	public ImageView progressBg;
	public ImageView promotionBg;
	public ProgressBar progressBar;
	public TextView progressText;
}
