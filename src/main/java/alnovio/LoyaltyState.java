/*
 * Holds one loyalty snapshot: the tier, the points, the icon bitmaps, and a progress percent
 * derived from points against the tier's limits. The percent is recomputed whenever points change,
 * and the copy constructor duplicates the bitmaps so a copy can be handed out without sharing
 * them.
 */
package alnovio;

import android.graphics.Bitmap;

public class LoyaltyState
{
      private LoyaltyTier tier;
      private int         points;
      private int         percent;
      private Bitmap      icon;
      private Bitmap      tutorialIcon;
      
      /**
       * tier and points must be assigned before recalcPercent runs, because the percent is derived
       * from both.
       */
      private void initFields(LoyaltyTier argTier, int argPoints, Bitmap argIcon, Bitmap argTutorial, boolean quiet)
      {
            tier = argTier;
            points = argPoints;
            recalcPercent(quiet);
            icon = argIcon;
            tutorialIcon = argTutorial;
      }
      
      public LoyaltyState(LoyaltyTier argTier, int argPoints, Bitmap argIcon, Bitmap argTutorial)
      {
            this.initFields(argTier, argPoints, argIcon, argTutorial, false);
      }
      
      /**
       * A null source leaves every field at its default: null tier and bitmaps, and zero points
       * and percent. Bitmaps are copied as immutable bitmaps, while the tier reference is shared.
       * Copying runs quietly, with no logging.
       */
      public LoyaltyState(LoyaltyState source)
      {
            if (source != null)
            {
                  initFields(source.tier, source.points, null, null, true);
                  if (source.icon != null)
                        icon = source.icon.copy(source.icon.getConfig(), false);
                  if (source.tutorialIcon != null)
                        tutorialIcon = source.tutorialIcon.copy(source.tutorialIcon.getConfig(), false);
            }
      }
      
      /**
       * With bottomLimit 100 and topLimit 300, 150 points give 50/200 → 25%, and 199 points give
       * 0.495 → 49%, because the cast truncates. Points below 100 give 0, and points above 300, or
       * a topLimit of -1, give 100. A null tier gives 0.
       */
      private void recalcPercent(boolean quiet)
      {
            if (tier != null)
            {
                  if (points < tier.bottomLimit)
                  {
                        percent = 0;
                        if (!quiet)
                              Logger.warn("LoyaltyManager", "points are less than tier's bottom limit");
                  }
                  else if (tier.topLimit == -1 || points > tier.topLimit)
                  {
                        percent = 100;
                        if (!quiet)
                              Logger.warn("LoyaltyManager", "no upper limit, setting percent to 100");
                  }
                  else
                        percent = (int) (((float)(points - tier.bottomLimit) / (tier.topLimit - tier.bottomLimit)) * 100.0f);
            }
            else
                  percent = 0;
            if (!quiet)
                  Logger.debug("LoyaltyManager", "percent is:" + percent);
      }
      
      public LoyaltyTier getTier()
      {
            return tier;
      }
      
      public int getPoints()
      {
            return points;
      }
      
      public int getPercent()
      {
            return percent;
      }
      
      public Bitmap getIcon()
      {
            return icon;
      }
      
      public Bitmap getTutorialIcon()
      {
            return tutorialIcon;
      }

      /**
       * Updates the points in place and recomputes the percent, logging warnings when the points
       * fall outside the tier's limits.
       */
      public void setPoints(int argPoints)
      {
            points = argPoints;
            recalcPercent(false);
      }
}
