package alnovio;

/** Task used to set the initialization flag to false */
class FlagResetTask implements Runnable 
{
	final DebouncedClickListener owner;

	/** Creates new task */
	FlagResetTask(DebouncedClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() 
	{
		// Reads owner.item when it runs, so it resets whichever item the listener holds at that
		// moment.
		owner.item.initialized = false;
	}
}
