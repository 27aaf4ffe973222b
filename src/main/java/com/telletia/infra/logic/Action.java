package com.telletia.infra.logic;

/**
 * Runnable whose runAction runs inline or on a new thread, depending on isThread.
 */
public abstract class Action implements Runnable {
	
	// consts
	protected static final int NO_TYPE = Integer.MIN_VALUE;
	
	protected int type;
	protected boolean isThread;
	
	
	public Action(boolean i_isThread) {
		isThread = i_isThread;
	}
	
	/**
	 * activate the action, assisted by "isThread" parameter
	 * @return - result of runAction for non-thread, always true for thread
	 */
	public final boolean activate() {
		boolean succeed;
		
		if (isThread) {
			// The thread path returns true before the work runs, and run() drops runAction's
			// result.
			Thread thread = new Thread(this);
			thread.start();
			succeed = true;
		} else {
			succeed = runAction();
		}
		return succeed;
	}
	
	@Override
	public void run() {
		runAction();
	}
	
	/**
	 * actual Action method, Runnable style.
	 */
	protected abstract boolean runAction();
	
}
