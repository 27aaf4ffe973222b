/*
 * Runnable that TableScreenControllerImpl hands to the Android UI thread; it opens the game screen
 * from the channel menu when the current host activity is that menu.
 */
package alnovio;

import android.os.Bundle;

import com.telletia.holdem.activities.ChannelMenuActivity;

    class ChannelMenuOpener implements Runnable {
        final TableScreenControllerImpl owner;

        ChannelMenuOpener(TableScreenControllerImpl owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            ActivityHost currentScreen = owner.getCurrentScreen();
            // The cast is made only for layout id 200, and any other screen is left alone.
            if (currentScreen.getLayoutId() == 200) {
                ChannelMenuActivity channelMenu = (ChannelMenuActivity) currentScreen;
                channelMenu.openGameScreen((Bundle) null);
            }
        }
    }
