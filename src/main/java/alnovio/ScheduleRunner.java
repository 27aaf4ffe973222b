/*
 * When run, passes the owner's value to the listener of the owner's host.
 */
package alnovio;

class ScheduleRunner
  implements Runnable
{
  final SessionConfig owner;

  ScheduleRunner(SessionConfig owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.host.listener.onValue(this.owner.value);
  }
}
