/*
 * Runnable that shows the loading screen's background image in the primary view and, when a bottom
 * image exists, shows it in the secondary view.
 */
package alnovio;

class ImageShower implements Runnable
{
     final LoadingScreen owner;
     
     ImageShower(LoadingScreen owner)
     {
          this.owner = owner;
     }
     
     @Override
     public void run()
     {
          owner.holder.primaryView.setImageDrawable(owner.holder.bgImage);
          if (owner.holder.bottomImage != null)
          {
               owner.holder.secondaryView.setImageDrawable(owner.holder.bottomImage);
          }
     }
}
