/*
 * A plain first and last name pair whose toString joins the two with a space; each construction
 * logs that text at error level.
 */
package alnovio;

public class ContactData {
	public String firstName;
	public String lastName;
	
	public ContactData(String firstName,String lastName){
		this.firstName = firstName;
		this.lastName = lastName;		
		Logger.error(this, new Object[]{"** ContactData created: "+this});
	}
	
	@Override
	public String toString() {
		return firstName + " " + lastName;
	}
}
