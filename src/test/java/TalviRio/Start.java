package TalviRio;

import android.preference.PreferenceManager;

import com.daldavel.hub.api.ui.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts one build (-Dbuild=google or mm) to its title menu and prints what the screen holds, then
 * after each tap of -Dtaps="x,y x,y ...". -Dnick signs in to the hub, -Drank_url points the
 * ranking at a server. README has the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		String url = System.getProperty("rank_url");
		if (url != null)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("rank_url", url).commit();
		Play p = new Play("mm".equals(System.getProperty("build")) ? Play.MM : Play.GOOGLE);
		if (System.getProperty("nick") != null)
			Dashboard.signIn(System.getProperty("nick"));
		System.out.println("START  " + p.screen() + (p.main.isHubLogin ? ", hub user " + p.main.HUB_NICK : ""));
		for (String xy : System.getProperty("taps", "").trim().split("\\s+"))
			if (!xy.isEmpty()) {
				String[] v = xy.split(",");
				p.tap(Integer.parseInt(v[0]), Integer.parseInt(v[1])).frames(30);
				System.out.println("TAP " + xy + "  " + p.screen());
			}
	}
}
