/*
 * Lobby screen that shows up to three shootout boxes, one for each tour in the latest list, with
 * every size scaled from the screen. setupView finds the boxes and title, loads the bitmaps and
 * computes all sizes. onResume, selection changes and leave-table messages clear the boxes and ask
 * the data store for the tour list, and a LIST_TOUR_TABLES message fills tours and redraws. tours
 * is shared with ShootoutPlayClickListener, which reads the entry at its box index on click.
 * disposeFragment recycles the bitmaps and clears the list.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import java.util.Vector;

public class ShootoutLobbyFragment extends BaseMenuFragment {
    /**
     * Header image; disposeFragment recycles its bitmap.
     */
    private BitmapDrawable shootOutDrawable;

	private ButtonDrawable playButtonDrawable;
    
    /**
     * Tours in list order: index i feeds box i, and ShootoutPlayClickListener reads the same
     * index, so clearing the list makes earlier clicks do nothing.
     */
    Vector<TourTableInfo> tours;
    /**
     * Pixel sizes computed once in setupView and layoutShootOutText and reused for every box.
     */
    private int baseWidth;
    private int boxWidth;
    private int boxHeight;

    private Bitmap normalBackground;
    private Bitmap pressedBackground;
    private int buttonWidth;
    private int buttonHeight;
    private int amountTextSize;
    private int iconSize;
    private int shootOutWidth;
    private int shootOutHeight;
    private int shootOutTextSize;

    /**
     * Defaults to the shootout id in onCreate, and setupView may replace it from the TourTypeId
     * argument. It is sent with each list request and used to build table params on Play.
     */
    int tourTypeId;
    private TextView titleView;
    private View[] boxViews;
    private Drawable[] iconDrawables;
    /**
     * Starts true. Once a LEAVE_TABLE arrives while the LeaveTableFromNavigationMenu global is
     * set, it turns false and is never reset, so later LEAVE_TABLE messages stop refreshing the
     * list.
     */
    private boolean shouldLeaveOnNavigate = true;
    
	/**
	 * Releases the box backgrounds, button drawable, icon bitmaps and header bitmap, then the base
	 * fragment, then clears tours and hides the boxes through getLabel. getLabel needs tours and
	 * boxViews, so this must come after onCreate and setupView.
	 */
	@Override
	public void disposeFragment() {
	    if(normalBackground != null){
            BitmapUtils.recycleBitmap(normalBackground);
            normalBackground = null;
        }
        if(pressedBackground != null){
            BitmapUtils.recycleBitmap(pressedBackground);
            pressedBackground = null;
        }
        if(playButtonDrawable != null){
            playButtonDrawable.release();
            playButtonDrawable = null;
        }
        
        if(iconDrawables != null) {
            if(iconDrawables[0] != null)
                BitmapUtils.recycleBitmap(((BitmapDrawable)iconDrawables[0]).getBitmap());
            if(iconDrawables[1] != null)
                BitmapUtils.recycleBitmap(((BitmapDrawable)iconDrawables[1]).getBitmap());
        }
        
        if(shootOutDrawable != null){
            Bitmap bitmap = shootOutDrawable.getBitmap();
            if(bitmap!=null) BitmapUtils.recycleBitmap(bitmap);
            shootOutDrawable = null;
        }
		
		super.disposeFragment();
		
		getLabel();
	}

    /**
     * Empties tours and redraws with a null title, which hides all three boxes, since none has a
     * tour, and blanks the title.
     */
    public void getLabel() {
    	tours.clear();
		updateBoxes((String)null);
	}

	@Override
    protected BaseSkin createFragmentSkin() {
		return null;
	}
	
	@Override
	public void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// tours must exist before setupView calls getLabel.
		tours = new Vector<TourTableInfo>();
		tourTypeId = TourTypeInfo.SHOOT_OUT_ID;
	}
	
	/**
	 * Clears the boxes first so old tours are neither shown nor clickable while a new list is
	 * pending; onMessage fills them when a LIST_TOUR_TABLES message comes in.
	 */
	private void requestTourList() {
		getLabel();
		TelletiaPokerApplication.applyScreenSize().getDataStore().sendPlayerAction(tourTypeId);
	}

	/**
	 * Sizes the box to boxWidth by boxHeight with side margins of a tenth of the width, for
	 * example 27 pixels when boxWidth is 270. It then sets the background and lays out the
	 * contents. The box's layout params must be MarginLayoutParams.
	 */
	private void styleBox(View box, Bitmap result, int boxIndex) {
		// set box size and put it nicely..
        int marginSize = (int)((double)boxWidth * 0.1);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) box.getLayoutParams();
        params.width = boxWidth;
        params.height = boxHeight;
        params.leftMargin = marginSize;
        params.rightMargin = marginSize;
        box.setBackgroundDrawable(new BitmapDrawable(result));
        layoutBox(box, boxIndex);
	}
	
	/**
	 * Inner sizes come from boxHeight: name text is 15% of it with a 12-pixel floor, description
	 * text is 62% of the name size with the same floor, and vertical padding is 5%. boxHeight 300
	 * gives name 45, description 27 and padding 15; boxHeight 60 gives name 9, raised to 12, and
	 * description 7, raised to 12.
	 */
	private void layoutBox(View box, int boxIndex) {
		 // set box internal distribution
		
        int nameSize = (int)((double)boxHeight * 0.15);
        nameSize = (nameSize < 12) ? 12 : nameSize;
        
        int descriptionSize = (int)((double)nameSize * 0.62);
        descriptionSize = (descriptionSize < 12) ? 12 : descriptionSize;
        
        int marginSize = (int)((double)boxHeight * 0.05);
        box.setPadding(0, marginSize, 0, marginSize);
        
        TextView boxName = (TextView)box.findViewById(R.id.Name);
        boxName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        ((TextView)box.findViewById(R.id.Description)).setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionSize);

        // set button size and color it..
        box.findViewById(R.id.OutterLayout).getLayoutParams().height = (int) ((double) boxHeight * 0.44);
        
        View boxButton = box.findViewById(R.id.PlayBtn);
        
        // Only the third box gets the crown, whose height is 80% of the button height and whose
        // width scaleFromCachedImage derives from that height.
        if(boxIndex == 2) {
            ImageView crown = (ImageView) box.findViewById(R.id.Crown);
            ViewGroup.MarginLayoutParams crownLayout = (ViewGroup.MarginLayoutParams) crown.getLayoutParams();
            crownLayout.height = (int) ((double)buttonHeight * 0.8);
            crownLayout.width = BitmapUtils.scaleFromCachedImage(true, 113, crownLayout.height);
            crownLayout.setMargins((int)((double) boxWidth * 0.025), (int)((double)boxHeight * 0.01), 0, 0);
            crown.setImageBitmap(TelletiaPokerApplication.applyScreenSize().getScreen()
                    .loadBitmap(113, false));
            crown.setVisibility(View.VISIBLE);
        }
        
        ViewGroup.LayoutParams buttonLayout = boxButton.getLayoutParams(); 
        buttonLayout.width = buttonWidth;
        buttonLayout.height = buttonHeight;
        boxButton.setBackgroundDrawable(playButtonDrawable.getStateDrawable());
        
        // set icons size
        ViewGroup.LayoutParams iconsLayout;
        // Both fee icons are square, iconSize on each side.
        iconsLayout = box.findViewById(R.id.Icon1).getLayoutParams();
        iconsLayout.width = iconsLayout.height = iconSize;
        iconsLayout = box.findViewById(R.id.Icon2).getLayoutParams();
        iconsLayout.width = iconsLayout.height = iconSize;

        // set text size
        ((TextView)box.findViewById(R.id.Amount1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, amountTextSize);
        ((TextView)box.findViewById(R.id.Amount2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, amountTextSize);
        ((TextView)box.findViewById(R.id.PlayText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, amountTextSize);
	}
	
	/**
	 * Sizes the header image to 12.5% of screen height, takes its width from scaleFromBitmap, sets
	 * a top margin of 7% of that height, and sets the title text to half the header height. A
	 * screen height of 800 gives a 100-pixel header, a 7-pixel margin and 50-pixel title text. It
	 * uses titleView, so setupView assigns that first.
	 */
	private void layoutShootOutText(View lobby) {
        // set shootout image
        shootOutDrawable = new BitmapDrawable(TelletiaPokerApplication.applyScreenSize().getGameClient()
                .getBitmap(getBaseActivity(), 80));
        shootOutHeight = (int)(0.125 * TelletiaPokerApplication.applyScreenSize().getScreen().getHeight());
        shootOutWidth = BitmapUtils.scaleFromBitmap(true, shootOutDrawable.getBitmap(), shootOutHeight);
        
        ImageView shootOutText = (ImageView)lobby.findViewById(R.id.ShootOutText);
        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) shootOutText.getLayoutParams();
        layout.height = shootOutHeight;
        layout.width = shootOutWidth;
        layout.topMargin = (int)(0.07 * (double)shootOutHeight);
        shootOutText.setBackgroundDrawable(shootOutDrawable);
        
        shootOutTextSize = (int)((double)shootOutHeight *  0.5);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, shootOutTextSize);
	}
	
	/**
	 * Replaces tours with the message's elements in order, casting each one to TourTableInfo, then
	 * redraws with the message title. Only the first three tours get boxes; the rest are kept but
	 * never shown.
	 */
	private void setTourList(ListData dataResponse) {
		getLabel();
		GameMessage[] tourTable = dataResponse.getElements();
		for(int i = 0; i < tourTable.length; i++) {
			tours.add((TourTableInfo)tourTable[i]);
		}
		updateBoxes(dataResponse.title);
	}
	
	/**
	 * For each of the three boxes, shows the tour at the same index or hides the box when there is
	 * none. Active tours get the normal background, their fee row and a Play listener, while
	 * inactive ones get the pressed background with the button area hidden. Name and description
	 * are set in both cases.
	 */
	private void updateBoxes(String title) {
		TextView textViewToChange;
		for(int i = 0; i < boxViews.length; i++) {
		    TourTableInfo currentTour = null;
		    if(i < tours.size())
		        currentTour = tours.get(i);
		    
		    if(currentTour != null) {
		        if(currentTour.isActive) {
		            // this shootout is active
		            styleBox(boxViews[i], normalBackground, i);
                    
                    boxViews[i].findViewById(R.id.OutterLayout).setVisibility(View.VISIBLE);
                    boxViews[i].findViewById(R.id.PlayText).setVisibility(View.GONE);
                    
                    TextView amountFields[] = new TextView[2];
                    amountFields[0] = (TextView) boxViews[i].findViewById(R.id.Amount1);
                    amountFields[1] = (TextView) boxViews[i].findViewById(R.id.Amount2);
                    ImageView iconFields[] = new ImageView[2];
                    iconFields[0] = ((ImageView) boxViews[i].findViewById(R.id.Icon1));
                    iconFields[1] = ((ImageView) boxViews[i].findViewById(R.id.Icon2));
                    
                    // Fee slots fill from the left, entryFee first and then diamondsEntryFee, so a
                    // tour with only a diamonds fee uses slot 0.
                    int activeFields = 0;
                    
                    if(currentTour.entryFee != null) {
                        amountFields[activeFields].setText(currentTour.entryFee);
                        amountFields[activeFields].setVisibility(View.VISIBLE);
                        iconFields[activeFields].setImageBitmap(
                                ((BitmapResourceLoader) TelletiaPokerApplication.applyScreenSize().getScreen())
                                .loadBitmap(206, true, 90));
                        iconFields[activeFields].setVisibility(View.VISIBLE);
                        activeFields++;
                    }
                    
                    if(currentTour.diamondsEntryFee != null) {
                        amountFields[activeFields].setText(currentTour.diamondsEntryFee);
                        amountFields[activeFields].setVisibility(View.VISIBLE);
                        iconFields[activeFields].setImageBitmap(TelletiaPokerApplication.applyScreenSize().getScreen()
                                .loadBitmap(116, true));
                        iconFields[activeFields].setVisibility(View.VISIBLE);
                        activeFields++;
                    }
                    
                    // With exactly one fee the unused second slot is hidden. With no fee the fee
                    // row is hidden and the Play text is shown in its place.
                    if(activeFields > 0) {
                        for(int fieldIndex = activeFields ; fieldIndex < iconFields.length ; fieldIndex++) {
                            amountFields[activeFields].setVisibility(View.GONE);
                            iconFields[activeFields].setVisibility(View.GONE);
                        }
                        boxViews[i].findViewById(R.id.AmountLayout).setVisibility(View.VISIBLE);
                    }
                    else {
                        boxViews[i].findViewById(R.id.AmountLayout).setVisibility(View.GONE);
                        boxViews[i].findViewById(R.id.PlayText).setVisibility(View.VISIBLE);
                    }

                    // Each redraw sets a new listener that carries the box index, which it uses to
                    // look up tours at click time.
                    boxViews[i].findViewById(R.id.PlayBtn).setOnClickListener(new ShootoutPlayClickListener(ShootoutLobbyFragment.this, i));
                    boxViews[i].findViewById(R.id.PlayBtn).setVisibility(View.VISIBLE);
		        }
		        else {
		            // this shootout is not active
		            styleBox(boxViews[i], pressedBackground, i);
		            boxViews[i].findViewById(R.id.OutterLayout).setVisibility(View.GONE);
		        }
		        
                textViewToChange = ((TextView)boxViews[i].findViewById(R.id.Name));
                textViewToChange.setText(currentTour.name);
                
                textViewToChange = ((TextView)boxViews[i].findViewById(R.id.Description));
	            textViewToChange.setText(currentTour.description);
	            
                boxViews[i].setVisibility(View.VISIBLE);
		    }
		    else {
		        boxViews[i].setVisibility(View.GONE);
		    }
		}
		
		// A null title leaves the title empty.
		titleView.setText(title);
	}
	
	/**
	 * Reports the screen, shows the tournaments host, then requests a fresh list every time the
	 * fragment resumes.
	 */
	@Override
    public void onResume() {
        super.onResume();
        
        // Tracking.
        AnalyticsReporter.reportScreen("Shootout Lobby");
        TelletiaPokerApplication.applyScreenSize().showTournamentsHost();
        
        requestTourList();
    }

    @Override    
    protected EventsBundle getEventsBundle() {
        EventsBundle eventBundle = new EventsBundle();
        eventBundle.eventsEnabled = true;
        eventBundle.backEnabled = true;
        return eventBundle;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tour_soohout_list_layout, container, false);
    }
    
    /**
     * Order matters here: the argument may replace tourTypeId, and the boxes and title must be
     * found before getLabel redraws them. layoutShootOutText uses titleView, and normalBackground
     * must be loaded before boxHeight is derived from it.
     */
    @Override
    protected void setupView(View baseView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tourTypeId = bundle.getInt("TourTypeId", TourTypeInfo.SHOOT_OUT_ID);
        }
        
        // get the various views
        boxViews = new View[3];
        boxViews[0] = baseView.findViewById(R.id.Box1);
        boxViews[1] = baseView.findViewById(R.id.Box2);
        boxViews[2] = baseView.findViewById(R.id.Box3);
        
        // Each box's PlayText gets the translated play label in upper case; it is shown only for
        // active tours that have no fee.
        for(int boxIndex=0 ; boxIndex < boxViews.length ; boxIndex++){
	        TextView msg = (TextView)boxViews[boxIndex].findViewById(R.id.PlayText);
	        msg.setText(TelletiaPokerApplication.applyScreenSize().initPopups()
	                .translate("BUTTON_PLAY").toUpperCase());
	
	        boxViews[boxIndex].findViewById(R.id.PlayBtn).setClickable(true);
        }
        
        titleView = (TextView)baseView.findViewById(R.id.Title);
        
        getLabel();

        // now draw..
        baseWidth = TelletiaPokerApplication.applyScreenSize().getScreen().getWidth();
        
        layoutShootOutText(baseView);
        
        normalBackground = TelletiaPokerApplication.applyScreenSize().getScreen()
                .loadBitmap(195,false);
        pressedBackground = TelletiaPokerApplication.applyScreenSize().getScreen()
                .loadBitmap(196, false);
        playButtonDrawable = new ButtonDrawable(ButtonState.PRESSED, 
                198,197,false);
        
        // update box geometry & graphics and calculate items size and position accordingly
        boxWidth = (int) ((double)baseWidth * 0.25);
        boxHeight = BitmapUtils.scaleFromBitmap(false, normalBackground, boxWidth);
        buttonWidth = (int)((double)boxWidth * 0.87);
        buttonHeight = (int)((double)boxHeight * 0.3);

        amountTextSize = (int)((double)buttonHeight * 0.5);
        iconSize = (int)((double)amountTextSize * 1.3);
    }
    
    @Override
    public void onUnhandledEvent(DispatchEvent event) {
        
    }
    
    @Override
    public void onSelected(int newSelectionId, boolean isSlaveScreen) {
	    super.onSelected(newSelectionId, isSlaveScreen);
	    
		if(newSelectionId != 1) {
			requestTourList();
		}
    }
    
    @Override
	public void onMessage(GameMessage message) {
		MessageType dataType = message.getDatatype();
		
		if(dataType.getEnumTypeId() == R.id.enum_infra_type) {
		    InfraEventType infraType= (InfraEventType)dataType;
		    switch(infraType) {
		    	case LEAVE_TABLE: {
		    	    if(shouldLeaveOnNavigate){
		    	        shouldLeaveOnNavigate = TelletiaPokerApplication.getGlobal("LeaveTableFromNavigationMenu") == null;
		    	    }
		    	    if(shouldLeaveOnNavigate){
		    	        requestTourList();
		    	    }
		    	}
		    }
		}
		else if(dataType.getEnumTypeId() == R.id.enum_game_type) {
		    GameTypeId gameTypeId = (GameTypeId)dataType;
		
		    switch(gameTypeId){
			    case LIST_TOUR_TABLES:{
			    	setTourList((ListData)message);
			    	break;
			    }
		    }
		}
	}
}
