package alnovio;

/**
 * Keeps the cancellation or error of the finished task but drops its result; a success becomes a
 * null result.
 */
class ResultForwarder implements Continuation {
    @Override
    public Object then(Task paramTask) {
        return forwardResult(paramTask);
    }

    public Task forwardResult(Task paramTask) {
        if (paramTask.isCancelled()) {
            return Task.forCancelled();
        }
        if (paramTask.isFaulted()) {
            return Task.forError(paramTask.getError());
        }
        return Task.forResult(null);
    }
}
