/*
 * Runnable run after the row's grow-in that calls the onFinished listener; it does nothing when
 * none is set.
 */
package alnovio;

class PotRowShowTask implements Runnable {

  final PotRow owner;


  PotRowShowTask(PotRow potRow) {
    this.owner = potRow;
  }

  @Override
  public void run() {
    if (owner.onFinished != null)
      owner.onFinished.onFinished();
  }
}
