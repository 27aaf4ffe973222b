/*
 * Connection stages in increasing order, with numeric codes zero to two.
 */
package alnovio;

public enum ConnectionState {
   NOTHING(0), ACTIVE_CONNECTION(1), ACTIVE_SESSION(2);

   private int code;

   private ConnectionState(int code) {
      this.code = code;
   }

   public int getCode() {
      return code;
   }
}
