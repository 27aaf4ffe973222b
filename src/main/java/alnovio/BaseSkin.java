/*
 * Skin that prepares a fragment's layout and holds the data bound to it. The constructor stores
 * the fragment, takes the data from createData and creates its own bitmap cache. BaseFragment
 * calls bindView from onCreateView, which loads the screen size and then onBind. It then calls
 * initializeView from onViewCreated, which runs onInit, the background and back button setup, and
 * onSetup in that order. release frees the cache.
 */
package alnovio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.button.BackButton;

public abstract class BaseSkin implements Releasable {

	private Object data;
	private BaseFragment fragment;
	
	private int screenWidth,screenHeight;
	
	private BitmapCache imageCache;
	
	// Construct
	public BaseSkin(BaseFragment fragment) {
		// BaseFragment builds its skin from its own constructor, so this fragment is not yet
		// attached or created when the skin is constructed.
		this.fragment = fragment;
		
		// Create data for binding
		setData(createData());
		
		// The cache is created after createData, so getCachedImage returns null if called from
		// createData.
		imageCache = new BitmapCache();
	}
	
	// Bind the view
	public final void bindView(View insetsView) {
		// Load screen size
		loadScreenSize();
		// Bind the view to data
		onBind(insetsView);
	}
	

	// Get the bound data
	public Object getData() {
		return data;
	}
	
	protected void setData(Object data) {
		
		this.data = data;
	}

	protected abstract Object createData();

	protected abstract void onBind(View insetsView);
	
	// Get the fragment
	protected BaseFragment getFragment(){
		return fragment;
	}

	
	/**
	 * The size is read at bind time, so getScreenWidth and getScreenHeight return 0 before
	 * bindView.
	 */
	private void loadScreenSize() {
		
		ScaledBitmapLoader loader = BaseApplication.getInstance().getScreen();
		screenWidth = loader.getWidth();
		screenHeight = loader.getHeight();
	}
	
	public abstract int getInflateId();
		
	public void setupBackButton(View insets) {
		
		// A view with Codes.backButton must be a BackButton, or the cast throws.
		BackButton backBtn = (BackButton) insets.findViewById(Codes.backButton);
		if (backBtn != null) {
			backBtn.applyStyle();
		}
	}
	
	protected void setupBackground(View insetsView){
		
		ImageView background = (ImageView) insetsView.findViewById(Codes.background);
		if (background != null) {
			BaseApplication app = BaseApplication.getInstance();
			
			Bitmap loadingBitmap = app.getLoadingImage();
			// The application's loading image becomes the background; when there is none, the
			// background view is set to GONE.
			if (loadingBitmap != null) {
				background.setImageBitmap(loadingBitmap);
			} else {
				background.setVisibility(View.GONE);
			}
			
		}
	}

	protected void onInit(){
		
	}
	
	protected abstract void onSetup();
	
	
	// Initialize all the skin's properties
	protected final void initializeView(View view){
			
		// onInit runs before the shared background and back button setup, and onSetup runs after
		// them.
		onInit();
		setupBackground(view);
		setupBackButton(view);
		onSetup();		
	}

	
	@Override
	public void release(){
		if (imageCache != null){
			imageCache.release();
		}
	}
	
	public final int getScreenWidth() {		
		return screenWidth;
	}
	
	public final int getScreenHeight(){ 	
		return screenHeight; 
	}
	
	public ButtonDrawable getCachedImage(String url, ButtonDrawable fallbackBitmap) {
		return imageCache != null ? imageCache.getDrawable(url, fallbackBitmap) : null;
	}
	
	
}
