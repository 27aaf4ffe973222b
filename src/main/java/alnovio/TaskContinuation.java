package alnovio;

class TaskContinuation implements Continuation
	{
    	final ThenRunnable thenRunnable;
	
    	TaskContinuation(ThenRunnable runnable){
    		this.thenRunnable = runnable;
    	}
    	
    	    @Override
    	    public Object then(Task task)
    	    {
    	      return handleTaskResult(task);
    	    }
    	
    	    /**
    	     * Forwards the task outcome: cancelled goes to c(), a fault to b(error), and a result
    	     * to b(result). Always returns null.
    	     */
    	    public Void handleTaskResult(Task task)
    	    {
    	        if (task.isCancelled()) {
    	          thenRunnable.completer.c();
    	        } else if (task.isFaulted()) {
    	          thenRunnable.completer.b(task.getError());
    	        } else {
    	          thenRunnable.completer.b(task.getResult());
    	        }
    	        return null;
    	      }
    	}
