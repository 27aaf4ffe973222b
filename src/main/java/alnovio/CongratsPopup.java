/*
 * Shows a congratulations banner with a heading that scales in, followed by a StatusBadge with the
 * status title, texts and level. setPopupData copies the StatusInfo fields and the display time.
 * isSetupNeeded loads the atlas and places the banner and heading. showAnimated queues
 * CongratsEntranceAction, which scales the heading in and calls buildPopup two seconds later.
 * buildPopup hides the heading again and scales the badge in, then either arms click-to-close or
 * schedules a hide after delay seconds. hideAnimated calls disposeAndClear and resumes the stage
 * scheduler.
 */
package alnovio;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

public class CongratsPopup extends AnimatedGroup implements Popup {

  private DpSkin atlas;
  private AnimatedImage banner;
  AnimatedImage heading;
  private StatusBadge popup;
  private String titleText;
  private String subtitleText;
  private String valueText;
  private int level;
  /**
   * Seconds before the timed hide. It stays 4 unless setPopupData receives a StatusInfo; the float
   * form of Long.MIN_VALUE selects close-on-click instead.
   */
  float delay = 4.0f;


  public void startQueuedActions() {
    CongratsEntranceAction action = new CongratsEntranceAction(this);
    queueAction(action);
  }

  final void buildPopup() {
    // Hides the heading and sets it back to scale 0.4 just before the badge takes its place.
    dimHeading();
    createEventHandler();
    RunnableAction action = createShowAction();
    applyAction(popup, action);
  }

  /**
   * Both tasks are built, but only one is wrapped; the choice depends on delay at the moment
   * buildPopup runs.
   */
  private RunnableAction createShowAction() {
    CongratsOpenTask task = new CongratsOpenTask(this);
    CongratsTimedTask timedTask = new CongratsTimedTask(this);
    // -9.223372E18F is Long.MIN_VALUE as a float
    RunnableAction action = delay == -9.223372E18F ? Actions.run(task) : Actions.run(timedTask);
    return action;
  }

  /**
   * Shows the actor and scales it from its current scale (0.4 after dimHeading or dimPopup) to
   * full size over 0.5 s with swingOut. The follow-up action, if any, runs only after the scale
   * ends.
   */
  void applyAction(Actor popupActor, RunnableAction action) {
    popupActor.setVisible(true);
    popupActor.setOrigin(0.5F * popupActor.getWidth(), 0.5F * popupActor.getHeight());
    float dur = 0.5F;
    ScaleToAction second = Actions.scaleTo(1.0F, 1.0F, dur, Interpolation.swingOut);
    if (action == null) {
      popupActor.addAction(second);
    } else {
      popupActor.addAction(Actions.sequence(second, action));
    }
  }


  private void createEventHandler() {
    // The badge takes the banner's position and size, because getWidth and getHeight here return
    // the banner's.
    Rectangle frame = new Rectangle(banner.getX(), banner.getY(), getWidth(), getHeight());
    popup = new StatusBadge(frame);
    popup.setTitle(titleText);
    popup.startLoadedAnimation(subtitleText);
    popup.setSmallText(valueText);
    popup.setLevel(level);
    // The badge starts hidden at 0.4 so that applyAction can grow it in.
    dimPopup();
    addChild(popup);
  }

  private void dimPopup() {
    popup.setVisible(false);
    popup.setScale(0.4F);
  }

  private void dimHeading() {
    heading.setVisible(false);
    heading.setScale(0.4F);
  }

  private void loadAtlas() {
    GameAssetManager manager = GameAssetManager.resolveCurrent();
    atlas = manager.getAtlas("Congratulation/congrats.atlas");
    banner = new AnimatedImage(atlas, "status_up_banner_bg");
    heading = new AnimatedImage(atlas, "text_congratulations");
  }

  private void layoutBanner() {
    // Centres the banner horizontally, with a tenth of its getHeight() as the top gap. For example, a
    // width of 1280 and a banner of 800 give x 240.
    float newX = 0.5f * ScreenConfig.width - banner.getWidth() / 2.0f;
    float newY = ScreenConfig.height - banner.getHeight() * 1.1f;
    banner.setPosition(newX, newY);
    // The heading shares the banner's position, so it draws over the banner.
    heading.setPosition(newX, newY);
  }

  @Override
  public boolean isSetupNeeded() {
    // Creates the banner and heading here, before setupContent adds them.
    loadAtlas();
    layoutBanner();
    dimHeading();
    return true;
  }

  @Override
  public void setupContent() {
    addChild(banner);
    addChild(heading);
  }

  @Override
  public float getWidth() {
    // Needs the banner from loadAtlas; before isSetupNeeded runs, banner is null.
    return banner.getWidth();
  }

  @Override
  public float getHeight() {
    return banner.getHeight();
  }

  @Override
  public float getContentX() {
    return getX();
  }

  @Override
  public float getContentY() {
    return getY();
  }


  @Override
  public void setPopupData(GamePopup gamePopup) {
    // Any other GamePopup leaves the fields unchanged and dispatches no POPUP_READY event.
    if ((gamePopup instanceof StatusInfo)) {
      StatusInfo statusInfo = (StatusInfo) gamePopup;
      this.titleText = statusInfo.title;
      this.subtitleText = statusInfo.subtitle;
      this.valueText = statusInfo.defaultText;
      this.level = statusInfo.statusId;
      // Integer division to seconds, so 4500 becomes 4; Long.MIN_VALUE is kept as the
      // click-to-close marker.
      this.delay = statusInfo.displayTime == Long.MIN_VALUE ? Long.MIN_VALUE : (statusInfo.displayTime / 1000L);
      if (GdxActivityHelper.getChannelMenu() != null)
        GdxActivityHelper.getChannelMenu().dispatch(new PopupEvent(PopupEventType.POPUP_READY));
    }
  }

  @Override
  public void showAnimated() {
    startQueuedActions();
  }

  @Override
  public void hideAnimated() {
    disposeAndClear();
    StageManager.INSTANCE.getScheduler().resume();
  }

  @Override
  public AnimatedGroup getContentRoot() {
    return this;
  }


}
