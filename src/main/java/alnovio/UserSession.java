/*
 * Read-only view of a user session: connection, activity, login and readiness flags, connection
 * state, name, message types and localized strings by key.
 */
package alnovio;

public interface UserSession extends TransporterItem {

   public MessageType getDatatype();

   public String getLocalized(String key);

   public boolean isConnected();

   public boolean isActive();

   public boolean isLoggedIn();

   public boolean isReady();

   public MessageType getSessionDatatype();

   public ConnectionState getState();

   public String getName();

}
