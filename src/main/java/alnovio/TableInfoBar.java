package alnovio;

public class TableInfoBar extends AnimatedGroup {
    AnimatedImage infoBar;
    WrappedLabel infoLabel;
    String infoText;
    private GameAssetManager assets = GameAssetManager.resolveCurrent();
    private DpSkin atlas = this.assets.getAtlas("table/table_components.atlas");

    public TableInfoBar() {
        a(nf.disabled);
    }

    private void startQueuedActions() {
        this.infoBar = new AnimatedImage(atlas, "table_info_bar");
    }

    /**
     * Creates a new bar and label on every call. It must run before setupContent or setInfoText's
     * queued action, which both dereference them.
     */
    @Override
    public boolean isSetupNeeded() {
        startQueuedActions();
        initLabel();
        return true;
    }

    private void initLabel() {
        infoLabel = runDeferredActions();
    }

    private WrappedLabel runDeferredActions() {
        NamedTexture font = this.assets.getRegion("Roboto-Regular.ttf", 24);
        fy color = new fy(1.0F, 1.0F, 1.0F, 1.0F);
        ol style = new ol(font, color);
        return new WrappedLabel("", style, 18.0F);
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
        // The action reads the infoText field when it runs, so only the latest text is shown.
        this.queueAction(new PendingAction() {
            @Override
            public void refreshSeat() {
                // Centers the label on the bar.
                infoLabel.setText((CharSequence) TableInfoBar.this.infoText);
                // Example: infoBar.o() of 400 and J().a of 120 give x = 200 - 60 = 140.
                float centerX = infoBar.o() / 2.0F - infoLabel.J().a / 2.0F;
                float centerY = infoBar.p() / 2.0F - infoLabel.p() / 2.0F;
                infoLabel.setCenter(centerX, centerY);
            }
        });
    }

    @Override
    public void setupContent() {
        addChild(infoBar);
        addChild(infoLabel);
    }

    @Override
    public float getContentX() {
        // Example: screen width 1280 and infoBar.o() of 400 give 640 - 200 = 440.
        return ScreenConfig.width / 2.0F - infoBar.o() / 2.0F;
    }

    @Override
    public float getContentY() {
        return ScreenConfig.toWorldY(0.827F) - infoBar.p() / 2.0F;
    }
}
