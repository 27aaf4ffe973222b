/*
 * Runs the send-gift popup: a tab bar of gift categories whose tiles lead to a confirmation dialog
 * and then to sending the gift. isSetupNeeded builds the background, header, title, tab bar and
 * close button, then queues an action that opens the tab bar's first entry after a short timer.
 * showPage swaps in a scrolling page of that category's goods in row groups of ten, plus a
 * RadioButtonGroup when there are several groups. showConfirmDialog disables the tabs and list and
 * adds a GiftConfirmDialog whose listener is a ShopEventHandler on this popup. sendGift posts the
 * gift id.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

import java.util.LinkedList;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GiftSendPopup extends AnimatedGroup implements PageSelectListener {

    private AnimatedImage background;
    private AnimatedImage header;
    ButtonBarGroup pageIndicator;
    private RadioButtonGroup giftPages;

    private Label sendLabel;

    private ScrollableItemList giftListView;
    private DpImageButton closeButton;
    private String recipientName;
    private GiftItemSelectListener itemSelectListener;
    GiftConfirmDialog confirmDialog;
    GameAssetManager atlas = GameAssetManager.resolveCurrent();
    private DpSkin skin = atlas.getAtlas("GiftShop/shop.atlas", StorageLocation.LOCAL);
    private GoodsCategory[] gifts;

    public GiftSendPopup(GoodsCategory[] data, String recipient) {
        recipientName = recipient;
        gifts = data;
    }

    @Override
    public boolean isSetupNeeded() {
        initBackground();
        initHeader();
        initSendLabel();
        initGiftList();
        initCloseButton();
        initPageIndicator();

        // childrenOnly lets touches reach the child actors while the popup group itself is never
        // the hit target.
        setTouchable(Touchable.childrenOnly);
        return true;
    }

    private void initPageIndicator() {
        // Opening the first tab is queued rather than done here, and SendButtonListener defers it
        // further with a 0.01 s timer.
        queueAction(new SendButtonListener(this));
    }


    private void initCloseButton() {
        closeButton = new DpImageButton(skin, "btn_x", "btn_x_press");
        // Sits at 94% of the background width and 86.5% of its height, near the top-right corner.
        float y = getHeight() * 0.865F;
        float x = background.getWidth() * .94F;
        closeButton.setPosition(x, y);

        closeButton.addListener(new ShopBackAction(this));
    }

    private void initSendLabel() {
        BaseDataStore account = BaseApplication.getInstance().getUserSession();
        NamedTexture font = atlas.getCompositeRegion("buttonbar.fnt", "buttonbar_normal.png");
        LabelStyle labelStyle = new LabelStyle(font, Color.WHITE);
        // The text is the session's translation of SEND_GIFTS, centred across the header. Its
        // bottom sits 35% of its height below the header's middle.
        sendLabel = new WrappedLabel(account.translate("SEND_GIFTS"), labelStyle, true);
        float x = header.getX() + (header.getWidth() / 2) - sendLabel.getGlyphLayout().width / 2;
        float y = header.getY() + (header.getHeight() / 2) - sendLabel.getHeight() * 0.35f;
        sendLabel.setPosition(x, y);
    }

    void showPage(LineButton selectedTab) {
        // The tab's startQueuedActions value is its index, used both to highlight the tab and to
        // pick gifts[index].
        pageIndicator.selectIndex(selectedTab.startQueuedActions());
        ScrollableItemList page = buildGiftPage(selectedTab);
        // Order matters: the old page is removed inside buildGiftPage, the radio group is replaced
        // next, and addPage adds the page before the group so the group draws on top.
        updatePageIndicator(page);
        addPage(page);
    }

    private ScrollableItemList buildGiftPage(LineButton selectedTab) {
        removeCurrentPage();
        GoodsCategory category = gifts[selectedTab.startQueuedActions()];
        // Each page loads its category's skin; the tiles take their images from it, and it is
        // attached as the page's user data.
        DpSkin giftAssets = GiftImageUtil.loadRegion(category.getCategoryKey());
        ScrollableItemList page = buildPage(category.goods, giftAssets);
        page.setUserData(giftAssets);
        page.setSize(getPageWidth(), getPageHeight());
        // The page is offset by 3.49% and 6% of the popup size from its lower-left corner. Its
        // size comes from the static page-size methods.
        page.setPosition(getWidth() * 0.0349f, getHeight() * 0.0600f);
        giftListView = page;
        return page;
    }

    private void removeCurrentPage() {
        if (giftListView != null) {
            giftListView.remove();
        }
    }

    private void addPage(ScrollableItemList page) {
        addChild(page);
        addChild(giftPages);
    }

    private void updatePageIndicator(ScrollableItemList page) {

        if (giftPages != null) {
            giftPages.remove();
            giftPages = null;
        }
        // A radio group exists only with more than one row group, that is more than ten gifts; 25
        // gifts give 3 groups and a 3-button radio group.
        boolean addRadioGroup = page.getItems().size > 1;
        if (addRadioGroup) {
            giftPages = new RadioButtonGroup(page.getItems().size);
            giftPages.selectIndex(0);
        }
    }


    private ScrollableItemList buildPage(GoodsItem[] gifts, DpSkin giftAssets) {

        ScrollableItemList ret = new ScrollableItemList(this);
        LinkedList<GiftItemWidget> primaryItems = new LinkedList<GiftItemWidget>();

        for (int i = 0; i < gifts.length; i++) {
            // A group is flushed once it holds ten tiles, before the eleventh is created; e.g. 23
            // gifts give groups of 10, 10 and 3.
            boolean addToPrimary = primaryItems.size() < 10;
            if (!addToPrimary) {
                ret.addItem(new GiftRowGroup(primaryItems));
                primaryItems = new LinkedList<GiftItemWidget>();
            }
            GiftItemWidget button = new GiftItemWidget(gifts[i], giftAssets);
            // Every tile shares one lazily created ShopItemForwarder.
            button.setSelectListener(getItemSelectListener());
            primaryItems.add(button);
        }

        // Make sure to add the remaining primary items set
        boolean addRemaining = primaryItems.size() > 0;
        if (addRemaining) {
            ret.addItem(new GiftRowGroup(primaryItems));
        }

        return ret;
    }

    private GiftItemSelectListener getItemSelectListener() {
        if (itemSelectListener == null) {
            itemSelectListener = new ShopItemForwarder(this);
        }
        return itemSelectListener;
    }

    protected void showConfirmDialog(GiftItemWidget displayedGiftButton) {
        // The tabs and the gift list stay disabled while the dialog is open; enableButtons
        // restores them.
        disableButtons();
        // add confirm page
        confirmDialog = new GiftConfirmDialog(displayedGiftButton);
        confirmDialog.setConfirmListener(createConfirmListener());
        confirmDialog.setScale(0.0F);
        addChild(confirmDialog);
        confirmDialog.queueAction(new ShopZoomInAction(this));
    }

    private void disableButtons() {
        pageIndicator.setTouchable(Touchable.disabled);
        giftListView.setTouchable(Touchable.disabled);
    }

    final void enableButtons() {
        pageIndicator.setTouchable(Touchable.enabled);
        giftListView.setTouchable(Touchable.enabled);

    }

    private GiftConfirmListener createConfirmListener() {
        return new ShopEventHandler(this);
    }

    final void dismissConfirmDialog() {
        if (confirmDialog != null) {
            // Clears the field too, so a second call does nothing.
            confirmDialog.remove();
            confirmDialog = null;
        }
    }

    protected void sendGift(GoodsItem goodsItem, boolean sendToAll) {
        TelletiaPokerApplication app = TelletiaPokerApplication.applyScreenSize();
        // Sending to all players passes a null recipient; otherwise the stored recipient name is
        // passed.
        app.getDataStore().sendPopupMessage(goodsItem.id, sendToAll ? null : recipientName);
    }

    @Override
    public void onPageSelected(int pageIndex) {
        // page indicator update
        if (giftPages != null) {
            // Keeps the radio group in step with the scrolled page. It does nothing when the page
            // has one row group and so no radio group.
            giftPages.selectIndex(pageIndex);
        }
    }

    private void initGiftList() {
        pageIndicator = new ButtonBarGroup(gifts);
        // Tab selections are routed through ShopButtonForwarder, which holds this popup.
        pageIndicator.setListener(new ShopButtonForwarder(this));
    }

    private void initBackground() {
        background = new AnimatedImage(skin, "gifts_popup_bg");
    }

    private void initHeader() {
        header = new AnimatedImage(skin, "gifts_popup_header");
        // The header's top edge lines up with the background's top, and the header is centred
        // horizontally.
        float y = background.getY() + background.getHeight() - header.getHeight();
        float x = background.getX() + (background.getWidth() / 2) - (header.getWidth() / 2);
        header.setPosition(x, y);
    }

    @Override
    public void setupContent() {
        addChild(background);
        addChild(header);
        addChild(pageIndicator);
        addChild(giftPages);
        addChild(sendLabel);
        addChild(closeButton);

    }

    @Override
    public float getWidth() {
        return background.getWidth();
    }

    @Override
    public float getHeight() {
        return background.getHeight();
    }

    @Override
    public float getContentX() {
        // Centred horizontally on ScreenConfig.width and vertically on the world y for 0.5.
        return ScreenConfig.width / 2F - background.getWidth() / 2F;
    }

    @Override
    public float getContentY() {
        return ScreenConfig.toWorldY(0.5F) - background.getHeight() / 2F;
    }

    public static float getPageWidth() {
        // Static, so the page size is read from the atlas region itself, 93.3% wide and 65% high,
        // not from the built background actor.
        return BitmapHelper.getRegion("GiftShop/shop.atlas", "gifts_popup_bg").width * 0.933f;
    }


    public static float getPageHeight() {
        return BitmapHelper.getRegion("GiftShop/shop.atlas", "gifts_popup_bg").height * 0.650f;
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
