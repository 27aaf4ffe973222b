/*
 * Quartic ease-in-out: the input is doubled, the first half gives 0.5a⁴ and the second mirrors it.
 * For example, 0.25 gives 0.03125 and 0.5 gives 0.5.
 */
package alnovio;

final class QuartInOut extends aw {
	@Override
	public final float compute(float a) {
		if ((a *= 2) < 1) {
			return 0.5f * a * a * a * a;
		}
		a -= 2;
		return -0.5f * (a * a * a * a - 2);
	}

	@Override
	public String toString() {
		return "Quart.INOUT";
	}

}
