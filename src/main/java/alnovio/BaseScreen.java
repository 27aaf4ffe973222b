package alnovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telletia.infra.application.BaseApplication;

/**
 * Base for a screen whose data object is built from a view. bind() runs the subclass callbacks in
 * a fixed order: onInit, createData, onBound.
 */
public abstract class BaseScreen {
	
	private Object data;
	private Context context;
	public Context getContext(){ return context; }
	
	private int screenWidth,screenHeight;
	
	// Construct
	public BaseScreen(Context context){
		this.context = context;
	}
	
	// Bind the view and create its data
	public final Object bind(View insetsView) {
		
		// Load screen size
		loadScreenSize();
	
		// Initialize
		onInit();
		
		// Create data
		data = createData(insetsView);
		
		// Bound
		onBound();
		
		return data;
	}
	
	// Get data
	protected Object getData() {
		return data;
	}

	
	/**
	 * The screen size is read before onInit, so every callback can use getScreenWidth and
	 * getScreenHeight. Both stay 0 until bind() runs.
	 */
	private void loadScreenSize(){
		ScaledBitmapLoader loader = BaseApplication.getInstance().getScreen();
		screenWidth = loader.getWidth();
		screenHeight = loader.getHeight();
	}
	
	// Get the width of the screen
	public final int getScreenWidth() { 	
		return screenWidth;	
	}
	
	// Get the height of the screen
	public final int getScreenHeight(){ 	
		return screenHeight; 
	}
	
	// Callbacks
	public abstract void update(Object bindedObject, int index, Object... data);
	public abstract void onBound();
	protected abstract void onInit();
	public abstract View createView(LayoutInflater inflater);
	public abstract Object createData(View insetsView);

}
