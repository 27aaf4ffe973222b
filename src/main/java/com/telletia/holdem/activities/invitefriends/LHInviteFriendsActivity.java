/*
 * A variant of the invite-friends screen that loads a different background drawable id and also
 * hides the bottom coins image.
 */
package com.telletia.holdem.activities.invitefriends;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class LHInviteFriendsActivity extends InviteFriendsActivity {
    
    // ===========================================================
    // - overridden & overriding
    // ===========================================================
    
    @Override
    protected BitmapDrawable loadBackgroundBitmap() {
        return TelletiaPokerApplication.applyScreenSize().getScreen().loadDrawable(145, false);
    }
    
    @Override
    protected void setupActions() {
        super.setupActions();
        // Runs after super.setupActions, so it applies on top of the base visibility settings.
        this.views.emptyImage.setVisibility(View.INVISIBLE);
    }
}
