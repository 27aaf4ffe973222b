/*
 * Set of button names enabled for the round, built from literal names or from a message, and
 * queried by exact name.
 */
package alnovio;

import java.util.ArrayList;
import java.util.Arrays;

public class UltimateGameButtons extends GameMessage {
	
	private ArrayList<String> gameButtons = new ArrayList<String>();
	
	public UltimateGameButtons(String... buttons){
		gameButtons.addAll(Arrays.asList(buttons));
	}
	
	
	public UltimateGameButtons(ProtocolMessage message, String prefix) throws ProtocolParseException {
        // The count is required; names are read in order from keys such as prefix +
        // "GameButtons0.Name", and duplicate names are kept.
        int publicCardsCount = message.getInt(prefix + "GameButtons" + ".~Count", true);
        for(int i = 0; i < publicCardsCount; i++) {
            String button = message.getString(prefix + "GameButtons"+ i + ".Name", true);
            gameButtons.add(button);
        }
    }
		
    @Override
    public void appendTo(StringBuffer buf) {
        super.appendTo(buf);
        buf.append("gameButtons = " + gameButtons);
        buf.append("\n");
    }
    
    /**
     * Matches by equals, so the comparison is exact and case-sensitive.
     */
    public boolean hasGameButton(String button){
    	return gameButtons.contains(button);
    }
    
	@Override
	protected MessageType createDatatype() {
		return GameActionType.ULTIMATE_GAME_BUTTONS;
	}
}
