/*
 * Hosts the game's main screen. It builds the MainClass game object, wires its views, and passes
 * lifecycle, key and purchase events to it. On creation it also initializes the hub SDK, restores
 * the previous login from a stored uid, did and session key, and keeps main's login fields in step
 * with the hub's login and logout callbacks. A pair of flags turns the overlapping resume and
 * pause signals from onResume, onPause and window focus into one alternating resume/pause
 * sequence. At creation, on each real resume and on each focus gain, it scans running processes
 * for a fixed package list; on a match it shows a notice and exits after three seconds.
 */
package com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common;

import TalviRio.MainClass;
import TalviRio.R;
import TalviRio.StoreInfo;
import TalviRio.purchaseActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class TalviRioActivity extends purchaseActivity implements LGUArmListener{
	Activity activity;
	Context context;
	MainClass main;
	GLSurfaceView mGlView;
	/**
	 * These build settings go to main.CreateMain in onCreate. Carrier is also passed to
	 * StoreInfo.getAPPID when an order key is built, and onlyChina is copied to main.isOnlyChina,
	 * which picks the Lebi product table in purchase.
	 */
	final static boolean VER_FREE = true;
	final static int COUNTRY = 0;
	final static String VERSION = "1.0.4";
	final static int Carrier = 0xA005;
	final static boolean onlyChina = false;
	
	final static boolean ARM = false;


	private LGUArmManager armManager;
	private String msg;

	
	boolean isGusetsLogin = false;
	/**
	 * While true, onActivityResume still resumes the GL view but skips main.onFunctionResume.
	 */
	boolean isFocusFalse = false;
	/**
	 * isPause and isResume record whether onActivityPause or onActivityResume ran last, so a
	 * second call of the same kind does nothing; see the trace in onActivityResume.
	 */
	boolean isPause = false;
	boolean isResume = false;
	/**
	 * True between onPause and onResume, so focus changes that arrive while the activity is paused
	 * do not resume the game.
	 */
	boolean isActivityPause = false;

	// Accepts only letters, digits and Hangul
	public InputFilter filterAlphaNum = new InputFilter()
	{
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			// The whole inserted chunk must match, so pasting "ab!" is rejected entirely rather
			// than trimmed to "ab". Returning the empty string drops the insertion, and returning
			// source keeps it unchanged.
			Pattern ps = Pattern.compile("^[a-zA-Z0-9\u3131-\u3163\uac00-\ud7a3]*$");
			if(!ps.matcher(source).matches())
			{
				return "";
			}
			return source;
		}
	};

	public InputFilter filterKor = new InputFilter()
	{
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			Pattern ps = Pattern.compile("^+$");
			if(!ps.matcher(source).matches())
			{
				return "";
			}
			return source;
		}
	};

	/**
	 * Returns true when any running process name equals one of the listed names exactly; an empty
	 * process list gives false.
	 */
	public boolean isActivateHackApp()
	{		
		String hackAppPackageName[] = {"com.cih.gamecih","com.cih.game_cih","cn.luomao.gamekiller",
										"cn.maocai.gamekiller","idv.aqua.bulldog","com.google.android.gg"};
		
	    ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
	    List< ActivityManager.RunningAppProcessInfo > runningTask = am.getRunningAppProcesses();
	     
	    for(int i=0; i<runningTask.size(); i++ ){
	    	for(int j=0; j<hackAppPackageName.length; j++){
		    	if(runningTask.get(i).processName.compareTo(hackAppPackageName[j]) == 0){
		    		return true;			    		
		    	}
	    	}
	    }
		return false;
	}

	/**
	 * Whatever the user does, a separate thread sleeps three seconds and then ends the whole
	 * process. The dialog has no buttons, and an interrupted sleep still reaches System.exit.
	 */
	public void ShowDialogBeforeExit(String title, String message)
	{
		AlertDialog.Builder resultDialog = new AlertDialog.Builder(this);
		resultDialog.setTitle(title);
		resultDialog.setMessage(message);
		resultDialog.create();
		resultDialog.show();

		Thread delayThread = new Thread()
		{
			public void run()
			{
				try{
					Thread.sleep(3000);
				}catch(Exception e){
					e.printStackTrace();
				}
				System.exit(0);
			}
		};
		
		delayThread.start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){

    	super.onWindowFocusChanged(hasFocus);
		// Checking on each focus gain catches a listed app that was started while the game was in
		// the background. The resume call after it does nothing if onResume has already resumed.
		if(hasFocus && isActivateHackApp())
		{
			ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));
		}
		if(!isActivityPause) onActivityResume();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		context = getApplicationContext();
		activity = this;		
		// main is created and configured before any view work, because the widgets below are
		// stored in its fields and the hub callbacks read its key names.
		main = new MainClass(this);
		main.isOnlyChina = onlyChina;
		main.CreateMain(this, this, Carrier, COUNTRY, VERSION, VER_FREE);
	
		mGlView = new GLSurfaceView(this);    		
    	// main is the renderer here and is also the view added to the frame below; mGlView is used
    	// later only through its onResume and onPause calls.
    	mGlView.setRenderer(main);

    	setContentView(R.layout.main);
    	FrameLayout frame = (FrameLayout)findViewById(R.id.surfaceframe);
    	frame.addView(main);    	
    	
    	// The loading bar, name box and hub button start hidden and are stored on main so the game
    	// code can reach them.
    	main.loadingBar = (ProgressBar)findViewById(R.id.progressBar1);
    	main.loadingBar.setVisibility(View.GONE);

		main.nameBox = (EditText)findViewById(R.id.name_box);
		main.nameBox.setVisibility(View.GONE);
		// Name input keeps the character filter above and is capped at 6 characters.
		main.nameBox.setFilters(new InputFilter[]{filterAlphaNum, new InputFilter.LengthFilter(6)});

		main.hubButton = (ImageButton)findViewById(R.id.com2ushubbutton);
		main.hubButton.setVisibility(View.GONE);
        
		setVisible(true);

		if(isActivateHackApp())
		{
			ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));
		}
		
		HashMap<String, Object> options = new HashMap<String, Object>();
		
		CSHubSettings settings = new CSHubSettings(this, "2171", getPackageName(), options);
		
		CSHubDelegate delegate = new CSHubDelegate()
		{
			@Override
			public void userLoggedIn (CurrentUser user)
			{
				System.err.println("Dashboard userLoggedIn Callback");
				/*
				---------------------------------------------------------------------------------------------
				Save user's login information.
				---------------------------------------------------------------------------------------------
				*/

				if(!Dashboard.isOpen())
				{
					Notification.playWelcome(user.nickname, null);
				}
				
				// uid, did and session key are saved under main's key names so the session-key
				// login in onCreate can restore this login on the next launch.
				HashMap<String, String> kvp = new HashMap<String, String>();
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
			
				// With both flags set, owned items are restored and the Lebi balance is fetched on
				// a new thread; updateLebiCoin is raised only after lebiCoin has been assigned.
				if(main.isTargetSelect && main.isLebiPurcharse)
				{
					InApp.iapRestoreItem(main.HUB_UID);

					Thread lebiThread = new Thread()
					{
						public void run()
						{
							main.cache.lebiCoin = InApp.iapRequestBalance(main.HUB_UID);
							main.cache.updateLebiCoin = true;
						}
					};
					lebiThread.start();
				}			
			}
			@Override
			public void userLoggedOut (User oldUser)
			{
				System.err.println("Dashboard userLoggedOut Callback");
				
				/*
				---------------------------------------------------------------------------------------------
				Proceeds after a logout success event.
				---------------------------------------------------------------------------------------------
				*/
				
				LocalStorage.removeDataValueWithKey(context, main.HUB_TMP_UID, main.HUB_TMP_DID, main.HUB_TMP_SESSIONKEY);
				main.HUB_DID = "";
				main.HUB_UID = "";
				main.HUB_SESSIONKEY = "";
				main.HUB_NICK = "";
				main.isHubLogin = false;
			}
		
			@Override
			public void onDashboardAppear()
			{
				System.err.println("Dashboard Open Callback");
			}
			@Override
			public void onDashboardDisappear() 
			{
				System.err.println("Dashboard Close Callback");
			}
		};
			
		CSHub.initialize(this, settings, delegate);
		AsyncSessionKeyLogin asyncSessionKeyLogin = new AsyncSessionKeyLogin(this, new AsyncDelegateSessionKeyLogin() {			
			// On success main gets the same login fields as in userLoggedIn, but items are
			// restored whatever the purchase flags are; only the balance fetch depends on them.
			public void onSuccess(CurrentUser user) 
			{
				main.isHubLogin = true;
				main.HUB_UID = user.uid;
				main.HUB_DID = user.did;
				main.HUB_SESSIONKEY = user.sessionkey;
				main.HUB_NICK = user.nickname;	
				
				InApp.iapRestoreItem(main.HUB_UID);

				if(main.isTargetSelect && main.isLebiPurcharse)
				{
					Thread lebiThread = new Thread()
					{
						public void run()
						{
							main.cache.lebiCoin = InApp.iapRequestBalance(main.HUB_UID);
							main.cache.updateLebiCoin = true;
						}
					};
					lebiThread.run();
				}
			}
			
			public void onFail(Object object, String code, String msg)
			{
				return ;
			}
		});
		
		// These are the values saved by userLoggedIn on an earlier run; on a first launch or after
		// logout they are not stored.
		HashMap<String, String> kvp = LocalStorage.getHashDataValueWithKey(context, main.HUB_TMP_UID, main.HUB_TMP_DID, main.HUB_TMP_SESSIONKEY);
		String uid = kvp.get(main.HUB_TMP_UID);
		String did = kvp.get(main.HUB_TMP_DID);
		String sessionKey = kvp.get(main.HUB_TMP_SESSIONKEY);
		
		asyncSessionKeyLogin.request(uid, did, sessionKey);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// main sees each key first. Only when it returns true does the default Activity handling
		// run; otherwise that handling is skipped and false is returned.
		if ( main.onKeyDown(keyCode, event) )
			return super.onKeyDown (keyCode, event);
	    return false;
	}
	
	
    @Override
    public void onStop(){
    	super.onStop();
    	
    	main.onFunctionStop();
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	
    	// The in-app module is torn down only if main reports it was initialized.
    	if( main.isInitialized )
			InApp.iapUninitialize();
    }
    
    @Override
    public void onRestart(){
    	super.onRestart();
    }
    @Override

    protected void onResume()
    {
    	super.onResume();
    	
		if( main.isInitialized )
			MainClass.inApp.onActivityPaused();

		onActivityResume();
		isActivityPause = false;
    }
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
    	if( main.isInitialized )
    		MainClass.inApp.onActivityResumed();

    	// isActivityPause is set after the pause, so focus changes that arrive while paused cannot
    	// resume the game.
    	onActivityPause();
    	isActivityPause = true;
    }

	public void onArmResult()
	{
		// The only silent case is netState 1 with resCode 1. Any other resCode under netState 1,
		// or any other netState, stores resMsg and shows dialog 0.
		int res = armManager.resCode;
		switch(armManager.netState)
		{
		case 1:
			if (res != 1)
			{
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

	protected Dialog onCreateDialog(int id) {
		// The dialog cannot be cancelled. Any key event on it, or the positive button, finishes
		// the activity, and its text is whatever msg held when it was built.
		return new AlertDialog.Builder(this).setIcon(R.drawable.icon)
				.setMessage(msg).setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface paramDialogInterface,
						int paramInt, KeyEvent paramKeyEvent) {
						TalviRioActivity.this.finish();
						return false;
					}
				}).setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						TalviRioActivity.this.finish();
					}
				}).create();
	}
	
	
	public void onActivityResume()
	{	
		// This reset lets a resume run again after a pause. Trace from both flags false: onResume
		// resumes and sets isResume; a focus gain then finds isResume true and does nothing;
		// onPause pauses and sets isPause; the next onResume sees both flags true, clears isResume
		// and resumes again.
		if(isPause && isResume)
		{
			isResume = false;
		}
		
		if(!isResume)
		{		
			if(main.isInitialized)
				MainClass.inApp.onActivityResumed();

			mGlView.onResume();

			if(!isFocusFalse)
			{
				main.onFunctionResume();
			}

			// The process check repeats on every real resume.
			if(isActivateHackApp())
			{
				ShowDialogBeforeExit("Memory Hack Application Detected", getResources().getString(R.string.util_context));				
			}
			
			isResume = true;
		}
	
	}
		
	public void onActivityPause()
	{
		// This mirrors the reset in onActivityResume: once a resume has run, a pause is allowed
		// again, and a second pause in a row is skipped.
		if(isResume && isPause)
		{
			isPause = false;
		}

		if(!isPause)
		{		
			if(main.isInitialized)
				MainClass.inApp.onActivityPaused();

			mGlView.onPause();
			main.onFunctionPause();
			
			isPause = true;			
		}		
	}
	
	
	/**
	 * Numeric item purchases do nothing; only the String overload buys.
	 */
	@Override
	public void purchase(int itemNo){
		
	}
	 
	@Override
    public void purchase(String itemID){
		
		// For billing market 8 without a hub login, no purchase starts and the user is offered the
		// dashboard instead; main.cachePopup is cleared as soon as the prompt is shown.
		if(main.agoBillingMarket == 8 && !main.isHubLogin)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("Hub登录")
				.setMessage("乐币支付需要登录Com2uS Hub, 您现在就登录吗?")
				.setPositiveButton(main.MCStr[1], new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// suspend_norelease is raised before the dashboard opens, as in
						// clickHubStart.
						main.suspend_norelease = true;
						Dashboard.open(0);
						return;
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});		
			builder.show();
			main.cachePopup = false;
		}
		else
		{
			String UDID = null;
			
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			if( UDID == null || UDID.equals("NULLERROR"))
			{
				// A null device id becomes the literal NULLERROR so the order key can still be
				// built.
				UDID = telephonyManager.getDeviceId();
				if( UDID == null )
				{
					UDID = "NULLERROR";
				}
			}
			
			// The order key is the device id, then the current time in milliseconds, then the app
			// id for this carrier. For example, a null device id and a clock of 12345 give
			// NULLERROR12345 followed by the app id.
			String orderKey = UDID+String.valueOf(System.currentTimeMillis())+StoreInfo.getAPPID(true, Carrier);
			
			// isPurchasing is set and the store is started before the buy call.
			main.isPurchasing = true;
			InApp.iapStoreStart();
			
			// Lebi purchases ignore itemID, take the product id for main.cache.select_item from
			// the table, and bill it to the hub uid; the China table is used when isOnlyChina is
			// set. Other purchases buy itemID with an empty user id. Each buys a quantity of 1.
			if(main.isLebiPurcharse)
			{
				if(main.isOnlyChina)
					InApp.iapBuyItem(StoreInfo.China_Lebi_PID[main.cache.select_item],1, main.HUB_UID, orderKey);
				else
					InApp.iapBuyItem(StoreInfo.Lebi_PID[main.cache.select_item],1, main.HUB_UID, orderKey);	
			}
			else
				InApp.iapBuyItem(itemID, 1,"",orderKey);
		}
	}

	@Override
	public void clickHubStart(View view)
	{
		// Opens the hub dashboard with suspend_norelease raised, the same way the login prompt in
		// purchase does.
		main.suspend_norelease = true;
		Dashboard.open(0);
	}

}
