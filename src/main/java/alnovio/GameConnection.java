/*
 * Contract for a game server link: connect, connect with callbacks and options, send JSON,
 * disconnect and reset.
 */
package alnovio;

import org.json.JSONObject;

public interface GameConnection {
   void connect();

   void connectWith(JsonCallback jsonCallback, DispatchMessage dispatchMessage, boolean applyStoragePath, boolean forceLogin);

   void sendJson(JSONObject object);

   void disconnect();

   void reset();
}
