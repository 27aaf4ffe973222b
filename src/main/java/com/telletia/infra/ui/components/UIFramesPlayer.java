/*
 * Shows one component at a time out of an array of frames and steps through them with an internal
 * Animation that starts playing in the constructor and calls playNextFrame on each animation
 * frame. At the end of the array it wraps to the first frame when loop is set, or stops the
 * animation and holds the last frame. The player sizes itself to the largest frame and, when
 * moved, places every frame inside its bounds by the anchor bits. Alpha, rotation and disposal are
 * forwarded to all frames.
 */
package com.telletia.infra.ui.components;

import android.graphics.Canvas;

import com.telletia.infra.ui.animations.Animation;
import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;

/**
 * Simple component that play frames in order
 */
public class UIFramesPlayer extends UIComponent {

    /**Will hold all frame to play on*/
    protected UIComponent[] frames;

    /**
     * Index into frames; -1 or any value past the end draws nothing.
     */
    protected int currentFrame = 0;

    private Animation animation;

    /**
     * Should this component loop over the frames or just keep playing till it get to last frame
     */
    public boolean loop = false;

    public UIFramesPlayer(GameGenView gameView) {
        super(gameView);
        this.anchor = 3;
        animation = new FramePlayerAnimation(gameView,this);
        animation.setAnimationTime(0);
        // Played immediately, so a new player advances frames without a call to play.
        animation.play();
    }


    public UIFramesPlayer(GameGenView gameView,UIComponent... frames) {
        this(gameView);
        this.frames = frames;
        init();
    }

    public UIFramesPlayer(GameGenView gameView,boolean cacheable,String... framesId) {
        this(gameView);

        //create the frames to show
        this.frames = new UIComponent[framesId.length];
        for(int i=0;i<framesId.length;i++){
            UiBitmap frame = new UiBitmap(gameView);
            // Each id becomes its own UiBitmap loaded with the same cacheable flag.
            frame.setBitmap(framesId[i],cacheable);
            frames[i]= frame;
        }

        init();
    }

    @Override
    public void setRotationPivot(float pivaX,float pivaY) {
        // Every frame must be a UiBitmap or the cast throws ClassCastException; the player's own
        // pivot is left unchanged since super is not called.
        for (int i = 0; i < frames.length; i++) {
            UiBitmap image=(UiBitmap) frames[i];
            image.setRotationPivot(pivaX,pivaY);
        }
    }

    public void setRotation(float rotation) {
        for (int i = 0; i < frames.length; i++) {
            UiBitmap image=(UiBitmap) frames[i];
            image.setRotate(rotation);
        }
    }

    /**
     * Width and height are the largest frame width and largest frame height, taken separately;
     * with no frames the size is 0x0.
     */
    private void init(){
        float width=0;
        float height=0;
        for(int i=0;i<frames.length;i++){
            if(frames[i].rect.width>width){
                width= frames[i].rect.width;
            }
            if(frames[i].rect.height>height){
                height= frames[i].rect.height;
            }
        }
        this.setSize(width,height);
    }

    /**
     * A 100x50 player at (10,20) with a 60x30 frame and anchor 3 puts the frame at ((100-60)/2+10,
     * (50-30)/2+20) = (30,30). Horizontal centering is tested before right alignment, so with both
     * bits set the frame is centered. This class calls it from moveToPoint and moveBy.
     */
    protected void validateFrames() {
        for (int i = 0; i < frames.length; i++) {
            float compHeight = frames[i].rect.height;
            float compWidth = frames[i].rect.width;

            //anchor bits: 1 horizontal center, 8 right, 2 vertical center, 32 bottom
            if ((anchor & 1) == 1) {
                frames[i].rect.x = (this.rect.width - compWidth) / 2.0f;
            } else if ((anchor & 8) == 8) {
                frames[i].rect.x = this.rect.width - compWidth;
            } else {
                frames[i].rect.x = 0;
            }

            if ((anchor & 2) == 2) {
                frames[i].rect.y = (this.rect.height - compHeight) / 2.0f;
            } else if ((anchor & 32) == 32) {
                frames[i].rect.y = this.rect.height - compHeight;
            } else {
                frames[i].rect.y = 0;
            }
            frames[i].rect.x += this.rect.x;
            frames[i].rect.y += this.rect.y;
        }
    }

    @Override
    public void moveToPoint(float x, float y) {
        super.moveToPoint(x, y);
        validateFrames();
    }

    @Override
    public void moveBy(float iXMove, float iYMove) {
        super.moveBy(iXMove, iYMove);
        validateFrames();
    }

    @Override
    protected void executeDraw(Canvas canvas, Rectangle intersectRect) {
        //ignore if current frame is no source
        if(currentFrame!=-1 && currentFrame<frames.length){
            // Calls the frame's executeDraw directly with the player's intersect rectangle.
            frames[currentFrame].executeDraw(canvas, intersectRect);
        }
    }

    public void playNextFrame(){
        // With 4 frames, stepping from index 3 gives 4, which wraps to 0 when looping or stops the
        // animation and goes back to 3.
        currentFrame++;
        if(currentFrame==frames.length){
            //finished frames
            if(loop){
                currentFrame=0;
            } else{
                stop();
                currentFrame=frames.length-1;
            }

        }
    }

    public void playPreviewFrame(){
        // Steps backwards with the matching end handling at index 0; the animation never calls it.
        currentFrame--;
        if(currentFrame<0){
            //finished frames
            if(loop){
                currentFrame=frames.length-1;
            } else{
                stop();
                currentFrame=0;
            }

        }
    }

    @Override
    public void onDispose() {
        for(int i=0;i<frames.length;i++){
            frames[i].onDispose();
        }
        super.onDispose();
    }

    public void setFrame(int index){
        // Only moves the index; a running animation keeps advancing from the new frame.
        if(index < 0 || index >=frames.length){
            throw new IllegalArgumentException("Illegal index "+index+" we got "+frames.length+" frames");
        }
        currentFrame=index;
    }

    @Override
    public boolean setAlpha(float alphaPercent) {
        if(super.setAlpha(alphaPercent)){
            for(int i=0;i<frames.length;i++){
                frames[i].setAlpha(alphaPercent);
            }
            return true;
        }
        return false;
    }

    public int getNumOfFrames(){
        return frames.length;
    }

    /**
     * Ignores progressPercent and advances exactly one frame per animation callback.
     */
    private class FramePlayerAnimation extends Animation {

        @Override
        protected void onEnterFrame(float progressPercent) {
            UIFramesPlayer.this.playNextFrame();
        }

        public FramePlayerAnimation(GameGenView gameView, UIComponent target) {
            super(gameView, target);
        }

    }

    public void play(){
        animation.play();
    }

    /**
     * Also called by playNextFrame when a non-looping run reaches its last frame; play resumes the
     * same animation.
     */
    public void stop(){
        animation.stop();
    }

}
