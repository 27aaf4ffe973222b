// Stand-in for the game server: ranks a Hold'em hand (cards 0..51, rank id % 13 with 0 as the deuce, suit id / 13).
package standin.server;

final class Hands {
	private Hands() {
	}

	static final String[] NAMES = {"High Card", "One Pair", "Two Pair", "Three of a Kind", "Straight", "Flush", "Full House", "Four of a Kind",
			"Straight Flush"};

	/** The best five of the hole and board cards as one comparable number: category, then the deciding ranks. */
	static int best(int[] hole, int[] board) {
		return score(bestFive(hole, board));
	}

	/** The five of the hole and board cards that make the best hand (all of them when there are five or fewer). */
	static int[] bestFive(int[] hole, int[] board) {
		int[] all = concat(hole, board), best = all;
		if (all.length <= 5) return all;
		int bestScore = -1;
		for (int mask = 0; mask < 1 << all.length; mask++) {
			if (Integer.bitCount(mask) != 5) continue;
			int[] five = new int[5];
			int k = 0;
			for (int i = 0; i < all.length; i++) if ((mask >> i & 1) != 0) five[k++] = all[i];
			int score = score(five);
			if (score > bestScore) {
				bestScore = score;
				best = five;
			}
		}
		return best;
	}

	static int[] concat(int[] a, int[] b) {
		int[] all = new int[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	static String describe(int score) {
		return NAMES[score >>> 20];
	}

	/** Category in bits 20 and up, then up to five ranks of four bits each, most deciding first. */
	static int score(int[] cards) {
		int[] count = new int[13];
		boolean flush = cards.length == 5;
		for (int c : cards) {
			count[c % 13]++;
			flush &= c / 13 == cards[0] / 13;
		}
		int straightTop = -1;
		for (int top = 12; top >= 3 && straightTop < 0; top--) {
			boolean run = true;
			for (int i = 0; i < 5; i++) run &= count[(top - i + 13) % 13] > 0;
			if (run) straightTop = top;
		}
		int ranks = 0, shift = 16;
		for (int want = 4; want >= 1; want--)
			for (int r = 12; r >= 0; r--)
				if (count[r] == want && shift >= 0) {
					ranks |= r << shift;
					shift -= 4;
				}
		int category;
		if (straightTop >= 0 && flush) category = 8;
		else if (has(count, 4)) category = 7;
		else if (has(count, 3) && has(count, 2)) category = 6;
		else if (flush) category = 5;
		else if (straightTop >= 0) category = 4;
		else if (has(count, 3)) category = 3;
		else if (pairs(count) >= 2) category = 2;
		else if (has(count, 2)) category = 1;
		else category = 0;
		if (category == 8 || category == 4) ranks = straightTop << 16;
		return category << 20 | ranks;
	}

	private static boolean has(int[] count, int n) {
		for (int c : count) if (c == n) return true;
		return false;
	}

	private static int pairs(int[] count) {
		int p = 0;
		for (int c : count) if (c == 2) p++;
		return p;
	}
}
