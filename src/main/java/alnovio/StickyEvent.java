/*
 * SystemMessages subclass that also holds an activity and always reports the KEEP_STICKY_ONLY
 * retention policy; the title, interface and types go to the superclass.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class StickyEvent extends SystemMessages
{
     public final BaseActivity activity;
     
     public StickyEvent(BaseActivity activity, String title, ActivityInterface iface, SystemMessageType... types)
     {
          super(title, iface, types);
          this.activity = activity;
     }
     
     @Override
     public RetentionPolicy getRetentionPolicy()
     {
          return RetentionPolicy.KEEP_STICKY_ONLY;
     }
}
