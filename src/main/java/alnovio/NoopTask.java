/*
 * Chained task whose doWork does nothing and returns false; it backs ChainedTask.NONE.
 */
package alnovio;

final class NoopTask extends ChainedTask
{
     @Override
     protected boolean doWork()
     {
          return false;
     }
}
