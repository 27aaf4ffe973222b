/*
 * Builds the league map's top header: a background, the player's avatar, status and level labels,
 * and a My Status button that forwards to the parent popup. Setup creates the background first
 * because every other child is sized and placed from it. The avatar starts as a placeholder, a
 * download is requested with the player id, and image load events of dispatch type 7 reach
 * handleAvatarResult, where a matching success swaps in the downloaded texture at the same place.
 * The status and level labels are each centred on their own section of the background.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class PlayerHeader extends AnimatedGroup
{
    private AnimatedImage background;
    private AnimatedImage avatarImage;
    private WrappedLabel statusLabel;
    private WrappedLabel levelLabel;
    /**
     * Set by every createLabel call and then used to measure text width for centring.
     */
    private BitmapFont font;
    private AnimatedLabelGroup myStatusButton;

    /**
     * Read once in the constructor; when it is null, setup creates no avatar and no labels.
     */
    private PlayerStatsData playerData;

    GameAssetManager assetManager = GameAssetManager.getCurrent();
    private AtlasSkin atlas = assetManager.getAtlas("LeagueMap/league_map.atlas",
            StorageLocation.LOCAL);

    public PlayerHeader()
    {
        playerData = StageManager.INSTANCE.getLeagueMap().getPlayerStats();
    }

    @Override
    public boolean isSetupNeeded()
    {
        createBackground();
        createAvatar();
        createStatusLabel();
        createLevelLabel();
        startQueuedActions();

        return true;
    }

    @Override
    public void setupContent()
    {
        // The avatar is added before the background, so the background is drawn over it.
        addChild(avatarImage);
        addChild(background);
        addChild(statusLabel);
        addChild(levelLabel);
        addChild(myStatusButton);
    }

    @Override
    public float getContentX()
    {
        // Centres the header in its parent; for example, a parent getWidth() of 1280 and a header getWidth() of
        // 800 give 240.
        return (this.getParent().getWidth() - this.getWidth()) / 2.0f;
    }

    @Override
    public float getContentY()
    {
        // Sits with its bottom at 77.6% of the parent height.
        return this.getParent().getHeight() * 0.776f;
    }

    @Override
    public float getWidth()
    {
        return background.getWidth();
    }

    @Override
    public float getHeight()
    {
        return background.getHeight();
    }

    @Override
    protected void onEventReceived(DispatchEvent event)
    {
        // Only dispatch type 7 is handled here; every event is still passed on to the superclass.
        switch (event.getDispatchMacroType())
        {
            case 7:

                handleAvatarResult((ImageLoadEvent) event);
                break;
        }
        super.onEventReceived(event);
    }

    private void startQueuedActions()
    {
        //-- My Status--//
        DpImageButtonConfig statusButtonParams = new DpImageButtonConfig();
        statusButtonParams.upName = "header_btn_mystatus_normal";
        statusButtonParams.downName = "header_btn_mystatus_press";
        statusButtonParams.skin = atlas;

        NamedTexture resFont = assetManager.getRegion(
                "Roboto-Bold.ttf", 18, StorageLocation.LOCAL);
        LabelStyle labelStyle = new LabelStyle(resFont,
                Color.valueOf("d4d5d7"));
        String btnText = WrappedLabel.localize("LEAGUEMAP_MY_STATUS");
        // The button shows the localized label over its normal and pressed atlas images.
        myStatusButton = new AnimatedLabelGroup(statusButtonParams,
                labelStyle, btnText);

        // Placed at 78% of the background width; dividing by 2.1 rather than 2 puts it slightly
        // lower, for example 60 / 2.1 ≈ 28.6 instead of 30.
        myStatusButton.setX(background.getWidth() * 0.78f);
        myStatusButton.setY((background.getHeight() - myStatusButton.getHeight()) / 2.1f);
        myStatusButton.addListener(new MyStatusClickListener(this));
    }

    private void createAvatar()
    {
        if (playerData != null)
        {
            // The placeholder stays until a matching download succeeds; the player id is sent with the
            // request and checked again in handleAvatarResult.
            avatarImage = new AnimatedImage(atlas, "default_image_man");
            layoutAvatar();

            // The result is delivered to this header's event handler.
            BitmapHelper.saveToDatabase(playerData.imageUrl, "PixmapPlayerImage", playerData.id,
                    this.getEventHandler());

        }
    }

    private void layoutAvatar()
    {
        // Both d and e get 45.5% of the background's getHeight(), so layoutAvatar gives the same size to
        // the placeholder and the downloaded image.
        avatarImage.setWidth(background.getHeight() * 0.455f);
        avatarImage.setHeight(background.getHeight() * 0.455f);
        // Centred horizontally on the background and raised by 13% of its height.
        avatarImage.setX((background.getWidth() - avatarImage.getWidth()) / 2.0f);
        avatarImage.setY(background.getHeight() * 0.13f);
    }

    private void createStatusLabel()
    {
        if (playerData != null)
        {
            // The status name is wrapped in double quotes after the localized prefix.
            String value = WrappedLabel.localize("LEAGUEMAP_STATUS_STR") +
                    "\"" + playerData.statusName + "\"";
            statusLabel = createLabel(value);
            GlyphLayout layout = new GlyphLayout(font, value);
            // The label is centred within a section that spans 10% to 40% of the background width.
            float sectionWidth = background.getWidth() * 0.3f;
            float sectionStart = background.getWidth() * 0.1f;
            // Centres the text on 0.25 of the background's getWidth(). For getWidth() 1000 the centre is 150 +
            // 100 = 250, so a layout a of 120 starts at 190.
            float x = ((sectionWidth / 2.0f) + sectionStart) - (layout.width / 2.0f);
            statusLabel.setX(x);
            // The status and level labels share the row at 38% of the background height.
            statusLabel.setY(background.getHeight() * 0.38f);
        }
    }

    private void createLevelLabel()
    {
        if (playerData != null)
        {
            // The level text is rankValue2 appended to the localized prefix.
            String value = WrappedLabel.localize("LEAGUEMAP_LEVEL_STR") +
                    playerData.rankValue2;
            levelLabel = createLabel(value);

            GlyphLayout layout = new GlyphLayout(font, value);
            float sectionWidth = background.getWidth() * 0.3f;
            // This section spans 50% to 80% of the width.
            float sectionStart = background.getWidth() * 0.5f;
            // Centres on 0.65 of the background's getWidth(); for getWidth() 1000 the centre is 150 + 500 = 650.
            float x = ((sectionWidth / 2.0f) + sectionStart) - (layout.width / 2.0f);
            levelLabel.setX(x);
            levelLabel.setY(background.getHeight() * 0.38f);
        }
    }

    private void createBackground()
    {
        background = new AnimatedImage(atlas, "header_bg");
    }

    private WrappedLabel createLabel(String text)
    {
        // Reloads the 24-point font on every call and keeps it in font for the caller's
        // GlyphLayout.
        font = assetManager.getRegion("Roboto-Bold.ttf", 24, StorageLocation.LOCAL);
        LabelStyle liStyle = new LabelStyle(font, Color.valueOf("d4d5d7"));
        WrappedLabel label = new WrappedLabel(text, liStyle);
        return label;
    }

    //--region handling Events--//

    private void handleAvatarResult(ImageLoadEvent actionEvent)
    {
        switch (actionEvent.getResultCode())
        {
            case SUCCEEDED:
                ImageRequest imageRequest = actionEvent.request;
                // Uses a result only if its PixmapPlayerImage param equals the player id;
                // other keys and non-success codes leave the avatar as it is.
                if (imageRequest.getParam("PixmapPlayerImage") != null
                        && imageRequest.getParam("PixmapPlayerImage")
                        .equals(playerData.id))
                {
                    // The request's result data is cast to a Pixmap, and a null pixmap is reported
                    // as a failed download.
                    onImageDownloaded(imageRequest.url,
                            (Pixmap) imageRequest.result.data);
                }
                break;
        }
    }

    private void onImageDownloaded(String url, Pixmap pixmap)
    {
        if (null == pixmap)
        {
            // A new Throwable carries the stack trace along with a message naming the URL.
            BaseApplication.reportError(new Throwable(),
                    "FAILED Download - Player's Image, URL=" + url);
        } else
        {
            setAvatarImage(new Texture(pixmap));
        }
    }

    //--endregion

    //--region Setting images--//

    private void setAvatarImage(Texture image)
    {
        if (null != image)
        {
            // Records whether the current avatar is a child, so the new one is inserted only if
            // the old one was being shown.
            boolean wasAdded = true;
            if (getChildren() == null ||
                    !getChildren().contains(avatarImage, true))
            {
                wasAdded = false;
            }

            if (wasAdded)
                removeActor(avatarImage);

            // When the old avatar was not a child, the new one is laid out here but not added.
            avatarImage = new AnimatedImage(image);
            layoutAvatar();

            if (wasAdded)
            {
                // Inserted just before the background so it stays underneath it.
                addActorBefore(background, avatarImage);
            }
        }
    }

    //--endregion

    @Override
    public void dispose()
    {
        super.dispose();
        // The button is disposed after the group's own dispose.
        if (myStatusButton != null)
            myStatusButton.dispose();
    }
}
