/*
 * Holds the table data model for a state-machine host. setModel stores the model and then calls
 * onModelSet, while setTableData stores it without that callback.
 */
package alnovio;

public abstract class ModelHolder extends StateMachineHost {

	protected PokerTableData model;

	protected abstract void onModelSet(PokerTableData model);

	public void setModel(PokerTableData model) {
		this.model = model;
		onModelSet(this.model);
	}

	public PokerTableData getModel() {
		return model;
	}

	protected abstract void initView();
	
	public abstract void refresh();

	public PokerTableData getTableData() {
		return model;
	}

	public void setTableData(PokerTableData model) {
		this.model = model;
	}
}
