package alnovio;

/**
 * The message id that the server echoes in its reply.
 */
public class MessageParam extends Param {

    public MessageParam(String muid) {
        this.value = muid;
    }

    @Override
    public String getParamName() {
        return "MUId";
    }
}
