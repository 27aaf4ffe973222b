/*
 * Dialog cancel listener that runs the Runnable supplied at construction whenever a dialog is
 * cancelled, whichever dialog it was.
 */
package alnovio;

import android.content.DialogInterface;

import com.telletia.infra.activities.base.BaseActivity;

public class CancelListener implements DialogInterface.OnCancelListener
{
     final BaseActivity activity;
     final Runnable onCancelAction;
     
     public CancelListener(BaseActivity activity, Runnable onCancelAction)
     {
          this.activity = activity;
          this.onCancelAction = onCancelAction;
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public void onCancel(DialogInterface dialog)
     {
          // A null action passed to the constructor makes this call throw NullPointerException.
          this.onCancelAction.run();
     }
}
