/*
 * Runnable that re-lays out the row on each of the 30 grow-in steps.
 */
package alnovio;

class PotRowFadeTask implements Runnable {
  final PotRow owner;

  PotRowFadeTask(PotRow potRow) {
    this.owner = potRow;
  }

  @Override
  public void run() {
    this.owner.layoutRow();
  }
}
