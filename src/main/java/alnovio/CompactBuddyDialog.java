/*
 * A compact ContactPickerDialog variant that supplies the row layout and the view lookups
 * BuddyAdapter relies on. It sets the window to 70% by 80% of the screen and sizes each row from a
 * content height of 85% of the screen height. bindItemView stores the sizes it computes in fields,
 * and bindItemName reuses them when it labels the action button.
 */
package alnovio;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class CompactBuddyDialog extends ContactPickerDialog {

   public CompactBuddyDialog(BaseActivity context) {
      super(context);

   }

   @Override
   protected ImageView findAvatar(View v) {
      return (ImageView) v.findViewById(EventCategory.avatarImage);
   }

   @Override
   protected TextView findNameView(View v) {
      return (TextView) v.findViewById(EventCategory.nameText);
   }

   @Override
   protected ListView getListView() {
      return (ListView) findViewById(EventCategory.buddyList);
   }

   @Override
   protected TextView getTitleView() {
      return (TextView) this.findViewById(EventCategory.titleText);
   }

   @Override
   protected View getRootView() {
      return findViewById(EventCategory.rootLayout);
   }

   @Override
   protected ImageView findStatusIcon(View v) {
      return (ImageView) v.findViewById(EventCategory.statusIcon);
   }

   @Override
   protected TextView findStatusText(View v) {
      return (TextView) v.findViewById(EventCategory.statusText);
   }

   @Override
   protected Button findActionButton(View v) {
      return (Button) v.findViewById(EventCategory.actionButton);
   }

   @Override
   protected View findRow(View v) {
      return v.findViewById(EventCategory.rowLayout);
   }

   @Override
   protected int getItemLayoutId() {
      // BuddyAdapter inflates this layout for every new row; its views must carry the ids the find
      // methods look up.
      return LayoutIds2.buddyRow;
   }

   private int buttonHeight;
   private int margin;

   private int contentHeight;
   private int textMinWidth;
   private int screenHeight;

   @Override
   protected void loadData() {
      super.loadData();
      ScaledBitmapLoader loader = BaseApplication.getInstance().getScreen();
      screenHeight = loader.getHeight();
      int screenWidth = loader.getWidth();
      // contentHeight comes from the screen height, not from the window height set just before.
      getWindow().setLayout((int) (screenWidth * 0.7), (int) (screenHeight * 0.8));
      contentHeight = (int) (screenHeight * 0.85);
   }

   @Override
   protected void bindItemView(BuddyViewHolder holder, View v) {
      // Every size derives from contentHeight, so loadData must have run first or all of them come
      // out zero. For a 1000 px screen: content 850, row 170, icon 127, button 63, text 37, button
      // text 25, margin 34.
      int rowHeight = (int) (contentHeight * 0.2f);
      int iconSize = (int) (rowHeight * 0.75f);
      buttonHeight = (int) (iconSize * 0.5f);
      int textSize = (int) (buttonHeight * 0.6f);
      int buttonTextSize = (int) (buttonHeight * 0.4f);
      margin = (int) (rowHeight * 0.2f);

      ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.photo.getLayoutParams();

      mlp.height = iconSize;
      mlp.width = iconSize;
      mlp.setMargins(margin, margin, margin, margin);

      holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

      mlp = (ViewGroup.MarginLayoutParams) holder.statusText.getLayoutParams();
      mlp.height = buttonHeight;
      mlp.leftMargin = margin / 2;

      mlp = (ViewGroup.MarginLayoutParams) holder.avatar.getLayoutParams();
      mlp.width = textSize;
      mlp.height = textSize;
      holder.avatar.setImageBitmap(BaseApplication.getInstance().getScreen().loadBitmap(0, true));

      holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      mlp = (ViewGroup.MarginLayoutParams) holder.nameText.getLayoutParams();
      mlp.height = buttonHeight;
      mlp.setMargins(margin, 0, 0, 0);
      ButtonDrawable background = new ButtonDrawable(ButtonState.PRESSED, 16, 15, true);
      // The minimum button width is the background's width scaled to buttonHeight; bindItemName
      // uses it as a floor.
      textMinWidth = (int) background.getScaledWidth(true, buttonHeight);
      holder.actionButton.setBackgroundDrawable(background);
      holder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
   }

   @Override
   protected void initViews() {
      setContentView(LayoutIds2.buddyDialog);
   }

   @Override
   protected void bindItemName(BuddyViewHolder holder, String text) {
      // The label's measured pixel width is padded by 15% and floored at textMinWidth, e.g. 80
      // becomes 92, or textMinWidth if that is larger. Applying COMPLEX_UNIT_PX leaves the value
      // unchanged apart from the int truncation. The right margin is twice the row margin.
      float width = holder.actionButton.getPaint().measureText(text);
      width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, activity.getResources().getDisplayMetrics());
      ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.actionButton.getLayoutParams();
      width *= 1.15f;
      if ((int) width < textMinWidth)
         width = textMinWidth;
      mlp.width = (int) width;
      mlp.height = buttonHeight;
      mlp.setMargins(0, 0, margin * 2, 0);

   }

   @Override
   protected ButtonDrawable createBackground() {
      return new ButtonDrawable(ButtonState.PRESSED, 66, 65, true);
   }

}
