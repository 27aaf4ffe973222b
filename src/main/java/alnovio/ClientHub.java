/*
 * Holds one lazily created hub per process, supplied by the application, that maps message type
 * names to handlers and owns the factory building message objects. Construction runs init, which
 * registers the built-in handlers, then the subclass's own, then asks the subclass for its
 * factory.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class ClientHub {

   private static ClientHub instance;

   public synchronized static ClientHub getInstance() {
      if (instance == null) {
         // The application creates the concrete subclass; synchronized so concurrent first calls
         // share one instance.
         instance = BaseApplication.getInstance().createUiContext();
      }
      return instance;
   }

   // handlers.
   private Map<String, MessageHandler> handlers = new HashMap<String, MessageHandler>();

   private DataObjectFactory messages;

   protected ClientHub() {
      init();
   }

   public void registerHandler(MessageType type, MessageHandler handler) {
      String typea = type.getName();

      if (TextUtils.isEmpty(typea)) {
         throw new IllegalArgumentException("IDatatype must have a name!");
      }

      // A later registration under the same name replaces the earlier handler.
      handlers.put(typea, handler);
   }

   public MessageHandler getHandler(String name) {
      // Returns null for a name with no registered handler.
      return handlers.get(name);
   }

   /**
    * Initialize.
    */
   protected void init() {
      // Built-ins go first so registerMessages can replace them; messages is set last, so
      // getMessages returns null until init ends. Running from the constructor, these hooks see
      // subclass fields before their initializers run.
      MessageRegistry.registerAll(this);
      registerMessages();
      this.messages = createMessages();
   }

   public DataObjectFactory getMessages() {
      return messages;
   }

   protected abstract void registerMessages();

   protected abstract DataObjectFactory createMessages();

}
