/*
 * Subscribes to LIST_CONVERSATIONS and, on each such event, cancels the system notification whose
 * id is the game settings' inbox collapse key.
 */
package alnovio;

import android.app.NotificationManager;
import android.content.Context;

import com.telletia.infra.application.BaseApplication;

/**
 * Clears the inbox push notification once the conversations are listed, since the inbox then
 * shows what it announced.
 */
public class InboxManager extends AbstractController
{
      /**
       * LIST_CONVERSATIONS is the only type registered here, and onEvent does not check type or
       * msg.
       */
      @Override
      protected void disposeDelegate(EventRegistry registry)
      {
            registry.register(InfraEventType.LIST_CONVERSATIONS);
      }

      @Override
      protected void onEvent(MessageType type, GameMessage msg, Object argument)
      {
            BaseApplication app = BaseApplication.getInstance();
            BaseGameSettings settings = app.getUserSession().getGameSettings();
            if (settings != null && settings.notificationInboxCollapseKey != -1)
            {
                  NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                  manager.cancel(settings.notificationInboxCollapseKey);
            }
      }

      @Override
      public boolean isActive()
      {
            return true;
      }

      @Override
      protected RetentionPolicy createConfig()
      {
            return RetentionPolicy.KEEP_ALL;
      }
}
