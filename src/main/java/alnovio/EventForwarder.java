/*
 * Event handler that passes every DispatchEvent it receives to its activity's ignoreMessage
 * method.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class EventForwarder implements EventHandler
{
     final BaseActivity activity;
     
     public EventForwarder(BaseActivity activity)
     {
          this.activity = activity;
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public void onDispatchEvent(DispatchEvent event)
     {
          this.activity.ignoreMessage(event);
     }
}
