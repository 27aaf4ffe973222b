/*
 * Tracks a fixed number of boolean readiness flags for the loyalty GUI and posts an event only
 * when the "all flags set" condition flips. A LoyaltyActiveEvent is posted when the last missing
 * flag is set, and a LoyaltyInactiveEvent when any flag is cleared from the all-set state.
 * LoyaltyManager owns the instance and supplies the flag indices and the state and query string
 * put into the active event.
 */
package alnovio;

import java.util.BitSet;

/**
 * Abstract representation of the loyalty GUI state,
 * which relies on several flags being set before
 * a positive notification is sent.
 */
class LoyaltyGuiState
{
      final  LoyaltyManager manager;
      private BitSet        flags;
      private int           flagCount;
      
      /**
       * initialValues must hold at least argFlagCount entries or the loop throws
       * ArrayIndexOutOfBoundsException. LoyaltyManager passes 3 flags as (true, false, false), so
       * the user-name flag starts set and the icon and state flags start unset.
       */
      LoyaltyGuiState(LoyaltyManager argManager, int argFlagCount, boolean... initialValues)
      {
            manager = argManager;
            flagCount = argFlagCount;
            flags = new BitSet(flagCount);
            for(int i=0;i<argFlagCount;i++)
                  flags.set(i, initialValues[i]);
      }
      
      public boolean isAllSet()
      {
            return (flags.cardinality() == flagCount);
      }
      
      /**
       * Compares the all-set result before and after the change, so setting a flag to the value it
       * already has posts nothing. With flags (1,1,0), setting index 2 to true posts one active
       * event, and setting index 0 to false afterwards posts one inactive event.
       */
      public void setFlag(int index, boolean val)
      {
            Logger.debug("LoyaltyManager", "GUIState set index:" + index + " val:" + val);
            boolean beforeState = isAllSet();
            flags.set(index, val);
            boolean afterState = isAllSet();
            if (beforeState != afterState)
            {
                  Logger.debug("LoyaltyManager", "GUIState overall state changed to:" + afterState);
                  if (afterState)
                        manager.getDelegate().post(new LoyaltyActiveEvent(manager.getLoyaltyState(), manager.queryString));
                  else
                        manager.getDelegate().post(new LoyaltyInactiveEvent());
            }
      }
      
      /**
       * Clears the icon and state flags, and the user-name flag only on request. Each clear goes
       * through setFlag, so at most one inactive event is posted, by the first clear that breaks
       * the all-set state.
       */
      public void resetFlags(boolean includingUserName)
      {
            setFlag(manager.indexIcon, false);
            setFlag(manager.indexState, false);
            if (includingUserName)
                  setFlag(manager.indexUserName, false);
      }
}
