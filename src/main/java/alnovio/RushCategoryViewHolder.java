/*
 * Row holder for one fast-fold category. It keeps the owning fragment and the row's widgets, which
 * stay null until RushCategoriesFragment.createRow assigns them from the inflated row.
 */
package alnovio;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class RushCategoryViewHolder extends CategoryViewHolder {
	final RushCategoriesFragment categoriesFragment;

	RushCategoryViewHolder(RushCategoriesFragment owner) {
		super(owner);
		this.categoriesFragment = owner;
	}

	ProgressBar progressBar;
	ImageView iconView;
	TextView buyInMinText;
	TextView buyInMaxText;
	TextView blindsMinText;
	TextView blindsMaxText;
	TextView playersText;
	Button playButton;
	ImageView lockImage;
	FrameLayout lockBackground;
}
