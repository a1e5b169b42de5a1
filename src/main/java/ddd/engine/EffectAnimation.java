package ddd.engine;

/** A running effect (fade, flash): set starts it at frame 0, kill stops it; the scene counts frames. */
public class EffectAnimation {
	public boolean check;
	public int frame, x, y, type;
	public float angle;

	public void set(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
		frame = 0;
		check = true;
	}

	public void kill() {
		check = false;
	}

	/** Starts the first idle effect of the pool at (x, y), turned by angle. */
	public static void SetEffect(EffectAnimation[] pool, int x, float y, float angle) {
		for (EffectAnimation e : pool)
			if (!e.check) {
				e.set(x, (int) y, 0);
				e.angle = angle;
				return;
			}
	}
}
