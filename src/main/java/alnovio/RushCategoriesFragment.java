/*
 * Fetches fast-fold categories using the current turn duration, style, type and pace, shows them
 * when a LIST_RUSH_CATEGORIES reply arrives, and fills one row per item. createRow inflates a row
 * and stores its widgets in the holder for that id; bindRow later reads the same holder, so
 * createRow must already have run for that id. Lists are stored in application globals under
 * buildCacheKey. Opening an item leaves the current table and navigates with a buy-in for that
 * category.
 */
package alnovio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

/**
 * Lobby list of fast-fold categories. Every item is a RushTableInfo, and its row holder is a
 * RushCategoryViewHolder keyed by the table id.
 */
public class RushCategoriesFragment extends CategoryListFragment {
	@Override
	public void onResume() {
		super.onResume();
		
		// TrakcEvent
		AnalyticsReporter.reportScreen("Fast Fold Lobby");
	}
	
	@Override
	public void onMessage(GameMessage action) {
		MessageType type = action.getDatatype();

		// Both handled cases still reach super.onMessage. A server error first has its close
		// button replaced.
		if (type.getResourceId() == R.id.enum_game_type) {
			switch ((GameTypeId) type) {
				case LIST_RUSH_CATEGORIES: {
					showItems(((ListData) action).getElements());
					break;
				}
			}
		}
		
		else if (type.getResourceId() == R.id.enum_infra_type) {
			switch ((InfraEventType) type) {
				case SERVER_ERROR:{
					fixCloseButton(action);
					break;
				}
			}
		}

		super.onMessage(action);
	}

	/**
	 * Checks only the second button. If that button's action type is CloseScreen, its action is
	 * replaced with a Close action created with argument 1. Fewer than two buttons, a null second
	 * button or a null type leaves the error unchanged.
	 */
	private void fixCloseButton(GameMessage action) {
		ServerErrorData data = (ServerErrorData) action;
		
		if (data.buttons!= null && data.buttons.length > 1)
			if (data.buttons[1] != null) {
				ButtonInfo button = data.buttons[1];
			
				if (button.action.getActionType()!=null && button.action.getActionType().equals(ButtonType.CloseScreen))
					button.action = GameModuleRegistry.getInstance().getMessages().createAction(ButtonType.Close, 1);
			}
	}
		
	@Override
	protected void openItem(GameMessage action) {
		// The rush host is shown first. A buy-in for this category id and matching table params
		// are then passed to leaveTableAndNavigate, and loading is cleared after that call.
		updateTitle();
		
		BuyInRequest buyInRequest = BuyInRequest.createWithCategory(
				((RushTableInfo) action).id,
				turnDuration,
				gameStyle,
				gameType,
				gamePace);
		
		TableParams tableParams = TableParamsBuilder.createWithTurnDuration(
				turnDuration,
				gameStyle,
				gameType,
				gamePace);

		getMenuActivity().getEventDispatcher().leaveTableAndNavigate(buyInRequest, tableParams);
		loading = false;
	}

	@Override
	protected void requestItems(boolean bypassCache) {
		updateTitle();
		
		// stopServices is chained before the room list request, and bypassCache is passed through
		// unchanged.
		TelletiaPokerApplication.applyScreenSize()
			.stopServices()
			.sendRoomListRequest(
				turnDuration,
				gameStyle,
				gameType,
				gamePace,
				bypassCache);
	}

	@Override
	protected void bindRow(GameMessage item) {
		RushTableInfo tableInfo = (RushTableInfo) item;
		RushCategoryViewHolder holder = (RushCategoryViewHolder) viewHolderFor(tableInfo.id);
		
		// Until the list is loaded, the row shows its progress bar instead of the icon. Once
		// loaded, showThumbnail switches them.
		if (listLoaded)
			showThumbnail(holder);
		
		else {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.GONE);
		}
	
		// Set item image
		Bitmap bitmap = loadItemImage(item);
		holder.iconView.setImageBitmap(bitmap);
		getCachedBitmap(bitmap.toString(), bitmap);
	
		// Set data to views

		holder.buyInMinText.setText(NumberUtils.formatCompactCount(tableInfo.buyInMin));
		holder.buyInMaxText.setText(NumberUtils.formatCompactCount(tableInfo.buyInMax));
		holder.blindsMinText.setText(tableInfo.smallBlind);
		holder.blindsMaxText.setText(tableInfo.bigBlind);
		holder.playersText.setText(NumberUtils.formatWithCommas(tableInfo.totalPlayers));
		
		// Set click listeners
		holder.playButton.setOnClickListener(new CategoryClickListener(this, item));
		holder.playButton.setText(TelletiaPokerApplication.applyScreenSize()
			.getUserSession()
			.translate("BUTTON_PLAY"));
			
		holder.rowView.setOnClickListener(new CategoryClickListener(this, item));
		
		// Both branches set visibility explicitly, so a row that is bound again after its open
		// state changes shows the current state.
		if (!tableInfo.isOpen) {
			holder.lockImage.setVisibility(View.VISIBLE);
			holder.lockBackground.setVisibility(View.VISIBLE);
		}

		else {
			holder.lockImage.setVisibility(View.GONE);
			holder.lockBackground.setVisibility(View.GONE);
		}
	}

	@Override
	protected void createRow(GameMessage item) {
		RushTableInfo category = (RushTableInfo) item;
		
		View row = inflateRow(R.layout.rush_categories_layout);
		
		RushCategoryViewHolder catViewHolder = (RushCategoryViewHolder) viewHolderFor(category.id);
		catViewHolder.progressBar = (ProgressBar) row.findViewById(R.id.rushCatProgressBar);
		catViewHolder.iconView = (ImageView) row.findViewById(R.id.rushCatImgIcon);
		catViewHolder.buyInMinText = (TextView) row.findViewById(R.id.txtCatRusBuyInMinValue); 
		catViewHolder.buyInMaxText = (TextView) row.findViewById(R.id.txtCatRusBuyInMaxValue);
		catViewHolder.blindsMinText = (TextView) row.findViewById(R.id.txtCatRusBlindsMinValue);
		catViewHolder.blindsMaxText = (TextView) row.findViewById(R.id.txtCatRusBlindsMaxValue);
		catViewHolder.playersText = (TextView) row.findViewById(R.id.txtCatRusPlayersTotalValue);
		catViewHolder.playButton = (Button) row.findViewById(R.id.btnCatRusPlay);
		catViewHolder.lockBackground = (FrameLayout) row.findViewById(R.id.catLockBg);
		// The lock image is looked up inside the lock background, so that frame must exist in the
		// row layout.
		catViewHolder.lockImage = (ImageView) catViewHolder.lockBackground.findViewById(R.id.catLockImage);
		
		catViewHolder.rowView = row;
	}

	@Override
	protected Bitmap getDefaultImage(GameMessage item) {
		RushTableInfo tableInfo = (RushTableInfo) item;
		ScaledBitmapLoader screen = BaseApplication.getInstance().getScreen();
		
		Bitmap bitmap = null;
		// Each listed category maps to a bundled bitmap id. Any other category returns null.
		switch (tableInfo.category) {
			case BEGINNERS:
				bitmap = screen.loadBitmap(183, false);
				break;
				
			case AMATURES:
				bitmap = screen.loadBitmap(182, false);
				break;
				
			case ADVANCED:
				bitmap = screen.loadBitmap(181, false);
				break;
				
			case MASTERS:
				bitmap = screen.loadBitmap(185, false);
				break;
				
			case BIGSHOTS:
				bitmap = screen.loadBitmap(184, false);
				break;
		}

		return bitmap;
	}

	@Override
	protected CategoryViewHolder createViewHolder() {
		return new RushCategoryViewHolder(this);
	}

	@Override
	protected int getItemId(GameMessage item) {
		return ((RushTableInfo) item).id;
	}

	@Override
	protected String getItemImageUrl(GameMessage item) {
		return ((RushTableInfo) item).imageUrl;
	}

	@Override
	protected ImageView getThumbView(CategoryViewHolder holder) {
		return ((RushCategoryViewHolder) holder).iconView;
	}

	@Override
	protected void updateTitle() {
		TelletiaPokerApplication.applyScreenSize().showRushHost();
	}

	@Override
	protected String getItemMessage(GameMessage item) {
		return ((RushTableInfo) item).lockedMessage;
	}

	@Override
	protected int getItemImageType(GameMessage item) {
		return ((RushTableInfo) item).imageUrlVersion;
	}

	@Override
	protected Object getCachedItems() {
		return TelletiaPokerApplication.getGlobal(buildCacheKey());
	}

	@Override
	protected void storeItems(GameMessage[] items) {
		TelletiaPokerApplication.putGlobal(buildCacheKey(), items);
	}

	@Override
	protected void resetRow(CategoryViewHolder holder) {
		showThumbnail(holder);
	}

	@Override
	protected void showThumbnail(CategoryViewHolder holder) {
		RushCategoryViewHolder catHolder = (RushCategoryViewHolder) holder;
		
		catHolder.progressBar.setVisibility(View.GONE);
		catHolder.iconView.setVisibility(View.VISIBLE);
	}
}
