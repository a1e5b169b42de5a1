package TalviRio;

import android.preference.PreferenceManager;

import com.daldavel.hub.api.ui.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts one build (-Dbuild=google or mm) to its title menu and prints what the screen holds, then
 * after each step of -Dtaps="x,y ... restart ...": a tap, or the app closed and started again.
 * -Dnick signs in to the hub, -Drank_url points the ranking at a server. README has the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		String url = System.getProperty("rank_url");
		if (url != null)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("rank_url", url).commit();
		Class<? extends purchaseActivity> build = "mm".equals(System.getProperty("build")) ? Play.MM : Play.GOOGLE;
		Play p = new Play(build);
		if (System.getProperty("nick") != null)
			Dashboard.signIn(System.getProperty("nick"));
		System.out.println("START  " + p.screen() + (p.main.isHubLogin ? ", hub user " + p.main.HUB_NICK : ""));
		for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
			if (step.equals("restart"))
				p = new Play(build);
			else if (!step.isEmpty()) {
				String[] v = step.split(",");
				p.tap(Integer.parseInt(v[0]), Integer.parseInt(v[1])).frames(30);
			} else
				continue;
			System.out.println(step.toUpperCase() + "  " + p.screen());
		}
		if (p.main.GameState == 9)
			System.out.println("RANKING  " + p.main.rank.rankText[0].text + " | first: " + p.main.rank.rankText[4].text);
	}
}
