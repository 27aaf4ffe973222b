/*
 * Describes a button: a label, an optional text colour and images, and an ActionBuilder that later
 * turns into a ChainedTask for a given activity. A button is built in code from a task or from an
 * action enum with an int context, or parsed from protocol keys under a prefix. Each of these
 * paths gets its builder from the shared message factory.
 */
package alnovio;

import android.graphics.Color;

public class ButtonInfo extends GameMessage {
    public String text;
    public String textColor;
    public String defaultImageUrl;
    public String pressedImageUrl;
    public ActionBuilder action;
    
        
        
    public ButtonInfo(String text) {
        // The cast picks the ChainedTask overload; a bare null would match both this constructor
        // and the ProtocolMessage one.
        this((ChainedTask)null, text);
    }
    
    public ButtonInfo(ChainedTask action, String text) {
        if(text == null){
            throw new IllegalArgumentException("Text must not be null");
        }
        this.text = text;
        this.action = ClientHub.getInstance().getMessages().createAction(action);
    }

    public ButtonInfo(Enum<?> actionType, int contextInt, String text) {
        if(actionType == null || text == null){
            throw new IllegalArgumentException("actionType and text must not be null");
        }
        this.text = text;
        this.action = ClientHub.getInstance().getMessages().createAction(actionType, contextInt);
    }    
    
    public ButtonInfo(ProtocolMessage source, String prefix) throws ProtocolParseException {
        this.text = source.getString(prefix+"Text", true);
        this.textColor = source.getString(prefix+"TextColor", false);
        if(textColor != null){
            try {
                // Color.parseColor throws IllegalArgumentException for text it cannot read, such
                // as an unknown colour name, and the colour is then dropped to null.
                Color.parseColor(textColor);
            } catch (IllegalArgumentException e) {
                Logger.debug(this, "illegal color:"+textColor);
                this.textColor = null;
            }
        }

        this.action = ClientHub.getInstance().getMessages()
            .createAction(source, prefix);
        this.defaultImageUrl = source.getString(prefix+"DefaultImageUrl", false);
        if(defaultImageUrl != null){
            // The pressed image is read only when a default image exists.
            this.pressedImageUrl = source.getString(prefix+"PressedImageUrl", true);
        }
    }
    
    public ChainedTask createAction(final ActivityHost activity) {
        return action.createAction(activity);
    }
    
    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);
        strBuffer.append("text = "+ text);
        strBuffer.append("\n");
        this.action.appendTo(strBuffer);
        strBuffer.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.BUTTON;
    }
}
