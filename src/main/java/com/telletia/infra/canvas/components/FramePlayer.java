/*
 * Draws one bitmap out of a fixed set of frames, either given directly or decoded from resource
 * ids when added to the stage. start subscribes an inner Animation to ENTER_FRAME, and it forwards
 * each frame to the abstract onEnterFrame. There the subclass decides when to call playNextFrame.
 * That shows the current frame, advances, and after the last one calls onFinishPlaying, then wraps
 * to 0 or stops depending on loop. Drawing uses the frames array, not the inherited single bitmap.
 */
package com.telletia.infra.canvas.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.telletia.infra.canvas.UiBitmap;

import java.util.ArrayList;

public abstract class FramePlayer extends UiBitmap {
	public boolean loop=true;
	/**
	 * <b>0 - length </b>The current frame to show
	 */
	private int currentFrameToShow = 0;
	private int[] ids;
	/** When ids are given, frames are decoded from them on add to stage */
	private Bitmap[] frames;
	private FramePlayerAnimation animation;
	public final int length;

	protected FramePlayer(int[] ids, boolean add) {
		this.ids = ids;
		frames = new Bitmap[ids.length];
		animation = new FramePlayerAnimation(this);
		length = ids.length;
	}

	protected FramePlayer(Bitmap[] frames , boolean add) {
		this.frames = frames;

		animation = new FramePlayerAnimation(this);
		length = frames.length;
	}

	public FramePlayer( int ... ids) {
		this(ids,true);
	}

	public FramePlayer(Bitmap ... frames) {
		this(frames,true);
	}

	public void jumpToFrame(int frame){
		if (frame<0 || frame>length-1)
			throw new IllegalArgumentException("frame most be between 0 to length");
		currentFrameToShow=frame;
	}

	public void start() {
		animation.start();
	}

	public void stop() {
		// Stopping rewinds, so the next start shows frame 0.
		currentFrameToShow=0;
		animation.stop();
	}

	@Override
	protected void onDraw(Canvas surface, ArrayList<RectF> trash) {
		// Frames decoded from ids stay null until the component is added to the stage, so they are
		// skipped instead of drawn.
		if (currentFrameToShow<frames.length && frames[currentFrameToShow]!=null)
			surface.drawBitmap(frames[currentFrameToShow], x, y, paint);
	}

	@Override
	protected void onAddToStage() {

		// Replaces the inherited loading entirely: only the frame bitmaps are decoded here and no
		// single source is loaded.
		if (ids != null)
			for (int i = 0; i < ids.length; i++) {
				frames[i] = BitmapFactory.decodeResource(this.getResource(),
						ids[i]);
			}
	}

	protected abstract void onEnterFrame(int frameInAnimation); 

	private class FramePlayerAnimation extends Animation{

		FramePlayer framePlayer;
		public FramePlayerAnimation(FramePlayer target) throws NullPointerException {
			super(target);
			framePlayer=target;
		}

		@Override
		protected void onEnterFrame(int animationFrame) {
			framePlayer.onEnterFrame(animationFrame);
		}

	}

	protected void playNextFrame() {
		// The size follows the frame being shown, so frames of different sizes redraw over the
		// right area.
		width=frames[currentFrameToShow].getWidth();
		height=frames[currentFrameToShow].getHeight();
		redraw();
		currentFrameToShow++;
	
		// With 4 frames, indices 0, 1, 2 and 3 are shown before onFinishPlaying and the wrap to 0.
		if (currentFrameToShow>=frames.length){
			onFinishPlaying();
			if (loop)
				currentFrameToShow=0;
			else
				stop();
		}
	}

	protected void onFinishPlaying() {
		
	}
}
