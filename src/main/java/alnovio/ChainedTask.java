/*
 * Base class for tasks that do one unit of work in doWork and can carry follow-up tasks.
 * runWithResult stores the given object, runs doWork, then runs each child in insertion order and
 * returns doWork's flag. Children are started through plain run, which calls only doWork, so the
 * children of a child are not executed.
 */
package alnovio;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A task that runs its child tasks after its own work when executed.
 */
public abstract class ChainedTask implements Runnable
{
     private ArrayList<ChainedTask> children = new ArrayList<ChainedTask>();
     /**
      * Shared task whose doWork does nothing and returns false.
      */
     public static final ChainedTask NONE = new NoopTask();
     private Object result = null;
     
     protected abstract boolean doWork();
     
     public final boolean runWithChildren()
     {
          return runWithResult(null);
     }
     
     public final boolean runWithResult(Object result)
     {
          this.result = result;
          boolean success = doWork();
          runChildren();
          return success;
     }
     
     @Override
     public void run()
     {
          doWork();
     }
     
     private void runChildren()
     {
          for (ChainedTask child : children)
          {
               child.run();
          }
     }
     
     public void addChildren(ChainedTask... tasks)
     {
          children.addAll(Arrays.asList(tasks));
     }
}
