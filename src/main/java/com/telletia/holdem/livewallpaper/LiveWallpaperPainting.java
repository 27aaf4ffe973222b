/*
 * Draws a background bitmap on a wallpaper surface from its own thread, about once a second, until
 * stopped. pausePainting, resumePainting and stopPainting set flags and then notify on this object
 * to wake a thread that is parked in updateView's wait. setSurfaceSize rescales the bitmap to
 * cover the surface and centers it. It holds the surfaceHolder lock while doing so, and drawing
 * uses the same lock, so a frame never sees a half-updated bitmap or offset.
 */
package com.telletia.holdem.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.telletia.infra.R;

public class LiveWallpaperPainting extends Thread {
    private SurfaceHolder surfaceHolder;
 
    private Context context;
    /**
     * Top-left corner of the background on the surface; negative when the scaled bitmap is larger
     * than the surface.
     */
    private float x = 0.0f;
    private float y = 0.0f;
    
    private boolean run;
    private boolean wait;
    
    private Bitmap background;
    
    public LiveWallpaperPainting(SurfaceHolder surfaceHolder, Context context) {
        super();
         
        this.surfaceHolder = surfaceHolder;
         
        // Starts paused: run draws one frame, then blocks in updateView until resumePainting or
        // stopPainting notifies.
        this.wait = true; 
 
        this.context = context;
 
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        background = getBackground();
    }
 
    private Bitmap getBackground(){
    	BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the decoded bitmap at its stored pixel size; setSurfaceSize does the scaling.
        options.inScaled = false;
    	return BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper, options);
    }
    
    public void pausePainting(){
        this.wait = true;
        synchronized (this) {
            this.notify();
        }
    }
 
    public void resumePainting(){
        this.wait = false;
        synchronized (this) {
            this.notify();
        }
    }
 
    public void stopPainting(){
        // When paused, the woken thread still sleeps one second before the loop sees run as false
        // and exits.
        this.run = false;
        synchronized (this) {
            this.notify();
        }
    }
 
    @Override
    public void run(){
    	Canvas c=null;
        this.run = true;
         
        while(run){
            this.updateView(c);
            try{
            	sleep(1000);
            }catch(InterruptedException e){
            	e.printStackTrace();
            }
        }
    }
 
    private void updateView(Canvas c) {
 
        try {
            // lockCanvas can return null when no surface is ready; nothing is then drawn or
            // posted.
            c = surfaceHolder.lockCanvas(null);
 
            synchronized (surfaceHolder) {
                if (c != null) {
                    doDraw(c);
                }
            }
 
        } finally {
            if (c != null) {
                surfaceHolder.unlockCanvasAndPost(c);
            }
        }
 
        // Waits only after the canvas is posted, so a paused thread never holds the canvas.
        synchronized (this) {
            if (this.wait) {
                try {
                    wait();
                } catch (Exception e) {
                }
            }
        }
    }
 
    public void setSurfaceSize(int width, int height) {
    	synchronized (surfaceHolder) {
    	    // Reloads from the resource, so repeated resizes scale the original and not an earlier
    	    // scaled copy.
    	    background = getBackground();
            float ratioX = (float)width/(float)background.getWidth();
            float ratioY = (float)height/(float)background.getHeight();
            
            // The larger ratio makes the bitmap cover the whole surface. Example: a 1080x1920
            // surface and a 1000x1000 bitmap give ratios 1.08 and 1.92, so the bitmap becomes
            // 1920x1920 with x = -420 and y = 0.
            float ratio = ratioX>ratioY ? ratioX : ratioY;
            
            background = Bitmap.createScaledBitmap(background, (int)(background.getWidth()*ratio), (int)(background.getHeight()*ratio), true);
            
            // Integer division, so an odd size difference is rounded toward zero.
            y = (height-background.getHeight())/2;
            x = (width-background.getWidth())/2;
        }
         
        // Wakes a paused thread so it redraws at the new size after its one-second sleep.
        synchronized (this) {
            this.notify();
        }
    }
    
    private void doDraw(Canvas c){
        c.drawBitmap(background, x, y, null);
    }
}
