/*
 * Runs the title menu scene. SCENE_Play draws a parallax background, the top-menu buttons for the
 * current phase, and then any open mini-scene (help, config or rank); it also advances a fade-out
 * that hands control to scene 5. SCENE_Touch routes each touch by miniScene to TouchMenu,
 * TouchHelp, the pause screen's handler or the rank icon grid. Drawing fills the ui and iconButton
 * rectangles through DrawTouch, and touch handling hit-tests those same rectangles, so a tap acts
 * on whatever the last frame drew. Text textures are rebuilt on demand: a handler sets
 * createHelpDesc or createRankDesc, and the next draw regenerates the texture and clears the flag.
 */
package TalviRio;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.threekingdomdefense2.normal.freefull.mm.cn.android.common.TalviRioActivity;

import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

public class SCENE_Menu {
	public static final int MENU_GAME_NEWGAME = 1;
	public static final int MENU_GAME_CONTINUE = 2;
	public static final int MENU_TOP = 0;
	/**
	 * Values of miniScene; MENU is 0, so a new instance starts on the menu.
	 */
	public static final int MINISCENE_MENU = 0;
	public static final int MINISCENE_HELP = 1;
	public static final int MINISCENE_CONFIG = 2;
	public static final int MINISCENE_RANK = 3;
	
	/**
	 * Highest help page number, set per language in the constructor; TouchHelp keeps page within
	 * 2..HELPPAGE, wrapping at both ends.
	 */
	public int HELPPAGE;
	
	/**
	 * Current help page; starts at 2 and is only moved by TouchHelp's wrap logic.
	 */
	int page = 2; //default
	
	/**
	 * Selects the top-menu button set: 0 is the main list, 1 is shown when no save loaded, 2 when
	 * a save loaded (continue, popup, back).
	 */
	int phase;
	int miniScene;
	boolean continueFlag = false;
	
	/**
	 * Filled in the constructor; createHelpString reads indexes up to 69, so the length must stay
	 * 70.
	 */
	String MenuStr[] = new String[70];
	
	MainClass main;
	ImgProcess im;
	int WIDTH, HEIGHT;
	/**
	 * ui holds up to 20 button hit areas and is zeroed every frame; iconButton has one area per
	 * rank icon, 41 in all.
	 */
	Rect ui[], iconButton[];
	/**
	 * Index 0 holds the help page counter, 1 the help title, 2 the help body.
	 */
	TextureEx txtImg[];
	/**
	 * The create flags ask the next draw to rebuild a text texture, so text is generated once per
	 * change rather than every frame.
	 */
	boolean buff, noticeCheck = true, createHelpDesc, createConfigDesc, createRankDesc;
	/**
	 * While check is true the screen darkens; its x value picks what happens when frame reaches
	 * 23.
	 */
	EffectAnimation fadeOut;
	String textStr, titleStr;
	/**
	 * Title animation counter kept in 0..27 by SCENE_Play.
	 */
	int tick;
	/**
	 * When set, DrawHelp frees all txtImg textures after drawing and requests garbage collection.
	 */
	boolean deleteTextTexture;
	//=======================================================
	//constructor
	//=======================================================
	public SCENE_Menu(MainClass mMain) {
		main = mMain;
		// Screen size is copied once, so main must have WIDTH and HEIGHT set before this scene is
		// built.
		im = main.im;
		WIDTH = main.WIDTH;
		HEIGHT = main.HEIGHT;
		
		ui = new Rect[20];
		iconButton = new Rect[41];
		// Every rectangle is allocated up front so SetTp and GetInRect never meet a null entry.
		for(int i=0; i<20; i++) ui[i] = new Rect();
		for(int i=0; i<41; i++) iconButton[i] = new Rect();
		
		txtImg = new TextureEx[10];
		// Allocates the texture slots that createHelpString later writes into.
		TextureEx.alloc(txtImg);
		
		fadeOut = new EffectAnimation();
		
		// menu strings are consecutive string resource ids
		for(int i=0; i<MenuStr.length; i++){
			MenuStr[i] = main.mContext.getString(2131296614 + i);
		}

		// Page counts must match the page cases in createHelpString: language 0 uses pages 2..15,
		// language 5 uses 2..6 and every other language 2..7.
		switch (main.gLanguage) {
		case 0:		HELPPAGE = 15;	break;
		case 5:		HELPPAGE = 6;	break;
		default:	HELPPAGE = 7;	break;
		}
	}
	//=======================================================
	//=======================================================
	public void init() {
		// continueFlag blocks every menu tap in TouchMenu, so it is cleared here; phase is left as
		// it was.
		miniScene = MINISCENE_MENU;
		continueFlag = false;
	}
	//=======================================================
	//=======================================================
	public void Load() {}
	//=======================================================
	//=======================================================
	public void Delete() {}
	//=======================================================
	//=======================================================
	public void DrawOption(float x, float y) {}
	//=======================================================
	//=======================================================
	private void createHelpString(){
		// Clearing the flag first makes this a one-shot rebuild; later frames skip straight
		// through until a handler requests another page.
		if(createHelpDesc){
			createHelpDesc = false;
			
			// Each language has its own page table mapping page numbers to string indexes; for
			// example language 5, page 5 uses strings 54 to 56.
			if(main.gLanguage == 0){
				switch(page){
				case 2:
					titleStr = MenuStr[0];
					textStr = MenuStr[1] + MenuStr[2] + MenuStr[3] + MenuStr[4] + MenuStr[5] + MenuStr[6];
					break;
					
				case 3:
					titleStr = MenuStr[7];
					textStr = MenuStr[8] + MenuStr[9] + MenuStr[10] + MenuStr[11];
					break;
					
				case 4:
					titleStr = MenuStr[12];
					textStr = MenuStr[13] + MenuStr[14] + MenuStr[15] + MenuStr[16] + MenuStr[17] + MenuStr[18];
					break;
					
				case 5:
					titleStr = MenuStr[19];
					textStr = MenuStr[20] + MenuStr[21] + MenuStr[22];
					break;
					
				case 6:
					titleStr = MenuStr[23];
					textStr = MenuStr[24] + MenuStr[25] + MenuStr[26] ;
					break;
					
				case 7:
					titleStr = MenuStr[27];
					textStr = MenuStr[28] + MenuStr[29] + MenuStr[30] + MenuStr[31] + MenuStr[32];
					break;
					
				case 8:
					titleStr = MenuStr[33];
					textStr = MenuStr[34] + MenuStr[35] + MenuStr[36] + MenuStr[37];
					break;
					
				case 9:
					titleStr = MenuStr[38];
					textStr = MenuStr[39] + MenuStr[40] + MenuStr[41] + MenuStr[42];
					break;
					
				case 10:
					titleStr = MenuStr[43];
					textStr = MenuStr[44];
					break;
					
				case 11:
					titleStr = MenuStr[45];
					textStr = MenuStr[46] + MenuStr[47];
					break;
					
				case 12:
					titleStr = MenuStr[48];
					textStr = MenuStr[49] + MenuStr[50] + MenuStr[51];
					break;
					
				case 13:
					// Carrier code 40964 shows a single-string page; every other carrier gets
					// strings 54 to 56.
					switch(main.gCarrier){
					
					case 40964:
						titleStr = MenuStr[ 52];
						textStr = MenuStr[53];
						break;

					default:
						titleStr = MenuStr[54];
						textStr = MenuStr[55] + MenuStr[56];
						break;
					}
					break;
					
				case 14:
					titleStr = "[" + MenuStr[57] + "/" + MenuStr[58] + "]";
					
					// The body starts with the version label and version, followed by a target
					// name chosen by carrier code; unlisted carriers get no name.
					textStr = MenuStr[57] + " : " + main.gVERSION + "$nnTarget : " ;
					
					switch(main.gCarrier){
					case 40962:
						textStr += "Olleh";
						if( !main.gVERSION_FREE ) textStr += " Plus";
						break;

					case 40961:
						textStr += "TStore";
						if( !main.gVERSION_FREE ) textStr += " Plus";
						break;

					case 40963:
						textStr += "Oz";
						if( !main.gVERSION_FREE ) textStr += " Plus";
						break;

						
					case 40964:
						textStr += "SamsungApps";
						if( !main.gVERSION_FREE ) textStr += " Plus";
						break;
						
					case 40965:
						textStr += "Google";
						if( !main.gVERSION_FREE ) textStr += " Plus";
						break;
					}
					
					// The support code is added only when the UDID has at least 32 characters, so
					// the four 8-character substrings cannot go out of range.
					if( !(main.gUDID == null || main.gUDID.length()<32)){
						textStr += "$nn$nnCS-CODE:$nn" + main.gUDID.substring(0, 8)+"-"+main.gUDID.substring(8, 16)+"-"+main.gUDID.substring(16, 24)+"-"+main.gUDID.substring(24, 32);
					}
					
					break;
					
				case 15:
					titleStr = "[" + MenuStr[59] + "]";
					textStr = MenuStr[60] + MenuStr[61];
					break;
					
				// Unknown pages produce empty title and body textures instead of stale text.
				default:
					titleStr = "";
					textStr = "";
					break;
				}
			}
			else if(main.gLanguage == 5){
				switch(page){
				case 2:
					titleStr = MenuStr[0];
					textStr = MenuStr[1] + MenuStr[2] + MenuStr[3] + MenuStr[4] + MenuStr[5] + MenuStr[6];
					break;
					
				case 3:
					titleStr = MenuStr[7];
					textStr = MenuStr[8] + MenuStr[9] + MenuStr[10] + MenuStr[11];
					break;
					
				case 4:
					titleStr = MenuStr[12];
					textStr = MenuStr[13] + MenuStr[14] + MenuStr[15] + MenuStr[16] + MenuStr[17] + MenuStr[18];
					break;
					
				case 5:
					titleStr = MenuStr[54];
					textStr = MenuStr[55] + MenuStr[56];
					break;
					
				case 6:
					titleStr = MenuStr[64];
					textStr = MenuStr[65] + MenuStr[66] + MenuStr[67] + MenuStr[68] + MenuStr[69];
					textStr = textStr + " V.C.M.";
					textStr += main.gVERSION;
					break;
					
				default:
					titleStr = "";
					textStr = "";
					break;
				}
			}
			else {
				switch(page){
				case 2:
					titleStr = MenuStr[0];
					textStr = MenuStr[1] + MenuStr[2] + MenuStr[3] + MenuStr[4] + MenuStr[5] + MenuStr[6];
					break;
					
				case 3:
					titleStr = MenuStr[7];
					textStr = MenuStr[8] + MenuStr[9] + MenuStr[10] + MenuStr[11];
					break;
					
				case 4:
					titleStr = MenuStr[12];
					textStr = MenuStr[13] + MenuStr[14] + MenuStr[15] + MenuStr[16] + MenuStr[17] + MenuStr[18];
					break;
					
				case 5:
					titleStr = MenuStr[38];
					textStr = MenuStr[39] + MenuStr[40] + MenuStr[41] + MenuStr[42];
					break;
					
				case 6:
					
					switch(main.gCarrier){
					case 40964:
						titleStr = MenuStr[52];
						textStr = MenuStr[53];
						break;

					default:
						titleStr = MenuStr[54];
						textStr = MenuStr[55] + MenuStr[56];
						break;
					}
					break;
					
				case 7:
					titleStr = "[" + MenuStr[57] + "/" + MenuStr[58] + "]";
					textStr = MenuStr[57] + " : " + main.gVERSION + "$nnTarget : " ;
					
					switch(main.gCarrier){
					case 40962:
						textStr += "Olleh";
						if( !main.gVERSION_FREE ) textStr += " Plus";
						break;

					case 40961:
						textStr += "TStore";
						if( !main.gVERSION_FREE ) textStr += " Plus";
						break;

					case 40963:
						textStr += "Oz";
						if( !main.gVERSION_FREE ) textStr += " Plus";
						break;

						
					case 40964:
						textStr += "SamsungApps";
						if( !main.gVERSION_FREE ) textStr += " Plus";
						break;
						
					case 40965:
						textStr += "Google";
						if( !main.gVERSION_FREE ) textStr += " Plus";
						break;
					}
					
					if( !(main.gUDID == null || main.gUDID.length()<32)){
						textStr += "$nn$nnCS-CODE:$nn" + main.gUDID.substring(0, 8)+"-"+main.gUDID.substring(8, 16)+"-"+main.gUDID.substring(16, 24)+"-"+main.gUDID.substring(24, 32);
					}
					
					break;
					
				default:
					titleStr = "";
					textStr = "";
					break;
				}
			}
			
			// Title is drawn at size 30 and body at 21, with the body wrapped to 512 pixels only
			// when wider.
			im.setTextSize(30);
			im.CreateTextOutLine(txtImg[1], "$30"+ titleStr);
			im.setTextSize(21);
			
			if(im.GetStringTextureWidth(textStr) > 512) im.SetTextWidth(512);
			im.CreateTextOutLine(txtImg[2], textStr);
			im.setTextSize(25);
			// Counter is shifted down by one, so with HELPPAGE 7 page 2 reads "1 / 6" and page 7
			// reads "6 / 6".
			im.CreateTextOutLine(txtImg[0], "$30" +(page-1) + " / " + (HELPPAGE-1));
		}
	}// fnc
	//==================================================
	public void DrawHelp(float x, float y) {
		// Called every frame while help is open; the rebuild is skipped unless a page change
		// requested it.
		createHelpString();
		
		im.DrawForcePos(main.game.gameImg[66], 0+x, HEIGHT/2-200, WIDTH, 400, 0);
		im.Draw(main.title.titleImg[4], 200, 45, 51);
		
		// Close button goes into ui[0] and the arrows into ui[1] and ui[2], the three areas
		// TouchHelp tests.
		im.DrawTouch(main.game.etcImg[20], 749+x, 80+y, 51, ui, 0, 0);

		switch(page){
		case 0:
			im.Draw(main.title.titleImg[31], WIDTH/2, HEIGHT/2, 51);
			break;
			
		case 1:
			im.Draw(main.title.titleImg[32], WIDTH/2, HEIGHT/2, 51);
			break;
			
		// Page 15 adds a picture, so the body is drawn lower than on other pages.
		case 15:
			im.Draw(main.title.titleImg[33], WIDTH/2, HEIGHT/2, 51);
			
			im.Draw(txtImg[1], WIDTH/2, HEIGHT/2-115, 51);
			
			im.Draw(txtImg[2], WIDTH/2, HEIGHT/2+105, 51);
			break;
			
		default:
			im.Draw(txtImg[1], WIDTH/2, HEIGHT/2-115, 51);
			im.Draw(txtImg[2], WIDTH/2, HEIGHT/2, 51);
			break;
		}
		

		im.DrawTouch(main.title.titleImg[34], 75, HEIGHT/2, 51, ui, 1, 0);
		im.DrawTouch(main.title.titleImg[35], 729, HEIGHT/2, 51, ui, 2, 0);
		
		im.Draw(txtImg[0], WIDTH/2, HEIGHT/2+172, 51);
		// Textures are freed only after this frame's draws have used them.
		if(deleteTextTexture){
			deleteTextTexture = false;
			im.DeleteTexture(txtImg);
			System.gc();
		}
	}
	//=======================================================
	private void TouchMenu(int Act, int x, int y) {
		int po;
		// Only action 0 is handled; other touch actions are ignored.
		if (Act == 0) {
			// Tests ui[0] through ui[5]; -1 means no button was hit.
			po = main.cutil.GetInRect(x, y, 0, 6, ui);
			// Taps are ignored while the fade runs or continueFlag is set, so a scene change
			// cannot be triggered twice.
			if (po == -1 || fadeOut.check || continueFlag)	return;
			main.PlaySnd(0,false);

			// Buttons 4 and 5 are handled before the phase switch and match no phase case, so they
			// only do their own action.
			if (po == 5) {
				System.out.println("weiboEntry.showWeiboView start");
				
				TalviRioActivity.show_weibo();
				
				System.out.println("weiboEntry.showWeiboView end");
			}
			if(po ==4) {
				String url = "http://shortlink.example/market/";
				// The target is built per carrier code; carrier 40965 skips the URL and opens the
				// hub dashboard, setting suspend_norelease before leaving the app.
				switch (main.gCarrier) {
				case 40961:
					url += "tstore.asp?aid=";
					if( main.gVERSION_FREE ) url += "TSTORE_FREE_AID";
					else url += "TSTORE_PLUS_AID";
					break;
				case 40962:
					url += "olleh_more.asp?aid=";
					if( main.gVERSION_FREE ) url += "OLLEH_FREE_AID";
					else url += "OLLEH_PLUS_AID";
					break;
				case 40963:
					url += "oz.asp?aid=";
					if( main.gVERSION_FREE ) url += "OZ_FREE_AID";
					else url += "OZ_PLUS_AID";
					break;

				case 40964:
					url = "http://m.publisher.example/r?c=1321";
					break;
				}
				if(main.gCarrier == 40965) {
					main.suspend_norelease = true;
					Dashboard.open(2);

				}else {
					Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					main.mContext.startActivity(it);
				}
			}
			//====================================================
			// MENU
			//====================================================
			switch (phase) {
			case 0:
				switch (po) {
				// A successful save load leads to phase 2 (continue offered); otherwise phase 1
				// offers only a new game. Banner and hub button are hidden while off the main
				// list.
				case 0:
					if(main.LoadGame(false)){
						phase = 2;
					}
					else{
						phase = 1;
					}
					
					main.daldavelNotice.newsBannerHide();
					main.setHubButtonVisible(false, true);
					break;
					
				case 1:
					miniScene = MINISCENE_CONFIG;
					main.pause.create = true;
					
					main.daldavelNotice.newsBannerHide();
					main.setHubButtonVisible(false, true);
					break;
					
				case 2:
					miniScene = MINISCENE_HELP;
					createHelpDesc = true;
					
					main.daldavelNotice.newsBannerHide();
					main.setHubButtonVisible(false, true);
					break;
					
				// Ranking needs a save; without a hub login it starts joining instead. After login
				// it reloads, recalculates the score and opens the rank grid, resetting the chosen
				// icon to 0 with a message if it is not unlocked (unit below 3, the same rule
				// DrawRankSelect uses).
				case 3:
					if(main.LoadGame(true)){
						if(!main.isHubLogin){
							main.hub_join();
						}
						else{
							main.LoadGame(false);
							main.ud.calcScore();
							createRankDesc = true;
							miniScene = MINISCENE_RANK;
							if(main.ud.unit[main.ud.iconNo] < 3){
								main.ud.iconNo = 0;
								main.talk.show(0, 17, 17, MenuStr[63]);
							}
							
							main.daldavelNotice.newsBannerHide();
							main.setHubButtonVisible(false, true);
						}
					}
					else{
						// No save exists, so a small popup (id 12) is shown instead.
						main.popupsmall.show(12);
					}
					break;
				}
				break;
				
			case 1:
				switch (po) {
				case 0:
					main.daldavelNotice.newsBannerHide();
					main.setHubButtonVisible(false, true);
					
					// Starts a new game and begins a fade whose end saves the game (x 1).
					main.NewGame();
					main.menu.fadeOut.set(1,0 ,0);
					if(main.isTargetSelect){
						if(main.isLebiPurcharse && main.isHubLogin){
						}
					}
					break;
					
				case 1:
					phase = 0;
					main.daldavelNotice.newsBannerShow();
					main.setHubButtonVisible(true, true);
					break;
				}
				break;
				
			case 2:
				switch (po) {
				case 0:
					// Carrier code 40964 hides the connection and sends a present request before
					// continuing.
					if(main.gCarrier == 40964){
						main.soc.connectHide();
						main.soc.SendPresentRecvSamsung();
					}
					
					if(main.optdat[0] == 0){
						if(main.isTargetSelect){
							if(main.isLebiPurcharse && main.isHubLogin){
							}
						}
					}
					
					// Fade with x 0 prepares the map state when it finishes.
					fadeOut.set(0, 0, 0);
					break;
				case 1:
					main.popupsmall.show(0);
					break;

				case 2:
					phase = 0;
					main.daldavelNotice.newsBannerShow();
					main.setHubButtonVisible(true, true);
					break;
				}
				break;
			}// switch(phase)
		}
	}
	//========================================================
	private void TouchHelp(int Act, int x, int y) {
		int po;

		po = main.cutil.GetInRect(x, y, 0, 3, ui);
		// While a page rebuild is pending all taps are ignored, so every page change is drawn
		// before the next one is accepted.
		if (createHelpDesc)	return;
		if (po == -1 || Act != 0) return;
		
		main.PlaySnd(1,false);

		switch (po) {
		case 0:
			miniScene = MINISCENE_MENU;
			main.daldavelNotice.newsBannerShow();
			main.setHubButtonVisible(true, true);
			break;
			
		case 1:
			createHelpDesc = true;
			// Wraps in both directions: with HELPPAGE 7, going back from page 2 gives 7 and going
			// forward from 7 gives 2.
			if(--page < 2) page = HELPPAGE;
			break;
			
		case 2:
			createHelpDesc = true;
			if(++page > HELPPAGE) page = 2;
			break;
		}
	}
	//========================================================
	public void SCENE_Play() {
		// Zeroing all hit areas means only buttons drawn this frame can be hit.
		for (int i = 0; i < 20; i++)main.cutil.SetTp( ui[i], 0, 0, 0, 0);

		// Draw
		im.SetBlend(0);
		im.SetColor(0.9960785f, 1.0f, 0.8431373f);
		im.FillRectAlpha(0, 0, WIDTH, HEIGHT, 1);
		// Layers shift by mx and my divided by 6, 5, 4 or 3; with mx 60 they move 10, 12, 15 and
		// 20 pixels.
		im.DrawRateXY(main.title.backImg2[3], 509-(float)main.mx/6, 98+(float)main.my/6, 1, 1, 51);
		im.DrawRateXY(main.title.backImg2[2], 273.5f+(float)main.mx/5, 154+(float)main.my/5, 1, 1, 51);

		im.DrawRateXY(main.title.backImg1[3], -27.15f-(float)main.mx/4, 119.05f+(float)main.my/4, 0.985f, 0.985f, 51);
		im.DrawRateXY(main.title.backImg1[2], 737.45f+(float)main.mx/4, 246.65f+(float)main.my/4, 1.012f, 1.012f, 51);
		
		// The front layer follows vertical tilt only when my is positive.
		if(main.my > 0) im.DrawRateXY(main.title.backImg3[0], 390.4f+(float)main.mx/3, 330.45f+(float)main.my/3, 1.4f, 1.4f, 51);
		else im.DrawRateXY(main.title.backImg3[0], 390.4f+(float)main.mx/3, 330.45f, 1.4f, 1.4f, 51);
		
		switch (miniScene) {
		//========================================================
		case MINISCENE_MENU:
			if(main.gLanguage != 0) im.DrawRateXY(main.title.titleImg[8], 281, 180, 0.75f, 0.75f, 51);

			im.SetBlend(3);
			switch (main.gLanguage) {
			// tick/3 maps 0..27 onto frames 9 down to 0, each held for three frames; tick 27 shows
			// frame 0, then tick resets.
			case 0:		im.DrawRateXY(main.title.titleImg2[9-tick/3], 254, 220, 2.6f, 2.6f, 51);	break;
			default:	im.DrawRateXY(main.title.titleImg2[9-tick/3], 254, 220, 2.6649997f, 2.6649997f, 51);	break;
			}
			if (tick < 27)	tick++;
			else tick = 0;
			
			im.SetBlend(0);
			
			switch (main.gLanguage) {
			case 0:			
				im.DrawRateXY(main.title.titleImg[0], 254, 240, 0.65f, 0.65f, 51);
				im.DrawRateXY(main.title.titleImg[7], 386, 308, 0.65f, 0.65f, 51);
				break;
				
			case 5:
				im.DrawRateXY(main.title.titleImg[0], 254, 240, 0.65f, 0.65f, 51);
				break;
				
			default:					
				im.DrawRateXY(main.title.titleImg[0], 254, 240, 0.75f, 0.75f, 51);
				im.DrawRateXY(main.title.titleImg[7], 386, 308, 0.75f, 0.75f, 51);
				break;
			}
			
			// Menu buttons
			switch (phase) {
			case 0:
				im.DrawTouch(main.title.titleImg[2], 706, 140.35f, 51, ui, 0, 0);
				im.DrawTouch(main.title.titleImg[3], 703, 219.35f, 51, ui, 1, 0);
				
				im.DrawTouch(main.title.titleImg[4], 700, 297.35f, 51, ui, 2, 0);
				
				// no ranking button on the Samsung build
				if (main.gCarrier != 40964) {
					im.DrawTouch(main.title.titleImg[5], 697, 376.35f, 51, ui, 3, 0);
				}
				im.DrawTouch(main.title.titleImg[6], 95, 400, 51, ui, 4, 0);
				// This button is drawn only when the activity's entry field is non-null.
				if (TalviRioActivity.weiboEntry != null) im.DrawTouch(main.title.titleImg[9], 95, 330, 51, ui, 5, 0);
				
				break;
				//====================================================
			case 1:
				im.DrawTouch(main.title.titleImg[22], 706, 170.35f, 51, ui, 0, 0);
				
				im.DrawTouch(main.title.titleImg[24], 700, 249.35f, 51, ui, 1, 0);
				break;			
				//====================================================
			case 2:
				im.DrawTouch(main.title.titleImg[23], 703, 170.35f, 51, ui, 0, 0);
				
				im.DrawTouch(main.title.titleImg[22],  706, 249.35f, 51, ui, 1, 0);
				
				im.DrawTouch(main.title.titleImg[24],  700, 327.35f, 51, ui, 2, 0);
				break;
			}//====================================================
			break;
		}//main menu
		
		im.Draw(main.title.titleImg[1], WIDTH/2, 457, 51);
		
		//====================================================
		// MINI SCENE
		//====================================================
		switch (miniScene) {
		case MINISCENE_HELP:
			DrawHelp(0, 0);
			break;
			
		case MINISCENE_CONFIG:
			main.pause.SCENE_Play();
			// Close button for the config screen occupies ui[0], tested in SCENE_Touch.
			im.DrawTouch(main.game.etcImg[33], WIDTH/2, HEIGHT/2+110, 
					51, ui, 0, 0);
			break;
			
		case MINISCENE_RANK:
			DrawRankSelect(0, 0);
			break;
		}
		
		if(fadeOut.check){
			im.SetColor(0, 0, 0);
			// Darkness grows by 0.05 per frame, reaching full black at frame 20, before the switch
			// at frame 23.
			im.FillRectAlpha(0, 0, WIDTH, HEIGHT, fadeOut.frame*0.05f);
			// At frame 23 the game moves to scene 5, turns the sensor off and starts the map's
			// fade-in.
			if(fadeOut.frame == 23){
				main.NextScene(5);
				main.SensorStatusChange(false);
				main.map.fadeIn.set(0, 0, 0);
				
				// x 0 resets the map and sets it up from mapClearState: 1 or 2 show the
				// description for mapClearNo, 3 starts the view at -800,-480 moving to 0,0 with
				// the clear effect. x 1 saves instead.
				if(fadeOut.x == 0){
					main.map.initGlobalVariable();
					main.map.nextRate = 1;
					switch(main.ud.mapClearState){
					case 1: case 2:
						main.map.screenEff[1].set(0, 0, 0);
						main.map.createDescTexture = true;
						main.game.m.idx = main.ud.mapClearNo;
						break;
					case 3:
						main.map.sx = -800;
						main.map.sy = -480;
						main.map.dstx = 0;
						main.map.dsty = 0;
						main.map.movex = 0;
						main.map.movey = 0;
						main.map.clearEff.set(0, 0, 0);
						main.map.screenEff[1].set(0, 0, 0);
						main.map.createDescTexture = true;
						break;
					}
				}
				else if(fadeOut.x == 1){
					main.SaveGame();
				}
				fadeOut.kill();
			}
			fadeOut.frame++;
		}
	}
	//=====================================================
	public void SCENE_Touch(int act, int x, int y) {
		int po;
			
		switch (miniScene) {
		case MINISCENE_MENU:
			TouchMenu(act, x, y);
			break;
			
		case MINISCENE_HELP:
			TouchHelp(act, x, y);
			break;
			
		case MINISCENE_CONFIG:
			// The pause handler sees the touch first; then ui[0] closes config, saving options.
			main.pause.SCENE_Touch(act, x, y);
			if (act == 0) {
				po = main.cutil.GetInRect(x, y, 0, 1, ui);
				if (po == 0) {
					main.PlaySnd(1,false);
					miniScene = MINISCENE_MENU;
					main.SaveOption();
					main.daldavelNotice.newsBannerShow();
					main.setHubButtonVisible(true, true);
				}
			}
			break;
			
		case MINISCENE_RANK:
			if (act == 0) {
				// The icon grid is tested first; locked icons have zero areas, so po is always an
				// unlocked icon, saved at once.
				po = main.cutil.GetInRect(x, y, 0, 41, iconButton);
				if (po > -1) {
					main.ud.iconNo = po;
					main.SaveGame();
					
					main.PlaySnd(1,false);
				}
				else{
					po = main.cutil.GetInRect(x, y, 0, 2, ui);
					if (po == 0) {
						main.PlaySnd(1,false);
						main.popup.showNetwork();
						// On a successful send the network popup stays up while the ranking is
						// received. It is hidden here when sending or receiving fails.
						if(main.rank.sendRanking(main.HUB_NICK, main.ud.iconNo, main.ud.normalMapScore, 0)){
							if(!main.rank.RecieveRanking(main.HUB_NICK, 0, 0)) main.popup.hideNetwork();
						}
						else{
							main.popup.hideNetwork();
						}
					}
					
					else if (po == 1) {
						main.PlaySnd(1,false);
						miniScene = MINISCENE_MENU;
						main.daldavelNotice.newsBannerShow();
						main.setHubButtonVisible(true, true);
					}
				}
			}
			break;
		}
		
	}
	
	
	public void DrawRankSelect(float x, float y) {
		int i;
		
		// The label is built once per rank-screen opening, using the hub nickname.
		if(createRankDesc){
			createRankDesc = false;
			im.setTextSize(22);
			im.CreateTextOutLine(main.game.textTexture[0], "$30"+MenuStr[62]+":"+"$30"+main.HUB_NICK);
		}
		
		im.DrawForcePos(main.game.gameImg[66],	  0,	-20, WIDTH, 520, 0);
		im.Draw(main.game.gameImg[36], 229, 50, 51);
		im.Draw(main.game.iconImg[main.ud.iconNo], 228, 49, 51);
		
		im.Draw(main.game.textTexture[0], WIDTH/2-117, 55, 49);

		// unlocked icons are selectable, locked ones are drawn gray
		for(i=0; i<41; ++i){
			if(main.ud.unit[i] >= 3){
				im.DrawTouch(main.game.gameImg[36],		(i%10)*74+67,		(i/10)*74+132, 51, iconButton, i, 0);
				// Each icon is drawn one pixel up and left of its frame.
				im.Draw(main.game.iconImg[i],		(i%10)*74+67-1,		(i/10)*74+132-1, 51);
			}
			else{
				// Locked icons get a zero area so taps cannot select them.
				main.cutil.SetTp(iconButton[i], 0, 0, 0, 0);
				im.Draw(main.game.gameImg[36],		(i%10)*74+67,		(i/10)*74+132, 51);
				im.Draw(main.game.grayIconImg[i],		(i%10)*74+67-1,		(i/10)*74+132-1, 51);
			}
		}
		
		// Send and back buttons fill ui[0] and ui[1], the two areas SCENE_Touch tests in rank
		// mode.
		im.DrawTouch(main.game.etcImg[33],		480, 410,	19, ui, 0, 0);
		im.DrawTouch(main.game.etcImg[34],		650, 410,	19, ui, 1, 0);
	}
	
}
