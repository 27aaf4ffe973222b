/*
 * CHECK_FOLD button with no sending of its own: on press it asks the parent ActionButtonBar
 * whether checking is allowed, queues the bar's deferred hide, and then runs the CHECK or FOLD
 * button's action.
 */
package alnovio;

public class CheckFoldButton extends ActionButton {
    @Override
    public BottomBarAction getAction() {
        return BottomBarAction.CHECK_FOLD;
    }

    @Override
    public void setPanelMode(PanelMode mode) {
        super.setPanelMode(mode);
        updateEffect(25.0f);
    }

    @Override
    protected void performAction() {
        ActionButtonBar bottomBar = (ActionButtonBar) getParent();
        // Read before the hide is queued; flag 2 enabled means check, otherwise fold. The parent
        // must be an ActionButtonBar or the cast fails.
        boolean canCheck = bottomBar.createEventHandler();
        bottomBar.runDeferredActions();
        if (canCheck) {
            bottomBar.checkAction();
        } else {
            bottomBar.foldAction();
        }
    }

    @Override
    protected String getButtonKey() {
        return "BOTTOM_BAR_CHECK_FOLD_BUTTON";
    }

    @Override
    protected String getGlowFontPath() {
        return "bottom_bar_font_glow.png";
    }

    @Override
    protected DpImageButtonConfig getButtonStyle() {
        DpImageButtonConfig config = new DpImageButtonConfig();
        config.skin = this.atlas;
        config.upName = "bottombar_btn_mid_left_glow";
        config.downName = "bottombar_btn_mid_left_normal";
        config.checkedName = "bottombar_btn_mid_left_disabled";
        return config;
    }

    @Override
    public float getWidth() {
        return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_mid_left_glow").width;
    }

    @Override
    public float getHeight() {
        return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_mid_left_glow").height;
    }
}
