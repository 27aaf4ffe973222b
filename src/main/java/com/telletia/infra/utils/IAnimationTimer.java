package com.telletia.infra.utils;

/**
 * Told when a pause of the animation queue ends.
 */
public interface IAnimationTimer
{
	public void onWakeUp(String sleeper);
}
