/*
 * Parses a comma-separated action string into a type, collapse key, action id and optional params,
 * and records whether parsing succeeded. The constructor does all the work and logs the result.
 * The getters only expose the stored values.
 */
package alnovio;

public class ExternalAction{
	private final String tag = "STARTUP_ACTION";
	
	private final ExternalActionType type;
	private final int collapseKey;
	private final int actionId;
	private final String params;
	private final boolean valid;
	
	protected ExternalAction(String encodedAction) {
		if(encodedAction!=null){
			// Only 3 or 4 fields are accepted. For example, "0,7,12" gives ACTION_SCREEN with
			// collapse key 7, action id 12 and null params, and "1,7,12,abc" gives ACTION_BROWSE
			// with params "abc".
			String[] splitterated = encodedAction.split(",");
			int partsLength = splitterated!=null ? splitterated.length :0;
			if(splitterated!=null && (partsLength == 3 || partsLength == 4)){
				int actionType = NumberUtils.parseIntOrDefault(splitterated[0], -1);
				switch(actionType){
					case 0: type = ExternalActionType.ACTION_SCREEN;
						break;
					case 1: type = ExternalActionType.ACTION_BROWSE;
						break;
					default: type = ExternalActionType.ACTION_UNDEFINED;
				}
				collapseKey = NumberUtils.parseIntOrDefault(splitterated[1], -1);
				actionId = NumberUtils.parseIntOrDefault(splitterated[2], -1);
				params = partsLength==4 ? splitterated[3] : null;
				// Validity depends only on the two numeric fields, where -1 marks a parse failure.
				// An unknown type code still counts as valid.
				valid = collapseKey != -1 && actionId != -1;
			}
			else{
				valid = false;
				type = ExternalActionType.ACTION_UNDEFINED;
				actionId = -1;
				collapseKey = -1;
				params = null;
			}
		}
		else{
			// A null string counts as valid with an undefined type, so no format error is logged
			// for it.
			valid = true;
			type = ExternalActionType.ACTION_UNDEFINED;
			actionId = -1;
			collapseKey = -1;
			params = null;
		}
		
		if(!valid){
			Logger.error(tag, new Object[]{"incorrect format for DDL ("+encodedAction+")"});
		}
		
		Logger.debug(tag, "new external action created: "+this.toString());
	}

	public ExternalActionType getType() {
		return type;
	}

	public int getActionId() {
		return actionId;
	}


	public int getCollapseKey() {
		return collapseKey;
	}

	public String getParams(){
		return params;
	}
	
	public boolean isValid() {
		return valid;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("type:").append(type);
		sb.append(" action id:").append(actionId);
		sb.append(" params:").append(params);
		sb.append(" isValid:").append(valid);
		sb.append(" collapse key:").append(collapseKey);
		
		return sb.toString();
	}
}
