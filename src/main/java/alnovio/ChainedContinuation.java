package alnovio;

class ChainedContinuation implements bt {
    final bu previousTask;
    final bt continuation;

    ChainedContinuation(bu task, bt continuation) {
        this.previousTask = task;
        this.continuation = continuation;
    }

    @Override
    public Object then(bu task) {
        // Both entry points give the same result.
        return this.resolveTask(task);
    }

    // Passes on a failure or cancellation, otherwise continues with the wrapped continuation
    public bu resolveTask(bu task) {
        // The checks run in this order. The wrapped continuation runs only when neither check
        // holds.
        if (task.d()) {
            return bu.a(task.f());
        }
        if (task.c()) {
            return bu.g();
        }
        return task.a(this.continuation);
    }
}
