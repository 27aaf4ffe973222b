/*
 * Holds a selectable email entry (key, label, value) with an optional recipient name. toString
 * shows the label, and compareTo orders entries by the lowercase first letter of the recipient's
 * last name.
 */
package alnovio;

public class EmailData implements Comparable {
    @Override
    public int compareTo(Object another)
    {
        EmailData otherEmail = (EmailData)another;
        return compareByFirstLetter(otherEmail);
    }
    public boolean selected;
    public String label;
    public String value;
    public String key;

    public EmailData(String key, String label, String value)
    {
        this.label = label;
        this.value = value;
        this.key = key;
        // Logs through toString, so the message shows only the label.
        Logger.log(this, new Object[] {
            "** EmailData created: " + this
        });
    }

    public int compareByFirstLetter(EmailData other)
    {
    	// Both entries need a recipient with a non-empty last name, or this throws; names sharing
    	// a first letter compare equal.
    	return Character.valueOf(Character.toLowerCase(recipient.lastName.charAt(0))).compareTo(Character.valueOf(Character.toLowerCase(other.recipient.lastName.charAt(0))));
    }

    public ContactData getRecipient()
    {
        return recipient;
    }

    public void setRecipient(String firstname, String lastname)
    {
        recipient = new ContactData(firstname, lastname);
    }

    
    private ContactData recipient;
    @Override
    public String toString()
        {
            // Concatenation turns a null label into the text "null".
            return "" + label;
        }
}
