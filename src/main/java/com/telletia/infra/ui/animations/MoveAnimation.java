/*
 * Moves a target component in a straight line between a starting point and a destination, forward
 * or backward, using the progress fractions that Animation supplies.
 */
package com.telletia.infra.ui.animations;

import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.components.canvas.GameGenView;

public class MoveAnimation extends Animation
{
	
	protected float destinationX;
	protected float destinationY;
	
	private float startingX;
	private float startingY;
	private boolean playReverse;
	
	public MoveAnimation(GameGenView gameView, UIComponent target)
	{
		super(gameView, target);
		playReverse = false;
		setIdentity("MoveAnimation");
	}

	public void setDestination(float x,float y)
	{
		destinationX = x;
		destinationY = y;
	}
	
	public void setStartingPosition(float x,float y)
	{
		startingX = x;
		startingY = y;
	}

	/**
	 * Flips direction mid-run and keeps the target where it is. With totalTime 1000 and 300 ms
	 * elapsed, progress is 0.3, so startingTime is set 700 ms in the past. The reversed run then
	 * resumes at progress 0.7, which maps to the same point, and takes the remaining 300 ms.
	 * play() resets the timing, so the back-dating must come after it.
	 */
	public void reversPlay()
	{
		if(totalTime == -1)
			throw new IllegalArgumentException("Can't play reverse before animation time been set");
		playReverse = !playReverse;
		long timePass = System.currentTimeMillis() - startingTime;
		float progressPercent;
		if(timePass > totalTime)
			progressPercent = 1;
		else
			progressPercent = (float)(timePass ) / (finishAnimationTime - startingTime);
		play();	
		long reverseTime = (long) (totalTime* (1 - progressPercent));
		startingTime = System.currentTimeMillis() - reverseTime;
		finishAnimationTime = startingTime + totalTime;
	}
	
	@Override
	protected void onEnterFrame(float progressPercent)
	{
		if (progressPercent >= 1f)
		{
			if(playReverse)
				target.moveToPoint(startingX, startingY);
			else
				target.moveToPoint(destinationX, destinationY);				
		}
		else
		{
			float x,y;
			if(!playReverse)
			{
				// Linear interpolation: from (0,0) to (100,50), progress 0.25 gives (25, 12.5).
				// The reverse branch at the same progress gives (75, 37.5).
				x = startingX - ((startingX - destinationX)* progressPercent);
				y = startingY - ((startingY - destinationY)* progressPercent);
			}
			else
			{
				x = destinationX + ((startingX - destinationX)* progressPercent);
				y = destinationY + ((startingY - destinationY)* progressPercent);
			}
			target.moveToPoint(x, y);
		}		
	}
	
	public void moveToStartPosition()
	{
		if(target != null)
			target.moveToPoint(startingX, startingY);
	}
	
	/**
	 * Returns false without moving when there is no target or it already sits exactly on the
	 * destination; it returns true only after moving the target.
	 */
	public boolean moveToEndPosition()
	{
		if(target == null)
			return false;
		if(target.rect.x == destinationX && target.rect.y == destinationY)
			return false;
		target.moveToPoint(destinationX, destinationY);
		return true;
	}

	@Override
	public String getIdentity()
	{
		return id;
	}
	
	public boolean isPlayReverse()
	{
		return playReverse;
	}
}
