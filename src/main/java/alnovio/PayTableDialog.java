/*
 * Shows the pay table as a full-height panel on the left that slides in when it loads and slides
 * out before it is dismissed. loadData sizes the background first, because the animation distance
 * and the list width derive from it. It then starts the slide-in and fills the list from a JSON
 * resource. Tapping the panel or pressing back starts the slide-out, and the end listener
 * dismisses the dialog.
 */
package alnovio;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayTableDialog extends BaseImmersiveDialog {

	FrameLayout mainLayout;

	private TextView titleView;
	ListView tableList;

	private ImageView backgroundImage;

	TranslateAnimation hideAnimation;
	private TranslateAnimation showAnimation;
	/**
	 * Set true when the slide-in starts and false when the slide-out ends. While it is false, the
	 * back key is ignored.
	 */
	boolean isOpen;

	private final Interpolator interpolator = new EaseOutQuintInterpolator(
			this);
	private DefaultPayTableCategory tableInfo;

	public PayTableDialog(Activity context, DefaultPayTableCategory payTableCategory) {
		super(context, R.style.RaiserDialog);

		// No title bar, content width, full height, transparent background, anchored to the left
		// edge.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setGravity(Gravity.LEFT);

		this.tableInfo = payTableCategory;
	}

	@Override
	public GameMessage createContentView() {
		return null;
	}

	@Override
	protected void loadData() {
		setupBackground();

		setupAnimations();

		setupMainLayout();

		setupTitle();

		setupList();
	}

	private void setupBackground() {
		backgroundImage = (ImageView) findViewById(R.id.payTableBg);

		// For a 1280-wide screen, the background is 418 px wide (418.56 truncated).
		int bgWidth = (int) (Gdx.graphics.getWidth() * 0.327);
		backgroundImage.getLayoutParams().width = bgWidth;
	}

	private void setupAnimations() {
		// The panel hides 80% of the background drawable's minimum width off to the left. A
		// 500-wide drawable gives −400.
		float initX = -backgroundImage.getBackground().getMinimumWidth() * 0.8f;
		hideAnimation = new TranslateAnimation(0, initX, 0, 0);
		// fillAfter keeps the panel at its end position instead of snapping back after the
		// animation.
		hideAnimation.setFillAfter(true);
		hideAnimation.setDuration(1000);
		hideAnimation.setInterpolator(interpolator);

		hideAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isOpen = false;
				// The dialog is dismissed only after the slide-out finishes, so the panel is seen
				// leaving.
				dismiss();
			}
		});

		showAnimation = new TranslateAnimation(initX, 0, 0, 0);
		showAnimation.setFillAfter(true);
		showAnimation.setDuration(1000);
		showAnimation.setInterpolator(interpolator);

		showAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isOpen = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	private void setupMainLayout() {
		mainLayout = (FrameLayout) findViewById(R.id.payTableMainLayout);

		mainLayout.setOnClickListener(new PayTableClickListener(this));

		// The slide-in starts as soon as the layout is found.
		mainLayout.startAnimation(showAnimation);
	}

	private void setupTitle() {
		titleView = (TextView) findViewById(R.id.payTableTitle);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Gdx.graphics.getWidth() * 0.03125f);
		Typeface font = Typeface.createFromAsset(getContext()
				.getAssets(), GameAssetManager.fontPath("Imperial-Bold.ttf"));
		titleView.setTypeface(font);
	}

	private void setupList() {
		tableList = (ListView) findViewById(R.id.paytableList);

		PayTableAdapter adapter = new PayTableAdapter(getContext(), loadRows());
		tableList.setAdapter(adapter);
		// The list is as wide as the visible part of the panel: 80% of the drawable's minimum
		// width.
		tableList.getLayoutParams().width = (int) (backgroundImage
				.getBackground().getMinimumWidth() * 0.8f);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.paytable_layout);
	}

	private List<PayTableCategory> loadRows() {
		// If parsing fails partway, the stack trace is printed and the categories read so far are
		// returned, possibly none, so the table can show a partial or empty list.
		List<PayTableCategory> categories = new ArrayList<PayTableCategory>();
		try {
			JSONObject table = new JSONObject(ViewUtils.readRawResource(R.raw.default_paytable));
			JSONArray items = table.getJSONArray("PayTableList");
			for (int i = 0; i < items.length(); i++) {
				JSONObject payTableCategoryObj = items.getJSONObject(i);
				PayTableCategory category = new PayTableCategory(
						payTableCategoryObj);
				categories.add(category);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return categories;
	}

	@Override
	public void onBackPressed() {
		// Does not call the default back handling, so the back key never dismisses the dialog
		// directly. It only starts the slide-out, and only while the table is open.
		if (isOpen) {
			mainLayout.startAnimation(hideAnimation);
		}
	}
}
