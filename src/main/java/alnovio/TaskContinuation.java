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
    	     * Forwards the task outcome: cancelled goes to cancelOrThrow(), a fault to setError(error), and a
    	     * result to setResult(result). Always returns null.
    	     */
    	    public Void handleTaskResult(Task task)
    	    {
    	        if (task.isCancelled()) {
    	          thenRunnable.completer.cancelOrThrow();
    	        } else if (task.isFaulted()) {
    	          thenRunnable.completer.setError(task.getError());
    	        } else {
    	          thenRunnable.completer.setResult(task.getResult());
    	        }
    	        return null;
    	      }
    	}
