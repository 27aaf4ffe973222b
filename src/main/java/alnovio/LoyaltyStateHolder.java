/*
 * Owns the single current LoyaltyState for LoyaltyManager and serializes every read and write on
 * the holder's monitor. Readers get copies, and writers replace the state or, for points, change
 * it in place.
 */
package alnovio;

import android.graphics.Bitmap;

class LoyaltyStateHolder
{
      private LoyaltyState state;
      final LoyaltyManager manager;
      
      LoyaltyStateHolder(LoyaltyManager argManager)
      {
            manager = argManager;
      }

      /**
       * return a copy of the loyalty state
       * that was set by setState.
       */      
      synchronized LoyaltyState getState()
      {
            // Returning a copy keeps callers on other threads from seeing or causing changes after
            // the lock is released.
            return state != null ? new LoyaltyState(state) : null;
      }
      
      synchronized void setState(LoyaltyTier tier, int points, Bitmap icon, Bitmap tutorial)
      {
            Logger.debug("LoyaltyManager", "updating state to tier:" + tier + " points:" + points + " icon:" + icon + " tutorial:" + tutorial);
            state = new LoyaltyState(tier, points, icon, tutorial);
      }
      
      /**
       * Keeps the tutorial image from the previous state, so it expects setState to have run
       * first; the manager calls this only after a stored state was seen.
       */
      synchronized void updateIcon(LoyaltyTier tier, int points, Bitmap icon)
      {
            Logger.debug("LoyaltyManager", "updating state to tier:" + tier + " points:" + points + " icon:" + icon);
            state = new LoyaltyState(tier, points, icon, state.getTutorialIcon());
      }
      
      /**
       * Changes the held state directly and recomputes its percent; like updateIcon, it expects a
       * state to exist.
       */
      synchronized void updatePoints(int points)
      {
            Logger.debug("LoyaltyManager", "updating state with points:" + points);
            state.setPoints(points);
      }
      
      synchronized void clearState()
      {
            state = null;
      }
}
