/*
 * Holds a checkout token, a URI and success and cancel URLs, all read with the mandatory flag from
 * prefixed keys. appendTo prints them one per line.
 */
package alnovio;

public class SetExpressCheckout extends GameMessage 
{
	public String token, uri, successUrl, cancelUrl;

	public SetExpressCheckout(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		this.token = msg.getString(prefix+"Token", true);
		this.uri = msg.getString(prefix+"Uri", true);
		this.successUrl = msg.getString(prefix+"SuccessUrl", true);
		this.cancelUrl = msg.getString(prefix+"CancelUrl", true);
	}
	
	@Override
	public void appendTo(StringBuffer buf)
	{
		super.appendTo(buf);
		buf.append("token = " + this.token);
		buf.append("\n");
		buf.append("uri = " + this.uri);
		buf.append("\n");
		buf.append("successUrl = " + this.successUrl);
		buf.append("\n");
		buf.append("cancelUrl = " + this.cancelUrl);
		buf.append("\n");		
		buf.append("----\n");
	}

	@Override
	public MessageType createDatatype() {
		return InfraEventType.SET_EXPRESS_CHECKOUT;
	}
}
