/*
 * LoadingHolder that also keeps a reference to the LoadingScreen that created it.
 */
package alnovio;

public class LoadingScreenHolder extends LoadingHolder
{
     final LoadingScreen owner;
     
     protected LoadingScreenHolder(final LoadingScreen owner)
     {
          this.owner = owner;
     }
}
