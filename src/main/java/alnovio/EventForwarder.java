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
     public void handleEvent2(DispatchEvent event)
     {
          // Every dispatched event is passed unchanged to the activity's ignoreMessage.
          this.activity.ignoreMessage(event);
     }
}
