/*
 * Runnable that applies a continuation to its input task and passes either the returned value or
 * any thrown Exception to the completer.
 */
package alnovio;


final class ThenRunner implements Runnable
{
     final Continuation function;
     final Task input;
     final TaskCompleter callback;
     
     ThenRunner(Continuation function, Task input, TaskCompleter callback)
     {
          this.function = function;
          this.input = input;
          this.callback = callback;
     }
     
     @Override
     public void run()
     {
          try
          {
               callback.setResult(function.then(input));
          }
          catch (Exception e)
          {
               // Throwables that are not Exceptions are not caught here and propagate out of run.
               callback.setError(e);
          }
     }
}
