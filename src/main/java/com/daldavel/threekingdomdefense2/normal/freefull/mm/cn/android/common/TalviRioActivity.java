/*
 * Hosts the game screen and its account and billing glue. onCreate builds the shared MainClass,
 * adds it to the surfaceframe layout and sets it as renderer of mGlView, prepares the Purchase
 * billing object, then starts the CSHub layer and asks for a session-key login using values stored
 * on the device. Each login outcome (userLoggedIn, onSuccess, onFail, and the fallback at the end
 * of onCreate) picks main's six save-file names from two SharedPreferences keys, either plain or
 * suffixed with a hub uid. Lifecycle callbacks reach main through onActivityResume and
 * onActivityPause, and the static main, activity and context let the static helpers work only
 * after onCreate has run.
 */
package com.daldavel.threekingdomdefense2.normal.freefull.mm.cn.android.common;

import TalviRio.MainClass;
import TalviRio.purchaseActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.daldavel.hub.api.CSHub;
import com.daldavel.hub.api.CSHubDelegate;
import com.daldavel.hub.api.CSHubSettings;
import com.daldavel.hub.api.async.AsyncSessionKeyLogin;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateSessionKeyLogin;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.api.ui.Notification;
import com.daldavel.module.inapp.InApp;
import com.daldavel.weibo.WeiboEntry;
import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import mm.purchasesdk.Purchase;

public class TalviRioActivity extends purchaseActivity implements
		LGUArmListener {

	/**
	 * Set in onCreate and shared by every handler and static helper here; any callback that runs
	 * before onCreate would find it null.
	 */
	static MainClass main;
	static Activity activity;
	static Context context;
	/**
	 * Passed with Carrier, VERSION and VER_FREE into main.CreateMain during onCreate.
	 */
	static final int COUNTRY 		= 4;
	static final int Carrier 		= 40966; //移动
	static final String VERSION 	= "1.1.0";
	static final boolean ARM 		= false;
	static final boolean VER_FREE 	= true;
	static final boolean onlyChina 	= true;

	/**
	 * Per-activity flags; isPause and isResume together decide whether onActivityPause and
	 * onActivityResume actually act.
	 */
	boolean isGusetsLogin = false;		
	boolean isFocusFalse = false;
	boolean isPause = false;
	boolean isResume = false;
	boolean isActivityPause = false;

	public static boolean recievedWeiboBonus = false;

	GLSurfaceView mGlView;
	private LGUArmManager armManager;
	private String msg;
	public static boolean isSaved_hubLogin = false;

	public static WeiboEntry weiboEntry;

	/**
	 * Compares each running process name against six fixed package names and returns true on the
	 * first exact match (compareTo == 0), so a name that only shares a prefix does not count.
	 */
	public boolean isActivateHackApp() {

		String[] hackAppPackageName = new String[6];

		hackAppPackageName[0] = "com.cih.gamecih";
		hackAppPackageName[1] = "com.cih.game_cih";
		hackAppPackageName[2] = "cn.luomao.gamekiller";
		hackAppPackageName[3] = "cn.maocai.gamekiller";
		hackAppPackageName[4] = "idv.aqua.bulldog";
		hackAppPackageName[5] = "com.google.android.gg";

		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningTask = am.getRunningAppProcesses();

		for(int i = 0; i < runningTask.size(); i++) {
			for(int j = 0; j < hackAppPackageName.length; j++) {
				if(runningTask.get(i).processName.compareTo(hackAppPackageName[j]) == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Shows the notice and, independently of any button press, ends the process on a background
	 * thread about 3000 ms later.
	 */
	public void ShowDialogBeforeExit(String title, String text) {
		AlertDialog.Builder resultDialog = new AlertDialog.Builder(this);
		resultDialog.setTitle(title);
		resultDialog.setMessage(text);
		resultDialog.create();
		resultDialog.show();			

		Thread delayThread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch(Exception e) {
					e.printStackTrace();
				}
				System.exit(0);
			}
		};
		delayThread.start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The running-process check is repeated here, in onCreate and in onActivityResume, so a
		// listed process started while the game is in the background is still caught when focus
		// returns.
		if (hasFocus && isActivateHackApp()) {
			ShowDialogBeforeExit("Memory Hack Application Detected",
					getResources().getString(R.string.util_context));
		}
		// Focus changes also drive the resume path, but only while onPause has not marked the
		// activity paused.
		if (!isActivityPause) {
			onActivityResume();
		}
	}

	//手机键响应控制	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// main gets the key first; a true result lets the platform handle it too, false consumes
		// it.
		if (main.onKeyDown(keyCode, event))	{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onStop() {
		super.onStop();
		main.onFunctionStop();
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();

		// The billing module is only torn down if main finished initializing.
		if (main.isInitialized) {
			InApp.iapUninitialize();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();		
	}

	protected void onResume() {
		super.onResume();	

		if (main.isInitialized) {
			MainClass.inApp.onActivityPaused();
		}

		// onActivityResume runs before the flag is cleared; the flag only gates the focus-change
		// path, not this call.
		onActivityResume();		
		isActivityPause = false;
	}

	protected void onPause() {
		super.onPause();

		if (main.isInitialized) {
			MainClass.inApp.onActivityResumed();
		}

		onActivityPause();			
		isActivityPause = true;
	}

	@Override
	public void onArmResult() {
		// A dialog appears unless netState is 1 and resCode is 1; for example netState 2 always
		// shows resMsg, while netState 1 with resCode 0 shows it too.
		int res = armManager.resCode;

		switch(armManager.netState) {
		case 1:		
			if(res != 1) {
				msg = armManager.resMsg;
				showDialog(0);	
			}
			break;
		default:
			msg = armManager.resMsg;
			showDialog(0);	
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the same dialog for every id, showing whatever msg onArmResult last stored; both
		// any key press and the button finish the activity, and setCancelable(false) stops Back
		// from dismissing it without finishing.
		return new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setMessage(msg)
		.setCancelable(false)
		.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				finish();
				return false;
			}
		})
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		}).create();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		String strVer = Build.VERSION.RELEASE;
		// Keeps at most the first three characters of the release string, so "4.4.2" gives 4.4 and
		// "10" gives 10.0.
		float fv = Float.valueOf(strVer.substring(0, Math.min(3, strVer.length())).trim());

		// The float is widened to double, and 2.3f is slightly below 2.3, so a release of "2.3"
		// does not take this branch while "4.0" does.
		if (fv>2.3) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.detectDiskReads()
			.detectDiskWrites()
			.detectNetwork()
			.penaltyLog()
			.build());
			// penaltyDeath makes any leaked SQLite object detected here end the process, not just
			// log it.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectLeakedSqlLiteObjects()
			.penaltyLog()
			.penaltyDeath()
			.build());
		}

		context = getApplicationContext();
		activity = this;

		main = new MainClass(this);

		main.isOnlyChina = onlyChina;
		main.CreateMain(this, this, Carrier, COUNTRY, VERSION, VER_FREE);

		mGlView = new GLSurfaceView(this);
		mGlView.setRenderer(main);

		setContentView(R.layout.main);

		// main itself is the view placed in the layout; mGlView only receives it as renderer.
		FrameLayout frame = (FrameLayout) findViewById(R.id.surfaceframe);
		frame.addView(main);

		// listener and purchase are static, so the billing helpers below use whatever this last
		// onCreate created.
		IAPHandler iapHandler = new IAPHandler(activity);
		listener = new IAPListener(activity, iapHandler);
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			purchase.init(context, listener);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		main.loadingBar = (ProgressBar)findViewById(R.id.progressBar1);
		main.loadingBar.setVisibility(View.GONE);
		main.nameBox = (EditText) findViewById(R.id.name_box);
		main.nameBox.setVisibility(View.GONE);
		// The alphanumeric filter runs before the length limit of six characters.
		main.nameBox.setFilters(new InputFilter[] {filterAlphaNum, new InputFilter.LengthFilter(6)});
		main.hubButton = (ImageButton) findViewById(R.id.com2ushubbutton);
		main.hubButton.setVisibility(View.GONE);
		setVisible(true);


			if(isActivateHackApp()) {
				ShowDialogBeforeExit("Memory Hack Application Detected",
						getResources().getString(R.string.util_context));
	
			}

			HashMap<String, Object> options = new HashMap<String, Object>();

			// The options map is passed empty.
			CSHubSettings settings = new CSHubSettings(this, "YOUR_HUB_APP_ID",
					this.getPackageName(), options);

			CSHubDelegate delegate = new CSHubDelegate() {
				public void userLoggedIn(CurrentUser user) {
					System.err.println("Dashboard userLoggedIn Callback");
					
					if (!Dashboard.isOpen()) {
						Notification.playWelcome(user.nickname, null);
					}
					
					HashMap<String, String> kvp = new HashMap<String, String>();
					// Stores the hub credentials under main's HUB_TMP keys so the session-key
					// login near the end of onCreate can read them back on the next launch.
					kvp.put(main.HUB_TMP_UID, user.uid);
					kvp.put(main.HUB_TMP_DID, user.did);
					kvp.put(main.HUB_TMP_SESSIONKEY, user.sessionkey);
					LocalStorage.setHashValueWithKey(context, kvp);
					CSHub.setLastLoginID(user.nickname);

					main.isHubLogin = true;

					main.HUB_UID = user.uid;
					main.HUB_DID = user.did;
					main.HUB_SESSIONKEY = user.sessionkey;
					main.HUB_NICK = user.nickname;

					// "n/a" is the default when no uid was ever stored, so this branch means no
					// hub login has been recorded on this device yet.
					if(getLastHubLogin().equals("n/a")){ // 맨 첨 설치
						main.Save_Filename = "Save";
						main.Convert_Filename = "Convert";
						main.save_and_Filename = "save_and";
						main.data_Filename = "data";
						main.hash_Filename = "hash";
						main.exist_Filename = "exist";
						
						// Loads from the plain file names first; if that succeeds, the names
						// switch to the uid-suffixed ones and SaveGame writes the loaded progress
						// there, e.g. uid "123" writes to "Save123", "data123" and so on.
						if(main.LoadGame(false)){
							
							main.Save_Filename = "Save"+user.uid;
							main.Convert_Filename = "Convert"+user.uid;
							main.save_and_Filename = "save_and"+user.uid;
							main.data_Filename = "data"+user.uid;
							main.hash_Filename = "hash"+user.uid;
							main.exist_Filename = "exist"+user.uid;

							// saveLastHubLogin stores main.HUB_UID, which is why HUB_UID is
							// assigned above before these calls.
							saveFirstHubLogin(context);
							saveLastHubLogin(context);
							main.SaveGame();
						}else{
							main.Save_Filename = "Save"+user.uid;
							main.Convert_Filename = "Convert"+user.uid;
							main.save_and_Filename = "save_and"+user.uid;
							main.data_Filename = "data"+user.uid;
							main.hash_Filename = "hash"+user.uid;
							main.exist_Filename = "exist"+user.uid;

							saveFirstHubLogin(context);
							saveLastHubLogin(context);

						}
						
					}else{
						// Once the first-login flag is "1", every later login uses the current
						// uid's files and records that uid as the last one.
						if(getFirstHubLogin().equals("1")){
							

							main.Save_Filename = "Save"+user.uid;
							main.Convert_Filename = "Convert"+user.uid;
							main.save_and_Filename = "save_and"+user.uid;
							main.data_Filename = "data"+user.uid;
							main.hash_Filename = "hash"+user.uid;
							main.exist_Filename = "exist"+user.uid;

							saveLastHubLogin(context);

							
						}else{

							// A stored uid without the first-login flag keeps the plain,
							// unsuffixed file names.
							main.Save_Filename = "Save";
							main.Convert_Filename = "Convert";
							main.save_and_Filename = "save_and";
							main.data_Filename = "data";
							main.hash_Filename = "hash";
							main.exist_Filename = "exist";

						}
					}

					new Thread() {
						@Override
						public void run() {}
					};
				}

				public void userLoggedOut(User user) {
					System.err.println("Dashboard userLoggedOut Callback");

					// Removes the stored credentials so the next launch's session-key login has
					// nothing saved to send.
					LocalStorage.removeDataValueWithKey(context, main.HUB_TMP_UID, main.HUB_TMP_DID,
							main.HUB_TMP_SESSIONKEY);
					// Besides clearing the hub identity, the two score fields on main.ud are reset
					// to 0.
					main.ud.normalMapScore = 0;
					main.ud.lastMapBestScore = 0;
					main.HUB_DID = "";
					main.HUB_UID = "";
					main.HUB_SESSIONKEY = "";
					main.HUB_NICK = "";
					main.isHubLogin = false;
				}

				public void onDashboardDisappear() {
					System.err.println("Dashboard Close Callback");					
				}

				public void onDashboardAppear() {
					System.err.println("Dashboard Open Callback");
				}

			};

			CSHub.initialize(this, settings, delegate);

			// Use My own Session Key Manager
			AsyncSessionKeyLogin asyncSessionKeyLogin = new AsyncSessionKeyLogin(this, 
					new AsyncDelegateSessionKeyLogin() {

				public void onSuccess(CurrentUser user) {

					main.isHubLogin = true;

					main.HUB_UID = user.uid;
					main.HUB_DID = user.did;
					main.HUB_SESSIONKEY = user.sessionkey;
					main.HUB_NICK = user.nickname;

					// uid-suffixed names need both the first-login flag and a non-null uid from
					// the login result; otherwise the plain names are used.
					if(getFirstHubLogin().equals("1") && main.HUB_UID != null){

						main.Save_Filename = "Save"+main.HUB_UID;
						main.Convert_Filename = "Convert"+main.HUB_UID;
						main.save_and_Filename = "save_and"+main.HUB_UID;
						main.data_Filename = "data"+main.HUB_UID;
						main.hash_Filename = "hash"+main.HUB_UID;
						main.exist_Filename = "exist"+main.HUB_UID;
					}else{

						main.Save_Filename = "Save";
						main.Convert_Filename = "Convert";
						main.save_and_Filename = "save_and";
						main.data_Filename = "data";
						main.hash_Filename = "hash";
						main.exist_Filename = "exist";

					}

					Thread lebiThread = new Thread() {
						@Override
						public void run() {
						}               
					};
					lebiThread.run();						
				}

				@Override
				public void onFail(Object returnObj, String code, String message) {
					// With no fresh uid available, the uid saved by saveLastHubLogin is used as
					// the suffix.
					if(getFirstHubLogin().equals("1")){

						main.Save_Filename = "Save"+getLastHubLogin();
						main.Convert_Filename = "Convert"+getLastHubLogin();
						main.save_and_Filename = "save_and"+getLastHubLogin();
						main.data_Filename = "data"+getLastHubLogin();
						main.hash_Filename = "hash"+getLastHubLogin();
						main.exist_Filename = "exist"+getLastHubLogin();
					}else{

						main.Save_Filename = "Save";
						main.Convert_Filename = "Convert";
						main.save_and_Filename = "save_and";
						main.data_Filename = "data";
						main.hash_Filename = "hash";
						main.exist_Filename = "exist";
					}
				}
			});

			// Reads back the three values userLoggedIn stored; on a fresh install these may be
			// absent and are passed through as returned.
			HashMap<String, String> kvp = LocalStorage.getHashDataValueWithKey(context, main.HUB_TMP_UID, 
					main.HUB_TMP_DID, main.HUB_TMP_SESSIONKEY);

			String uid = kvp.get(main.HUB_TMP_UID);
			String did = kvp.get(main.HUB_TMP_DID);
			String sessionKey = kvp.get(main.HUB_TMP_SESSIONKEY);

			asyncSessionKeyLogin.request(uid, did, sessionKey);

			weiboEntry = new WeiboEntry();
			weiboEntry.setActivity(activity);
			
			// Sets the file names right away from stored preferences, so main has a choice even
			// before any login callback runs; a later callback replaces it.
			if(getFirstHubLogin().equals("1")){

				main.Save_Filename = "Save"+getLastHubLogin();
				main.Convert_Filename = "Convert"+getLastHubLogin();
				main.save_and_Filename = "save_and"+getLastHubLogin();
				main.data_Filename = "data"+getLastHubLogin();
				main.hash_Filename = "hash"+getLastHubLogin();
				main.exist_Filename = "exist"+getLastHubLogin();
			}else{

				main.Save_Filename = "Save";
				main.Convert_Filename = "Convert";
				main.save_and_Filename = "save_and";
				main.data_Filename = "data";
				main.hash_Filename = "hash";
				main.exist_Filename = "exist";
			}
		}

		private static final String APPID = "YOUR_APP_ID";
		private static final String APPKEY = "YOUR_APP_KEY";

		// pay codes, indexed by main.cache.select_item
		private static final String LEASE_PAYCODE[] = new String[] {
			"30000255914401",
			"30000255914407",
			"30000255914409",
			"",
			"",
			"30000255914402",
			"",
			"30000255914403",
			"30000255914404",
			"",
			"30000255914405",
			"30000255914406"
			, 	"",
			"30000255914408",
			"",
			"",
			"",
			"30000255914401",
			"30000255914407",
			"30000255914409",
			"",
			null,
		};
		/**
		 * Holds two fixed Chinese message strings.
		 */
		private static String[] onEventStr = {"购买道具成功", "天下统一"};

		public static Purchase purchase;
		private static IAPListener listener;
		private static ProgressDialog mProgressDialog;

		public int PurchaseitemNum;
		@Override
		public void purchase(int num) {

		}

		@Override
		public void purchase(String productID) {
			Log.i("testtest", "testtest:purchase");
			// productID is not used; the choice depends only on main.cache.select_item. Indexes 5,
			// 7, 8, 10, 11 and 13 order directly, and all others go through purchaseItems, which
			// also requires a non-negative index.
			if(main.cache.select_item != 5&&main.cache.select_item != 7&&main.cache.select_item != 8&&main.cache.select_item != 10&&main.cache.select_item != 11&&main.cache.select_item != 13) {
				purchaseItems();
			} else {
				try {
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
								// LEASE_PAYCODE has 22 entries, so select_item must be 0 to 21
								// here; each of the six direct indexes holds a non-empty code.
								purchase.order(activity, LEASE_PAYCODE[main.cache.select_item], 1, true, listener);
						}});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		}

		@Override
		public void clickHubStart(View view){
			main.suspend_norelease = true;
			Dashboard.open(0);
		}

		public void onActivityResume() {			

			// When both flags are set (a pause happened after the last resume), isResume is
			// cleared so this resume runs; isPause itself is never reset here.
			if(isPause && isResume)
				isResume = false;

			if(!isResume) {
				mGlView.onResume();
				// When isFocusFalse is set, the GL view still resumes but main.onFunctionResume is
				// skipped.
				if(!isFocusFalse)
					main.onFunctionResume();
				if(isActivateHackApp()) {
					ShowDialogBeforeExit("Memory Hack Application Detected",
							getResources().getString(R.string.util_context));
				
				}

				isResume = true;
		
			}
		}

		public void onActivityPause() {
			// Mirrors onActivityResume: if both flags are set, isPause is cleared so this pause
			// takes effect; each pause sets isPause and leaves isResume alone.
			if(isResume && isPause)
				isPause = false;
			if(!isPause) {
				mGlView.onPause();
				main.onFunctionPause();
				isPause = true;
			}
		}

		public static void showProgressDialog()
		{
			try 
			{ 
				// Dialog work is posted to the UI thread so callers on other threads can use this;
				// the single dialog is created on first use and reused afterwards.
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if (mProgressDialog == null) {
							mProgressDialog = new ProgressDialog(activity);
							mProgressDialog.setIndeterminate(true);
							mProgressDialog.setMessage("请稍候...");
						} else {
							mProgressDialog.setMessage("请稍候...");
						}
						// Calling this twice in a row shows the dialog only once.
						if (!mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
					}
				});
			} 
			catch (Exception ex) 
			{ 
				ex.printStackTrace();
			} 
		}
		public ProgressDialog getProgressDialog(){
			return mProgressDialog;
		}
		public void purchaseLevel(){
			Log.i("testtest", "testtest:purchaseLevel");
			// Unlike purchaseItems, this calls order on the calling thread and does not check the
			// index first.
			purchase.order(activity, LEASE_PAYCODE[main.cache.select_item], 1, true, listener);
		}
		public void purchaseItems(){
			// A negative select_item orders nothing.
			if (main.cache.select_item >= 0) {
				try {
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							purchase.order(activity, LEASE_PAYCODE[main.cache.select_item], 1,
									true, listener);
						}});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		public void purchaseItemsComplete(){
			// The cache is always told about the completion; the popup and upgrade refresh below
			// apply only to items outside the six direct-order indexes.
			main.cache.purchaseItemComplete();
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {

				}});
			if(main.cache.select_item!=5&&main.cache.select_item!=7&&main.cache.select_item!=8&&main.cache.select_item!=10&&main.cache.select_item!=11&&main.cache.select_item!=13){
				// Indexes 17, 18 and 19 additionally hide main.talk before the popup.
				if(main.cache.select_item==17||main.cache.select_item==18||main.cache.select_item==19){
					main.talk.hide();
				}
				main.popup.show(8);
				// These flags ask main.upgrade to refresh its gold/star and unit description
				// displays.
				main.upgrade.updateGoldAndStar = true;
				main.upgrade.updateUnitDesc = true;
			}
		}

		/**
		 * Static so outside code can call it through the shared main reference.
		 */
		public static void sendShareWeiboBonus() {
			System.out.println("start sendShareWeiboBonus");
			main.cache.shareWeiboBonus();

			System.out.println("end sendShareWeiboBonus");
		}

		public static void show_weibo() {
					weiboEntry.showWeiboView();	
		}

		/**
		 * Writes "1" under Hub_First_Upload; getFirstHubLogin returns "n/a" until this has run
		 * once.
		 */
		public void saveFirstHubLogin(Context context) {
			SharedPreferences tokenPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = tokenPrefs.edit();
			edit.putString("Hub_First_Upload", "1");
			edit.commit();
		}

		public String getFirstHubLogin() {
			// Reads through the static context rather than a parameter, so it requires onCreate to
			// have run.
			SharedPreferences tokenPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			return tokenPrefs.getString("Hub_First_Upload", "n/a");
		}


		/**
		 * Stores whatever main.HUB_UID holds at the moment of the call.
		 */
		public void saveLastHubLogin(Context context) {
			SharedPreferences tokenPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = tokenPrefs.edit();
			edit.putString("Hub_Save_UID", main.HUB_UID);
			edit.commit();
		}

		public String getLastHubLogin() {
			SharedPreferences tokenPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			return tokenPrefs.getString("Hub_Save_UID", "n/a");
		}

		public InputFilter filterAlphaNum = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Accepts the inserted text only if every character is an ASCII letter or digit, a
				// Hangul compatibility jamo (U+3131 to U+3163) or a Hangul syllable (U+AC00 to
				// U+D7A3); the whole source is tested, so pasting "ab!" drops all three
				// characters.
				Pattern ps = Pattern.compile("^[a-zA-Z0-9\u3131-\u3163\uAC00-\uD7A3]*$");
				if(ps.matcher(source).matches()) {
					return source;
				} else {
					// Returning an empty string replaces the entire insertion.
					return "";	
				}
			}
		};

		public InputFilter filterKor = new InputFilter() {
			  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			   Pattern ps = Pattern.compile("^+$");
			   if(ps.matcher(source).matches()) {
			    return source;
			   } else {
			    return "";  
			   }
			  }
			 };
	}
