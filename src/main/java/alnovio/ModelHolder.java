package alnovio;

public abstract class ModelHolder extends StateMachineHost {

	protected GameTable2 model;

	protected abstract void onModelSet(GameTable2 model);

	/**
	 * onModelSet runs after the field is assigned, so getModel already returns the new model
	 * inside it.
	 */
	public void setModel(GameTable2 model) {
		this.model = model;
		onModelSet(this.model);
	}

	public GameTable2 getModel() {
		return model;
	}

	protected abstract void initView();
	
	public abstract void refresh();

	public GameTable2 getTableData() {
		return model;
	}

	public void setTableData(GameTable2 model) {
		this.model = model;
	}
}
