package TalviRio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.module.inapp.InApp;
import com.daldavel.notice.DaldavelNotice;
import com.daldavel.present.PresentSocket;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's view and loop: a GLSurfaceView that is its own Renderer. CreateMain keeps the build's
 * values, makes every scene and overlay, loads the art and opens the title menu. Touches are queued
 * and handled on the GL thread at the start of the next frame, so the game runs in one thread.
 * GameState: 3 title menu, 5 stage map, 9 ranking.
 */
public class MainClass extends GLSurfaceView implements GLSurfaceView.Renderer, SensorEventListener {
	public static InApp inApp;
	public static InApp.TargetCallback targetCB;

	public int WIDTH = 800, HEIGHT = 480;
	public Context mContext;
	public purchaseActivity activity;
	public int gCarrier, gLanguage, gSDK_VERSION;
	public String gVERSION, gMDN, gUDID;
	public boolean gVERSION_FREE;
	public int GameState;
	public int mx, my;
	// [0] sound, 1 on
	public int[] optdat = {1};
	public String[] MCStr;

	public boolean isOnlyChina, isInitialized, isTargetSelect, isLebiPurcharse, isPurchasing, cachePopup;
	public boolean isHubLogin, suspend_norelease;
	public int agoBillingMarket;
	public String HUB_UID = "", HUB_DID = "", HUB_SESSIONKEY = "", HUB_NICK = "";
	public final String HUB_TMP_UID = "hub_uid", HUB_TMP_DID = "hub_did", HUB_TMP_SESSIONKEY = "hub_sessionkey";
	public String Save_Filename = "Save", Convert_Filename = "Convert", save_and_Filename = "save_and";
	public String data_Filename = "data", hash_Filename = "hash", exist_Filename = "exist";

	public ProgressBar loadingBar;
	public EditText nameBox;
	public ImageButton hubButton;

	public ImgProcess im;
	public CommonUtil cutil;
	public UserData ud;
	public TitleImage title;
	public GameImage game;
	public SCENE_Menu menu;
	public SCENE_RANK rank;
	public SCENE_Map map;
	public SCENE_Upgrade upgrade;
	public SCENE_Pause pause;
	public CacheShop cache;
	public Popup popup, popupsmall, talk, cacheAsk;
	public DaldavelNotice daldavelNotice;
	public PresentSocket soc;

	final ArrayList<int[]> touches = new ArrayList<int[]>();
	final Handler uiHandler = new Handler(Looper.getMainLooper());
	SoundPool sound;
	int[] sndId = new int[2], bgmId = new int[1];
	int sndStream, bgmStream, bgmNo;

	public MainClass(Context context) {
		super(context);
		setRenderer(this);
	}

	public void CreateMain(Context context, purchaseActivity pAct, int carrier, int country, String version, boolean free) {
		mContext = context;
		activity = pAct;
		gCarrier = carrier;
		gLanguage = country;
		gVERSION = version;
		gVERSION_FREE = free;
		gSDK_VERSION = Build.VERSION.SDK_INT;
		String mdn = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		gMDN = mdn == null ? "" : mdn;
		gUDID = md5((Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + context.getPackageName()).getBytes());
		MCStr = context.getResources().getStringArray(R.array.mc_str);

		im = new ImgProcess(context);
		cutil = new CommonUtil();
		ud = new UserData();
		title = new TitleImage(im);
		game = new GameImage(im);
		menu = new SCENE_Menu(this);
		rank = new SCENE_RANK(this);
		rank.url = PreferenceManager.getDefaultSharedPreferences(context).getString("rank_url", rank.url);
		map = new SCENE_Map(this);
		upgrade = new SCENE_Upgrade();
		pause = new SCENE_Pause(this);
		cache = new CacheShop(this);
		popup = new Popup(this, R.array.popup);
		popupsmall = new Popup(this, R.array.popup_small);
		// a new game over a save starts the same way as one without a save
		popupsmall.ask[0] = () -> {
			NewGame();
			menu.fadeOut.set(1, 0, 0);
		};
		talk = new Popup(this, 0);
		cacheAsk = new Popup(this, 0);
		daldavelNotice = new DaldavelNotice();
		soc = new PresentSocket();
		if (!isOnlyChina) {
			inApp = new InApp(pAct, this::purchaseResult);
			targetCB = this::targetSelected;
			isInitialized = true;
		}

		try (FileInputStream in = context.openFileInput("option")) {
			optdat[0] = in.read();
		} catch (IOException e) {
			// no options saved yet: the defaults stay
		}
		sound = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sound.setOnLoadCompleteListener((pool, id, status) -> {
			if (id == bgmId[bgmNo] && bgmStream == 0)
				LoadSnd(true, bgmNo, 1, 0);
		});
		for (int i = 0; i < sndId.length; i++)
			sndId[i] = loadSound("snd/" + i + ".wav");
		bgmId[0] = loadSound("snd/bgm0.wav");

		daldavelNotice.newsBannerShow();
		setHubButtonVisible(true, true);
		NextScene(3);
		LoadSnd(true, 0, 1, 0);
	}

	int loadSound(String asset) {
		try (AssetFileDescriptor fd = mContext.getAssets().openFd(asset)) {
			return sound.load(fd, 1);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(byte[]... parts) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			for (byte[] p : parts)
				md.update(p);
			StringBuilder sb = new StringBuilder();
			for (byte v : md.digest())
				sb.append(String.format("%02x", v));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	//======================================================= billing answers
	void targetSelected(int market) {
		isTargetSelect = true;
		agoBillingMarket = market;
		isLebiPurcharse = market == 8;
		setLoadingBar(0);
	}

	/** A bought or restored product: paid applies the item that carries its product id. */
	void purchaseResult(boolean paid, String productId) {
		if (paid) {
			for (String[] pids : new String[][] {StoreInfo.Item_PID, StoreInfo.Lebi_PID, StoreInfo.China_Lebi_PID}) {
				int item = Arrays.asList(pids).indexOf(productId);
				if (item >= 0)
					cache.select_item = item;
			}
			cache.purchaseItemComplete();
		}
		isPurchasing = false;
	}

	//======================================================= scenes
	public void NextScene(int state) {
		GameState = state;
		switch (state) {
		case 3:
			menu.init();
			SensorStatusChange(true);
			break;
		case 5:
			map.updateBottomText = true;
			break;
		case 9:
			rank.Load();
			break;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		im.ResetTextures();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		im.SetScreen(w, h);
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		ArrayList<int[]> events;
		synchronized (touches) {
			events = new ArrayList<int[]>(touches);
			touches.clear();
		}
		for (int[] e : events)
			touch(e[0], e[1], e[2]);

		GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
		switch (GameState) {
		case 3:
			menu.SCENE_Play();
			break;
		case 5:
			// the map and the shop over it draw around the screen centre
			GLES10.glPushMatrix();
			GLES10.glTranslatef(400, 240, 0);
			map.SCENE_Play();
			cache.SCENE_Play();
			GLES10.glPopMatrix();
			break;
		case 9:
			rank.SCENE_PLAY();
			break;
		}
		if (GameState != 5)
			cache.SCENE_Play();
		if (cachePopup && !cacheAsk.isShow())
			cacheAsk.open(mContext.getString(R.string.cache_confirm, mContext.getResources().getStringArray(R.array.cache_item)[cache.select_item]),
					() -> activity.runOnUiThread(() -> activity.purchase(StoreInfo.Item_PID[cache.select_item])));
		cacheAsk.draw();
		talk.draw();
		popup.draw();
		popupsmall.draw();
	}

	/** The shown overlay takes the touch, else the shop, else the scene. */
	void touch(int act, int x, int y) {
		if (popupsmall.isShow())
			popupsmall.touch(act, x, y);
		else if (popup.isShow())
			popup.touch(act, x, y);
		else if (talk.isShow())
			talk.touch(act, x, y);
		else if (cacheAsk.isShow()) {
			cacheAsk.touch(act, x, y);
			cachePopup = cacheAsk.isShow();
		} else if (cache.check)
			cache.SCENE_TOUCH(act, x, y);
		else if (GameState == 3)
			menu.SCENE_Touch(act, x, y);
		else if (GameState == 5)
			map.SCENE_Touch(act, x, y);
		else if (GameState == 9)
			rank.SCENE_TOUCH(act, x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		synchronized (touches) {
			touches.add(new int[] {e.getActionMasked(), (int) (e.getX() * WIDTH / getWidth()), (int) (e.getY() * HEIGHT / getHeight())});
		}
		return true;
	}

	/** Back closes the shown overlay, the shop or a menu mini scene; at the title menu it lets the activity close. */
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return true;
		if (popupsmall.isShow())
			popupsmall.hide();
		else if (popup.isShow())
			popup.hide();
		else if (talk.isShow())
			talk.hide();
		else if (cachePopup) {
			cacheAsk.hide();
			cachePopup = false;
		} else if (cache.check) {
			cache.hide();
			isPurchasing = false;
		} else if (GameState == 3 && menu.miniScene != SCENE_Menu.MINISCENE_MENU) {
			if (menu.miniScene == SCENE_Menu.MINISCENE_CONFIG)
				SaveOption();
			menu.miniScene = SCENE_Menu.MINISCENE_MENU;
			daldavelNotice.newsBannerShow();
			setHubButtonVisible(true, true);
		} else
			return GameState == 3;
		return false;
	}

	//======================================================= saves
	byte[] read(String name) throws IOException {
		byte[] b = new byte[(int) mContext.getFileStreamPath(name).length()];
		try (DataInputStream in = new DataInputStream(mContext.openFileInput(name))) {
			in.readFully(b);
		}
		return b;
	}

	void write(String name, byte[] b) throws IOException {
		try (FileOutputStream out = mContext.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(b);
		}
	}

	public void SaveGame() {
		try {
			byte[][] f = ud.toBytes();
			write(Save_Filename, f[0]);
			write(data_Filename, f[1]);
			write(hash_Filename, md5(f[0], f[1]).getBytes());
			write(exist_Filename, new byte[] {1});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Whether a save exists whose hash matches; with check false it is also loaded into ud. */
	public boolean LoadGame(boolean check) {
		if (!mContext.getFileStreamPath(exist_Filename).exists())
			return false;
		try {
			byte[] s = read(Save_Filename), d = read(data_Filename);
			if (!md5(s, d).equals(new String(read(hash_Filename))))
				return false;
			if (!check)
				ud.fromBytes(s, d);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void NewGame() {
		ud.reset();
	}

	public void SaveOption() {
		try {
			write("option", new byte[] {(byte) optdat[0]});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//======================================================= sound
	/** Effect no, when the sound option is on. */
	public void PlaySnd(int no, boolean loop) {
		if (optdat[0] == 1)
			sndStream = sound.play(sndId[no], 1, 1, 1, loop ? -1 : 0, 1);
	}

	/** Starts music track no (an effect when music is false), looping when loop is 1, if the sound option is on. */
	public void LoadSnd(boolean music, int no, int loop, int priority) {
		if (!music) {
			PlaySnd(no, loop == 1);
			return;
		}
		bgmNo = no;
		if (optdat[0] == 1)
			bgmStream = sound.play(bgmId[no], 1, 1, priority, loop == 1 ? -1 : 0, 1);
	}

	public void StopSnd(boolean music) {
		sound.stop(music ? bgmStream : sndStream);
		if (music)
			bgmStream = 0;
	}

	//======================================================= host
	/** The shown GL view pauses with the activity; sound keeps on while the hub or market is over it. */
	public void onFunctionPause() {
		onPause();
		if (!suspend_norelease)
			sound.autoPause();
	}

	public void onFunctionResume() {
		onResume();
		suspend_norelease = false;
		sound.autoResume();
	}

	/** Leaving the app keeps the progress of a game in play. */
	public void onFunctionStop() {
		if (GameState == 5)
			SaveGame();
	}

	public void setLoadingBar(int show) {
		uiHandler.post(() -> loadingBar.setVisibility(show == 1 ? View.VISIBLE : View.GONE));
	}

	/** Shows or hides the hub button, posted to the UI thread when post is set. */
	public void setHubButtonVisible(boolean visible, boolean post) {
		Runnable r = () -> hubButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (post)
			uiHandler.post(r);
		else
			r.run();
	}

	/** Opens the hub's sign-in, as the hub button does. */
	public void hub_join() {
		suspend_norelease = true;
		Dashboard.open(0);
	}

	/** The menu's backdrop follows the tilt while the sensor is on. */
	public void SensorStatusChange(boolean on) {
		SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (on && acc != null)
			sm.registerListener(this, acc, SensorManager.SENSOR_DELAY_GAME);
		if (!on) {
			sm.unregisterListener(this);
			mx = my = 0;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent e) {
		mx = (int) (e.values[1] * 12);
		my = (int) (e.values[0] * 12);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
