/*
 * Carries a connection error as a code, a message and an optional data object, read through
 * getters and tagged CONNECTION_ERROR. The two-argument form sets data to null.
 */
package alnovio;

public class ErrorResult extends GameMessage {
	
	private int code;
	private String message;
	private Object data;

	public ErrorResult(int code, String message) {
		this(code, message, (Object)null);
	}
	
	public ErrorResult(int code, String message, Object data) {
		super();
		this.code = code;
		this.message = message;
		this.data = data;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
	
	public Object getData() {
		return data;
	}
	
	@Override
    protected MessageType createDatatype() {
		return ConnectionEvent.CONNECTION_ERROR;
	}
}
