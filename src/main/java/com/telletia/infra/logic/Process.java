package com.telletia.infra.logic;

/**
 * A worker thread that waits for flags other threads raise with wakeUp; killProcess ends the wait
 * and runs executeKill.
 */
public abstract class Process extends Thread
{
	protected volatile boolean isKillProcess;
	private int flags;
	private final Object lock = new Object();

	public Process(String name)
	{
		super(name);
	}

	/** Waits until the flag is raised; false when the process is killed meanwhile. */
	protected boolean waitFor(int flag)
	{
		synchronized (lock)
		{
			while ((flags & flag) == 0 && !isKillProcess)
			{
				try
				{
					lock.wait();
				}
				catch (InterruptedException e)
				{
					return false;
				}
			}
			flags &= ~flag;
			return !isKillProcess;
		}
	}

	public void wakeUp(int flag)
	{
		synchronized (lock)
		{
			flags |= flag;
			lock.notifyAll();
		}
	}

	public void killProcess(boolean join)
	{
		isKillProcess = true;
		synchronized (lock)
		{
			lock.notifyAll();
		}
		executeKill();
		if (join && Thread.currentThread() != this)
		{
			try
			{
				join();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	protected void executeKill()
	{
	}
}
