package alnovio;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

final class ThenRunner implements Runnable
{
     final Continuation function;
     final Task input;
     final TaskCompletionSource callback;
     
     ThenRunner(Continuation function, Task input, TaskCompletionSource callback)
     {
          this.function = function;
          this.input = input;
          this.callback = callback;
     }
     
     @Override
     public void run()
     {
          // An exception from the function goes to the same callback instead of propagating, so
          // the callback must handle both outcomes.
          try
          {
               callback.b(function.then(input));
          }
          catch (Exception e)
          {
               callback.b(e);
          }
     }
}
