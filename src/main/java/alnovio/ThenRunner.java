package alnovio;

final class ThenRunner implements Runnable
{
     final bt function;
     final bu input;
     final cc callback;
     
     ThenRunner(bt function, bu input, cc callback)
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
