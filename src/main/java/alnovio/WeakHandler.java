/*
 * A Handler on the given Looper that passes messages with arg1 72400 to a DialogHost. The host is
 * held only weakly; once it has been collected, messages are dropped.
 */
package alnovio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakHandler extends Handler {

   private final WeakReference<DialogHost> ref;

   protected WeakHandler(Looper looper, DialogHost host) {
      super(looper);
      ref = new WeakReference<DialogHost>(host);
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      DialogHost dialog = ref.get();
      if (dialog != null) {
         switch (msg.arg1) {
         case 72400:
            dialog.onDispatchMessage((DispatchMessage) msg.obj);
            break;
         }
      }
   }
}
