/*
 * Plain mutable record of one selectable server entry: a display title, an address and an integer
 * code.
 */
package alnovio;

public class AddressItem
{
     public String title;
     public String address;
     public int code;
     
     public AddressItem(String title, String address, int code)
     {
          this.title = title;
          this.address = address;
          this.code = code;
     }
}
