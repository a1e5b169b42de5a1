package TalviRio;

import android.app.Activity;
import android.view.View;

/** Base of each build's activity: its store purchase and the hub button's click. */
public abstract class purchaseActivity extends Activity {
	public abstract void purchase(int itemNo);

	public abstract void purchase(String itemID);

	public abstract void clickHubStart(View view);
}
