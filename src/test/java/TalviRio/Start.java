package TalviRio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts one build (-Dbuild=google or mm) to its title menu and prints what the screen holds;
 * with -Dtaps="x,y x,y ..." it taps there first. README has the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Play p = new Play("mm".equals(System.getProperty("build"))
				? com.daldavel.threekingdomdefense2.normal.freefull.mm.cn.android.common.TalviRioActivity.class
				: com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.TalviRioActivity.class);
		System.out.println("START  " + p.screen());
		for (String xy : System.getProperty("taps", "").trim().split("\\s+"))
			if (!xy.isEmpty()) {
				String[] v = xy.split(",");
				p.tap(Integer.parseInt(v[0]), Integer.parseInt(v[1])).frames(30);
				System.out.println("TAP " + xy + "  " + p.screen());
			}
	}
}
