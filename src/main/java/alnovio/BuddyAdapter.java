/*
 * Backs a ContactPickerDialog's buddy list with a PlayerInfo array set through setBuddies. New
 * rows are inflated and looked up through the dialog's hook methods. Each bind fills in the name,
 * photo and balance, builds an options menu from the buddy's status and wires a select or more
 * listener. Photos come from the dialog's thumbnailCache, guarded by dialog.lock. A cache miss
 * sends an ImageRequest and caches a placeholder; the load event later stores the real bitmap and
 * refreshes the list.
 */
package alnovio;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;

class BuddyAdapter extends BaseAdapter implements EventHandler {
   final ContactPickerDialog dialog;

   private LayoutInflater inflater;
   private PlayerInfo[] buddies = new PlayerInfo[0];

   @Override
   public Object getItem(int arg0) {
      return getBuddy(arg0);
   }

   public BuddyAdapter(ContactPickerDialog dialog) {
      this.dialog = dialog;
      inflater = LayoutInflater.from(dialog.activity);
      // A fresh map replaces whatever cache the dialog held, so thumbnails start empty for each
      // adapter.
      dialog.thumbnailCache = new HashMap<String, Bitmap>();
   }

   @Override
   public int getCount() {
      return buddies.length;
   }

   public PlayerInfo getBuddy(int arg0) {
      return buddies[arg0];

   }

   @Override
   public long getItemId(int arg0) {
      // Item ids are simply the positions.
      return arg0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View ans = null;
      BuddyViewHolder holder = null;
      // Out-of-range positions produce a null view.
      if (position < buddies.length && position >= 0) {
         PlayerInfo item = buddies[position];
         // Subviews are found only for a newly inflated row, and bindItemView sizes them then. The
         // holder is stored as the row's tag, so recycled rows skip the lookups.
         if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(dialog.getItemLayoutId(), null);
            holder = new BuddyViewHolder();
            holder.root = dialog.findRow(convertView);
            holder.nameText = dialog.findNameView(convertView);
            holder.photo = dialog.findAvatar(convertView);
            holder.statusText = dialog.findStatusText(convertView);
            holder.avatar = dialog.findStatusIcon(convertView);
            holder.actionButton = dialog.findActionButton(convertView);
            dialog.bindItemView(holder, convertView);
            convertView.setTag(holder);
         } else
            holder = (BuddyViewHolder) convertView.getTag();
         holder.buddy = item;
         holder.nameText.setText(item.name);

         Bitmap bm = loadImage(item.imageUrl, "PlayerImage");
         holder.photo.setImageBitmap(bm);
         holder.statusText.setVisibility(View.VISIBLE);
         holder.statusText.setText(NumberUtils.formatWithCommas(item.balance));
         holder.avatar.setVisibility(View.VISIBLE);

         ArrayList<DialogItem> options = new ArrayList<DialogItem>();
         boolean cancelAtEnd = false;
         switch (holder.buddy.status) {
         case 1:
            // Status 1 entries must be PlayerInfoItem instances, or this cast fails. An
            // onlineStatus of 3 puts a join entry first.
            PlayerInfoItem pi = (PlayerInfoItem) holder.buddy;
            if (pi.onlineStatus == 3)
               options.add(new DialogItem("**Join", 1));
            options.add(new DialogItem(BaseApplication.getInstance().getUserSession().translate("SEND_MESSAGE"), 100));
            options.add(new DialogItem(BaseApplication.getInstance().getUserSession().translate("BUTTON_DELETE_FRIEND"),
                  2));
            break;
         case 2:
            options.add(new DialogItem(BaseApplication.getInstance().getUserSession().translate("BUTTON_ACCEPT"), 3));
            options.add(new DialogItem(BaseApplication.getInstance().getUserSession().translate("BUTTON_REJECT"), 4));
            cancelAtEnd = true;
            break;
         case 3:
            options.add(new DialogItem(BaseApplication.getInstance().getUserSession().translate("ADD_BUDDY"), 5));
            cancelAtEnd = true;
            break;
         }

         // For statuses 2 and 3, cancel goes last. Otherwise it is inserted before the last entry,
         // e.g. [message, delete] becomes [message, cancel, delete]. Index size()-1 needs at least
         // one option already present.
         if (cancelAtEnd) {
            options.add(new DialogItem(BaseApplication.getInstance().getUserSession().translate("BUTTON_CANCEL"), 0));
         } else
            options.add(options.size() - 1, new DialogItem(BaseApplication.getInstance().getUserSession().translate("BUTTON_CANCEL"),
                  0));

         // There are three modes. In picking mode, a select button dismisses the dialog with this
         // buddy. The current user's own row hides the button and clears the photo's click handler
         // and tag. Any other row shows a more button, and its options list travels in the view
         // tags for MoreButtonListener.
         if (dialog.dismissOnSelect) {
            holder.actionButton.setVisibility(View.VISIBLE);
            String text = BaseApplication.getInstance().getUserSession().translate("BUTTON_SELECT");
            dialog.bindItemName(holder, text);
            holder.actionButton.setText(text);
            SelectBuddyListener listener = new SelectBuddyListener(this, item);
            holder.photo.setOnClickListener(listener);
            holder.actionButton.setOnClickListener(listener);
         } else if (BaseApplication.getInstance().getUserSession().isCurrentProfile(holder.buddy.id)) {
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.photo.setOnClickListener(null);
            // Recycled rows may still carry an earlier buddy's options in the photo tag, so the
            // tag is cleared here.
            holder.photo.setTag(null);
         } else {
            String text = BaseApplication.getInstance().getUserSession().translate("MORE");
            holder.actionButton.setVisibility(View.VISIBLE);
            dialog.bindItemName(holder, text);
            holder.actionButton.setText(text);
            holder.photo.setTag(options);
            holder.actionButton.setTag(options);
            MoreButtonListener listener = new MoreButtonListener(this, item);
            holder.photo.setOnClickListener(listener);
            holder.actionButton.setOnClickListener(listener);
         }

         ans = convertView;
      }
      return ans;
   }

   @Override
   public void onDispatchEvent(DispatchEvent arg0) {
      // Only dispatch type 7 is handled, as an image-load result; all other types are ignored.
      switch (arg0.getDispatchMacroType()) {
      case 7:

         onImageLoaded((ImageLoadEvent) arg0);
         break;
      default:
         break;
      }

   }

   private void onImageLoaded(ImageLoadEvent event) {
      switch (event.getStatus()) {
      // Only successful loads change anything. The bitmap replaces the placeholder only for
      // requests tagged as player images, and then the whole list redraws so rows pick it up.
      case SUCCEEDED:

         ImageRequest request = event.request;
         String playerImageParam = (String) request.getParam("PlayerImage");
         if (playerImageParam != null) {

            synchronized (dialog.lock) {
               dialog.thumbnailCache.put(request.getUrl(), (Bitmap) request.result.data);
            }

         }
         dialog.adapter.notifyDataSetChanged();
         break;
      }
   }

   public void setBuddies(PlayerInfo[] result) {

      this.buddies = result;
      notifyDataSetChanged();
   }

   /**
    * Only the player-image kind has a cache; any other kind returns null. Reads and writes take
    * dialog.lock, as does onImageLoaded.
    */
   private Bitmap loadImage(String url, String kind) {
      HashMap<String, Bitmap> map = null;
      Bitmap ans = null;
      if (kind.equals("PlayerImage")) {
         map = dialog.thumbnailCache;
      }
      if (map != null) {
         synchronized (dialog.lock) {
            ans = map.get(url);
         }
         if (ans == null) {
            // Non-http URLs are requested with SAVE_TO_DB and http ones with DONT_SAVE. The
            // adapter itself receives the result event.
            ImageRequest req = new ImageRequest(url, this, StringUtils.isNotHttpUrl(url) ? SaveMode.SAVE_TO_DB
                  : SaveMode.DONT_SAVE, BitmapLoader.class);
            req.putParam(kind, url);
            BaseApplication.getInstance().getTelemetry().load(req);
            if (kind.equals("PlayerImage"))
               ans = BaseApplication.getInstance().getScreenshot();

            // Caching the placeholder under the URL means later binds of the same URL do not send
            // a second request.
            synchronized (dialog.lock) {
               map.put(url, ans);
            }
         }
      }
      return ans;
   }

}
