/*
 * Holds a character-set string and a server URL as static fields.
 */
package alnovio;

public class Config {
    static String invalidChars = "*|,\":<>[]{}`';()&$#%^\t\r\n";
    public static String serverUrl = "http://cl.lobby.example/Default.aspx";
}
