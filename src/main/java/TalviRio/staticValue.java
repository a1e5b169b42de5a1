package TalviRio;

import java.util.Arrays;
import java.util.Random;

/** Shared values: a random source, and per unit how far above its feet its hp bar sits. */
public class staticValue {
	static final Random rand = new Random();
	// every unit's art is 64 px tall
	public static final int[] offset_hpbar = new int[42];
	static {
		Arrays.fill(offset_hpbar, 64);
	}

	/** 0 to n-1. */
	public static int getRand(int n) {
		return rand.nextInt(n);
	}
}
