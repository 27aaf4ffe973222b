/*
 * Runs the splash screen: a progress bar climbs toward a target percentage that grows as server
 * messages arrive, and it swaps the background image at the halfway mark.
 * incrementInitProgressPercentage raises the target and restarts run on loadingTimerHandler. run
 * steps barPosition once every 50 ms and pauses when it reaches the target. Once the bar is full,
 * onProgressBarCounterStop opens the main menu if ACCOUNT_INFO has arrived (mainMenu) and the
 * login/register screen otherwise. initProgressPercentage, barPosition and progressBarAlive are
 * shared by these methods and read on the UI thread.
 */
package com.telletia.holdem.screens;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.canvas.components.events.SizeChangeEvent;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.protocol.dataobjects.LanguageTranslationData;
import com.telletia.infra.ui.components.SizeDispatcherLayout;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.DataStoredGenManager;
import com.telletia.infra.utils.MyLog;
import com.flurry.android.FlurryAgent;

public class OpeningActivity extends ApplicationActivity implements IEventListener, Runnable
{
  private SizeDispatcherLayout      splash;
  private ProgressBar               progressBar;
  /**
   * Current bar step, in units of progressBar's max.
   */
  private int                       barPosition;
  private Handler                   loadingTimerHandler;
  private boolean                   progressBarAlive;
  private int                       initProgressPercentage;                 // used to set the Progress-Bar
  private ImageView                 bg;
  private BitmapDrawable            loading1Bg;
  private BitmapDrawable            loading2Bg;

  public static final String        loading1               = "loading1";
  public static final String        loading2               = "loading2";

  /**
   * Set when ACCOUNT_INFO arrives and read once the bar completes.
   */
  private boolean                   mainMenu               = false;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    MyLog.printLog(this, "OpeningActivity on create");

    setContentView(R.layout.opening_layout);

    progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
    splash = (SizeDispatcherLayout) findViewById(R.id.Splash);
    // Size changes come back through onReceivingEvent, which lays out the progress bar.
    splash.addEventListener(SizeChangeEvent.MicroEvents.SIZE_CHANGE, this);
    splash.setKeepScreenOn(true);

    BmpResourceManager bmp = BmpResourceManager.getInstance();
    loading1Bg = bmp.getResBitmapDrawable(loading1, false);
    loading2Bg = bmp.getResBitmapDrawable(loading2, false);

    bg = (ImageView) findViewById(R.id.MainBg);
    bg.post(new Runnable()
    {
      @Override
      public void run()
      {
        bg.setImageDrawable(loading1Bg);
      }
    });

    loadingTimerHandler = new Handler();
    // The first 40% of the target, which also starts the animation loop.
    incrementInitProgressPercentage(40);
  }

  private void startProgressBar()
  {
    progressBarAlive = true;
    // Removing first keeps repeated increments from queuing several loops on the handler.
    loadingTimerHandler.removeCallbacks(OpeningActivity.this);
    loadingTimerHandler.post(OpeningActivity.this);// start progressbar loading
  }

  private void stopProgressBar()
  {
    progressBarAlive = false;
  }

  public void run()
  {
    boolean needPostDelayed = true;
    // E.g. target 40 with max 100: barPosition rises one step each tick until 41 gives 0.41 >
    // 0.40. It is then clamped back to 40 and no further tick is posted, until the next increment
    // restarts the loop.
    float completePercent = initProgressPercentage / 100.0f;
    barPosition++;// advance the progress bar by one step
    float currentPercent = (float) barPosition / progressBar.getMax();
    if (currentPercent > completePercent)
    {
      currentPercent = completePercent;
      barPosition = (int) (progressBar.getMax() * currentPercent);
      needPostDelayed = false;// stop updating progress bar till data is reside ready
    }

    // Reached only when the target is at least 100%, since barPosition is clamped to the target
    // above.
    if (barPosition >= progressBar.getMax())
    {
      progressBar.setProgress(progressBar.getMax());// progress bar is 100%
      onProgressBarCounterStop();
    }
    // This reads the progress set on the previous tick, because setProgress for this step follows.
    if (progressBar.getProgress() >= progressBar.getMax() / 2)
    {
      if (bg.getDrawable() != loading2Bg)
      {
        bg.setImageDrawable(loading2Bg);
      }
    }
    progressBar.setProgress(barPosition);

    // The loop ends at the target, or after stopProgressBar clears the alive flag.
    if (progressBarAlive && needPostDelayed)
    {
      loadingTimerHandler.postDelayed(this, 50);
    }
    else
    {
      loadingTimerHandler.removeCallbacks(this);
    }

  }

  private void onProgressBarCounterStop()
  {
    MyLog.printLog(this, "onProgressBarCounterStop()");

    progressBar.setProgress(progressBar.getMax());// progress bar is 100%
    stopProgressBar();
    if (!mainMenu)
    {
      Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
      AppManager.getInstance().setActivity(mActivity, intent, null, null, true);
    }
    else
    {
      AppManager.getInstance().moveToMainMenu(mActivity, (IProtocolListener) mActivity, false, null);
    }
  }

  @Override
  public void dispose()
  {
    super.dispose();

    // Frees both bitmaps; stopProgressBar then clears the flag so run stops reposting itself.
    if (loading1Bg != null)
    {
      loading1Bg.getBitmap().recycle();
    }

    if (loading2Bg != null)
    {
      loading2Bg.getBitmap().recycle();
    }

    stopProgressBar();
  }

  // No loader is shown on the loading screen.
  @Override
  public void startLoading(String message)
  {

  }

  @Override
  protected void checkDataInit()
  {
    // Clears held data before the base class checks initialisation.
    AppManager.getInstance().getDB().resetHeapData();

    super.checkDataInit();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = true;

    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    {
      AppManager.getInstance().exitApp(mActivity, false);
      result = false;
    }
    else
    {
      result = super.onKeyDown(keyCode, event);
    }

    return result;
  }

  @Override
  public boolean dataObjectReceiver(DataObject obj)
  {
    DataStoredManager db = AppManager.getInstance().getDB();
    EnumWrapperGen ew = obj.getEWrapper();

    // Only infrastructure-type objects are handled here; all others go to the base class.
    if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA)
    {
      EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew.getEnum();

      switch (genType)
      {
      case INIT:
        // Init Statistics module
        if (DataStoredGenManager.STATISTIC_APP_KEY != null)
        {
          // A statistics session starts only when an app key is configured, tagged with the
          // account id.
          FlurryAgent.onStartSession(this, DataStoredGenManager.STATISTIC_APP_KEY);
          FlurryAgent.setUserId(db.getAccountId());
        }

        // Update progress bar
        if (db.getLoginDetailes().getDetailesStatus() == DataStoredGenManager.LoginDetailesStatus.NONE)
        {

          incrementInitProgressPercentage(20); // INIT message means we are
                                               // currently loading now
        }

        // Any login code other than 4 adds 40 more. With status NONE as well, the target becomes
        // 40 + 20 + 40 = 100, so the bar can finish before ACCOUNT_INFO sets mainMenu.
        if (((InitData) obj).loginCode != 4) // no
                                             // request
                                             // will
                                             // return!
          incrementInitProgressPercentage(40); // so we add them to the expected
                                               // percentage

        return true;

      case SERVER_ERROR:
        stopProgressBar();// dont want to update progressbar if already got
                          // error as we are heading out that activity
        return super.dataObjectReceiver(obj);

      case ACCOUNT_INFO:
        AppManager.getInstance().getApi().unSubscribeListener(this); // now we can leave
                                                                     // this screen
        mainMenu = true;
        // If the image is already present, 20 is added at once; otherwise a background thread
        // waits for it first.
        if (db.getAccountImage(null) != null)
        {
          incrementInitProgressPercentage(20);
        }
        else
        {
          startLoading(null);
          // Wait up to 3 seconds for the account image before continuing
          new Thread(new Runnable()
          {

            @Override
            public void run()
            {
              // Polls every 200 ms and stops after 3 s or once the image exists; 20 is added
              // either way.
              long stopTime = System.currentTimeMillis() + 3000;
              while (System.currentTimeMillis() < stopTime && AppManager.getInstance().getDB().getAccountImage(null) == null)
              {
                try
                {
                  Thread.sleep(200);
                }
                catch (InterruptedException e)
                {
                  MyLog.printException(this, e);
                }
              }
              stopLoading();
              // This runs off the UI thread. The increment is posted to the handler created in
              // onCreate, so the progress fields and the bar are updated on the UI thread.
              loadingTimerHandler.post(new Runnable()
              {
                @Override
                public void run()
                {
                  incrementInitProgressPercentage(20);
                }
              });
            }

          }).start();
        }

        return true;

      case LANDGUAGE_TRANSLATION:

        // Adding zero leaves the target unchanged but restarts the bar loop.
        incrementInitProgressPercentage(0); // DataObject returned so no need
                                            // for initializing status progress
                                            // bar anymore

        LanguageTranslationData lt = (LanguageTranslationData) obj;
        db.updateTranslation(lt.translation, lt.version);

        return true;

      default:
        // Do nothing
        break;
      }
    }

    return super.dataObjectReceiver(obj);
  }

  @Override
  public void onReceivingEvent(EventListener event)
  {
    // Only events of macro type 2 are cast and handled as size changes.
    if (event.getMacroType() == 2)
    {
      SizeChangeEvent ev = (SizeChangeEvent) event;

      // When the bitmap manager adapts to the new size, the bar takes 90% of the width, centred,
      // with a bottom margin of 5% of the height, e.g. 800x480 gives 720 px and 24 px.
      boolean isAdjusted = BmpResourceManager.getInstance().adjustOnSizeChange(ev.getOldWidth(), ev.getOldHeight(), true);

      if (isAdjusted)
      {
        int width = BmpResourceManager.getInstance().getScreenWidth();
        int height = BmpResourceManager.getInstance().getScreenHeight();
        RelativeLayout.LayoutParams proParams = new RelativeLayout.LayoutParams((int) (width * 0.9), RelativeLayout.LayoutParams.WRAP_CONTENT);
        proParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        proParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        proParams.bottomMargin = (int) (height * 0.05);

        progressBar.setLayoutParams(proParams);
      }
    }

  }

  @Override
  public void protocolProblem(String message, int code)
  {
    super.protocolProblem(message, code);
    // Stops animating after a protocol problem so the bar does not complete and navigate.
    stopProgressBar();
  }

  /**
   * increment the amount of status bar progress and initiates it
   * 
   * @param addInitProgressPercentage - amount of progress we wish to add.(as percentage of the bar)
   * 
   */
  void incrementInitProgressPercentage(int addInitProgressPercentage)
  {
    MyLog.printLog(this, "incrementInitProgressPercentage()", "addInitProgressPercentage = ", addInitProgressPercentage);
    // The target only accumulates here with no cap; run caps the bar itself at its max.
    initProgressPercentage += addInitProgressPercentage;
    startProgressBar();
  }
}
