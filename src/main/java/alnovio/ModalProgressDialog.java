/*
 * Progress dialog tied to an owner activity that keeps the dialog window's immersive flags in line
 * with the owner's. It copies them through PackageUtils after showing and again on every focus
 * change.
 */
package alnovio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.WindowManager;

public class ModalProgressDialog extends ProgressDialog
{
     
     public ModalProgressDialog(Activity activity)
     {
          super(activity);
          setOwnerActivity(activity);
     }
     
     @Override
     public void show()
     {
          // not focusable while showing and copying the owner's window flags
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
          super.show();
          PackageUtils.copyImmersiveFlags(
               getOwnerActivity().getWindow(),
               this.getWindow());
          
          // Focusability is restored only after the owner's flags have been copied onto the shown
          // window.
          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
     }
     
     @Override
     public void onWindowFocusChanged(boolean hasFocus)
     {
          super.onWindowFocusChanged(hasFocus);
          // Repeated on every focus change, so the dialog's window keeps matching the owner's
          // flags.
          PackageUtils.copyImmersiveFlags(
               getOwnerActivity().getWindow(),
               this.getWindow());
     }
}
