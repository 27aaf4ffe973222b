/*
 * Maps a numeric rank to a degree and a step within that degree, and fetches two rank icons when
 * either value changes. Icon URLs come from the session's RankConfig patterns, and the requests
 * are submitted through the application's telemetry object with this view as listener. Results
 * come back through onEvent, which stores each bitmap in the inherited defaultBitmap or
 * activeBitmap field and relayouts once both exist. releaseResources cancels pending requests
 * before the parent releases its own state.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.telletia.holdem.application.TelletiaPokerApplication;

import alnovio.ActivityListener;
import alnovio.BitmapUtils;
import alnovio.SaveMode;
import alnovio.DialogAction;
import alnovio.DialogListener;
import alnovio.BitmapLoader;
import alnovio.ImageRequest;
import alnovio.RankConfig;
import alnovio.RequestEvent;

public class DynamicRankBarView extends RankBarView implements ActivityListener, DialogAction {
    
    /**
     * Last computed degree and step, compared in updateRank so icons reload only when one changes;
     * both start at 0, which is also the result for rank 0 or below, so such ranks never start a
     * load.
     */
    private int rankDegree;
    private int rankStep;
    
    private ImageRequest defaultIcon;
    private ImageRequest activeIcon;
    
    public DynamicRankBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DynamicRankBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicRankBarView(Context context) {
        super(context);
    }
    
    public void updateRank(int rank, float completedToNext, float maxCompleted) {
        int degree = 0;
        int position = 0;
        
        // Calculate the degree the rank is in.
        // Currently each degree is a set of 5 ranks.
        if (rank > 0) {
            // Ranks are 1-based blocks of five: ranks 1 to 5 give degree 1, rank 6 gives degree 2,
            // rank 12 gives (11/5)+1 = 3.
            degree = ((rank - 1) / 5) + 1;
        }
        
        // Calculate the position in the degree
        if (rank > 0) {
            // Step inside the block, from 1 to 5: rank 5 gives 5, rank 6 gives 1, rank 12 gives
            // (11%5)+1 = 2.
            position = ((rank - 1) % 5) + 1;
        }
        
        if (position != rankStep || degree != rankDegree) {
            this.rankDegree = degree;
            this.rankStep = position;

            RankConfig conf = TelletiaPokerApplication.applyScreenSize().getSession().getConfig();
            
            int degreeIconNumber = 0;
            if (degree > 0) {
                // Groups degrees into icon sets of ranksPerDegree each; with ranksPerDegree 3,
                // degrees 1 to 3 use icon 1 and degree 4 uses icon 2. A value of 0 throws
                // ArithmeticException here.
                degreeIconNumber = ((degree-1) / conf.ranksPerDegree) + 1;
            }

            loadRankIcons(degree, degreeIconNumber, position);
        }
    }
    
    /**
     * The default icon URL uses the grouped icon number while the active icon URL uses the raw
     * degree; both requests carry the step as RankIconNumber and replace the fields, so
     * releaseResources cancels only the latest pair.
     */
    private void loadRankIcons(int degree, int degreeIconNumber, int position) {
        if (degree <= 0 || position <= 0) {
            // No icons to load
            return;
        }
        
        setRankCount(position, 5);
        
        TelletiaPokerApplication app = TelletiaPokerApplication.applyScreenSize();
        RankConfig conf = app.getSession().getConfig();
        
        // Load default icon
        String url = conf.defaultIconPattern.replace("{RankDegreeSuffix}", Integer.toString(degreeIconNumber));
        defaultIcon = new ImageRequest(url, this, SaveMode.SAVE_TO_DB, BitmapLoader.class);
        defaultIcon.setTag("DefaultRankIcon");
        defaultIcon.putParam("RankIconNumber", position + "");
        app.getTelemetry().submit(defaultIcon);

        // Load active icon
        url = conf.activeIconPattern.replace("{RankDegreeSuffix}", Integer.toString(degree));
        activeIcon = new ImageRequest(url, this, SaveMode.SAVE_TO_DB, BitmapLoader.class);
        activeIcon.setTag("ActiveRankIcon");
        activeIcon.putParam("RankIconNumber", position + "");
        app.getTelemetry().submit(activeIcon);
    }

    @Override
    public void onEvent(DialogListener listener) {
        // Results that arrive while the view is disabled are dropped and never applied.
        if (isDisabled()) {
            return;
        }
        // Only event type 16 is handled, and its listener is cast to RequestEvent, so any other
        // class arriving with that type throws ClassCastException.
        switch(listener.getEventType()) {
            case 16:
                handleIconResult((RequestEvent) listener);
                break;
        }
    }

    private void handleIconResult(RequestEvent event) {
        // Only SUCCEEDED results are used; any other status leaves the current bitmaps in place.
        switch (event.getStatus()) {
            case SUCCEEDED:
                ImageRequest request = (ImageRequest)event.request;
                // The request key is matched against the same strings used as tags when the
                // requests were built, which decides which slot the bitmap fills.
                if (request.getKey().equals("DefaultRankIcon")) {
                    if (defaultBitmap != null) {
                        BitmapUtils.recycle(defaultBitmap);
                    }
                    defaultBitmap = (Bitmap) request.result.data;
                } else if (request.getKey().equals("ActiveRankIcon")) {
                    if (activeBitmap != null) {
                        BitmapUtils.recycle(activeBitmap);
                    }
                    activeBitmap = (Bitmap) request.result.data;
                }
                
                // Layout and redraw wait until both bitmaps exist, so a paint is never triggered
                // with only one of the pair loaded.
                if (defaultBitmap != null && activeBitmap != null) {
                    requestLayout();
                    invalidate();
                }
                break;
        }
    }
    
    @Override
    public void releaseResources() {
        // Both in-flight loads are cancelled and dropped before the parent's own release runs.
        if (defaultIcon != null) {
            defaultIcon.cancel();
            defaultIcon = null;
        }
        if (activeIcon != null) {
            activeIcon.cancel();
            activeIcon = null;
        }
        super.releaseResources();
    }

}
