/*
 * Shows a two-row menu for logging in or registering; each row is a scaled icon and a translated
 * title, built by MyAdapter from listItems. onCreate fills listItems and reads the screen size
 * after setting the adapter, and MyAdapter reads them only when it builds rows. Picking a row
 * starts LoginRegisterFormActivity with a "ScreenMode" extra of 0 or 1. The top back button and
 * the hardware back key both exit the app.
 */
package com.telletia.holdem.screens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.ui.manager.BmpResourceManager;

import java.util.ArrayList;

public class LoginRegisterActivity extends ApplicationListActivity
{
  private static final int   ACTION_LOGIN     = 0;
  private static final int   ACTION_REGISTER  = 1;

  /**
   * Smallest text size in pixels, set by initAttrs from the screen resolution class. It is static,
   * so every instance shares it, and it keeps its earlier value (0 at first) when no case matches.
   */
  private static int         MIN_TEXT_SIZE;

  /**
   * Rows in display order; a list position indexes this list directly in both MyAdapter and
   * onListItemClick.
   */
  private ArrayList<Holder>  listItems;
  private int                screenHeight;
  private int                screenWidth;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Init array
    listItems = new ArrayList<Holder>();

    // Init layout
    setContentView(R.layout.login_register_list_layout);

    // Init attrs
    initAttrs();

    // initAttrs runs first because setListItemSize floors the text size at MIN_TEXT_SIZE.
    setListAdapter(new MyAdapter());

    // Index 0 is the width and index 1 is the height, as used below.
    int[] size = AppUtils.getScreenSize(mActivity.getWindowManager());
    screenHeight = size[1];
    screenWidth = size[0];

    DataStoredManager db = AppManager.getInstance().getDB();

    // Order of adding fixes position 0 as login and position 1 as register.
    Holder item1 = new Holder(R.drawable.login_icon, db.getTranslation("LOGIN"), ACTION_LOGIN);
    listItems.add(item1);

    Holder item2 = new Holder(R.drawable.register_icon, db.getTranslation("NEW_USER"), ACTION_REGISTER);
    listItems.add(item2);

    setListSize();
    renderBackBtn();
  }

  private void setListSize()
  {
    ListView list = (ListView) findViewById(android.R.id.list);

    // The list is half the screen width and centred, e.g. 800 px wide gives a 400 px list.
    int listWidth = (int) (screenWidth * 0.5);

    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(listWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    listParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    list.setLayoutParams(listParams);
  }

  private void renderBackBtn()
  {
    // 8% of the width with a 30 px floor, e.g. 300 px gives 24, raised to 30, and a margin of 6;
    // the height follows the drawable's aspect ratio.
    int backBtnWidth = (int) (screenWidth * 0.08);
    backBtnWidth = (backBtnWidth < 30) ? 30 : backBtnWidth;
    int margin = (int) (backBtnWidth * 0.2);
    int backBtnHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.btn_back, backBtnWidth);

    Button backBtn = (Button) findViewById(R.id.BackBtnTop);

    RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(backBtnWidth, backBtnHeight);
    backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    backBtnParams.rightMargin = margin;
    backBtnParams.topMargin = margin;

    backBtn.setLayoutParams(backBtnParams);
  }

  @Override
  protected void setBackScreenButton()
  {
    Button backBtn = (Button) findViewById(R.id.BackBtnTop);

    // Does nothing if the layout has no such view.
    if (backBtn != null)
    {
      backBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          AppManager.getInstance().exitApp(mActivity, false);
        }
      });
    }
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id)
  {
    super.onListItemClick(l, v, position, id);

    // The row title is both the action's display text and the name of the statistics event.
    int action = listItems.get(position).action;

    String listAction = listItems.get(position).title;
    AppManager.getInstance().statsEvent(LoginRegisterActivity.this, listAction);

    // Handle selection
    switch (action)
    {
    case ACTION_LOGIN:
      // Prepare new activity
      Intent log = new Intent(LoginRegisterActivity.this, LoginRegisterFormActivity.class);
      // The form activity gets 0 here and 1 for registering to tell the two modes apart.
      log.putExtra("ScreenMode", 0);

      AppManager.getInstance().setActivity(LoginRegisterActivity.this, log, null, null, true);

      break;

    case ACTION_REGISTER:
      // Prepare new activity
      Intent reg = new Intent(LoginRegisterActivity.this, LoginRegisterFormActivity.class);
      reg.putExtra("ScreenMode", 1);

      AppManager.getInstance().setActivity(LoginRegisterActivity.this, reg, null, null, true);
      break;

    default:
      // Do nothing
    }
  }

  private void setListItemSize(TextView tv, int resId)
  {
    // Text is 7% of the screen height, floored at MIN_TEXT_SIZE; the icon is 1.5x and the padding
    // 0.3x that size. E.g. height 480 gives 33 px text, a 49 px icon and 9 px padding.
    int textSize = (int) (screenHeight * 0.07);
    textSize = (textSize <= MIN_TEXT_SIZE) ? MIN_TEXT_SIZE : textSize;
    int drawableSize = (int) (textSize * 1.5);
    int padding = (int) (textSize * 0.3);
    int drawablePadding = (int) (screenWidth * 0.04);

    Drawable d = AppUtils.scaleImage(getResources(), resId, drawableSize, drawableSize);

    tv.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
    tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    tv.setPadding(padding, padding, padding, padding);
    tv.setCompoundDrawablePadding(drawablePadding);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = true;

    // Back exits the app and reports the key as unhandled; other keys go to the base class.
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

  private class Holder
  {
    public int    resId;
    public String title;
    public int    action;

    public Holder(int resId, String title, int action)
    {
      this.resId = resId;
      this.title = title;
      this.action = action;
    }
  }

  /**
   * getItem returns the position, not the Holder, and getView builds a new TextView on every call
   * without reusing convertView.
   */
  private class MyAdapter extends BaseAdapter
  {
    @Override
    public int getCount()
    {
      return listItems.size();
    }

    @Override
    public Object getItem(int position)
    {
      return position;
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      TextView tv = new TextView(parent.getContext());
      setListItemSize(tv, listItems.get(position).resId);
      tv.setText(listItems.get(position).title);
      tv.setTextColor(Color.WHITE);

      return tv;
    }
  }

  private void initAttrs()
  {
    BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance().getScreenRes();

    switch (scrRes)
    {

    case SMALL:
      MIN_TEXT_SIZE = 20;
      break;
    case MEDIUM:
      MIN_TEXT_SIZE = 30;
      break;
    case LARGE:
      MIN_TEXT_SIZE = 30;
      break;
    case X_LARGE:
      MIN_TEXT_SIZE = 30;
      break;
    case XX_LARGE:
      MIN_TEXT_SIZE = 30;
      break;
    default:
      break;
    }

  }
}
