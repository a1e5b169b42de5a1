/*
 * Runs the in-game cash shop. show() works out which unit packages can still be bought and may
 * fetch a currency balance. SCENE_Play() draws the panel and passes each button's rectangle in
 * UIButton to DrawTouch, and SCENE_TOUCH() hit-tests that same array to set select_item and call
 * purchase(). purchaseItemComplete() then grants the gold, arrows or units for select_item, saves
 * the game and recomputes the open flags. The check flag ties these together: drawing and the
 * refresh after a purchase happen only between show() and hide().
 */
package TalviRio;

import android.graphics.Rect;
import android.opengl.GLES10;
import android.view.MotionEvent;

import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

public class CacheShop {
	
	MainClass main;
	ImgProcess im;
	int WIDTH,HEIGHT;
	/**
	 * One text texture, rebuilt from lebiCoin on the first render pass after updateLebiCoin is
	 * set.
	 */
	TextureEx[] texLebi=new TextureEx[1];
	boolean viewLebiCoin=false;
	/**
	 * Set by the balance request in show() and cleared by SCENE_Play once it has built the text; a
	 * lebiCoin value of 0 or more is shown as a balance, and anything lower is shown as a failure
	 * message.
	 */
	public boolean updateLebiCoin=false;
	public int lebiCoin=0;
	boolean popup;
	
	public CacheShop(MainClass mMain)
	{
		main=mMain;
		im=main.im;
		WIDTH=main.WIDTH;
		HEIGHT=main.HEIGHT;
		// Index 0 is the close button and 1 to 12 are the item buttons; each is handed to
		// DrawTouch with its index, and SCENE_TOUCH hit-tests the same array.
		UIButton=new Rect[14];
		// open[k] stays true while package k (buttons 7 to 12) can still be bought; false dims
		// that button and sends a tap to a popup instead.
		open=new boolean[6];
		for(int i=0;i<UIButton.length;i++)
			UIButton[i]=new Rect();
		texLebi[0]=new TextureEx();
	}
	
	Rect[] UIButton;
	boolean[] open;
	boolean check;
	public int select_item;
	
	/**
	 * Counts the indices in the inclusive range whose ud.unit value is at least 3; for example,
	 * values 0, 3 and 5 at 38 to 40 give 2.
	 */
	private int getOpenedUnit(int sidx,int eidx)
	{
		int cnt=0;
		for(int i=sidx;i<=eidx;i++)
			if(main.ud.unit[i]>=3)
				cnt++;
		return cnt;
	}
	
	public void show()
	{
		if(!main.isTargetSelect && !main.isOnlyChina){
			main.setLoadingBar(1);
			MainClass.inApp.iapSelectTarget(MainClass.targetCB);
		}
		check=true;
		// Every package starts buyable and is closed once enough units in its range reach 3: one
		// of 25-27, two of 28-32, two of 33-37, one of 38-40, fifteen of 0-25 or seven of 25-41.
		for(int i=0;i<6;i++)
			open[i]=true;
		if(getOpenedUnit(25,27)>0)
			open[0]=false;
		if(getOpenedUnit(28,32)>1)
			open[1]=false;
		if(getOpenedUnit(33,37)>1)
			open[2]=false;
		if(getOpenedUnit(38,40)>0)
			open[3]=false;
		if(getOpenedUnit(0,25)>=15)
			open[4]=false;
		if(getOpenedUnit(25,41)>=7)
			open[5]=false;
		// run() executes the request on the calling thread because start() is not called, so
		// lebiCoin and updateLebiCoin are already set when show() returns.
		if(main.isLebiPurcharse&&main.isHubLogin)
		{
			Thread lebiThread=new Thread(){
				public void run()
				{
					lebiCoin=MainClass.inApp.iapRequestBalance(main.HUB_UID);
					updateLebiCoin=true;
				}
			};
			lebiThread.run();
		}
	}
	
	public void hide()
	{
		check=false;
	}
	/**
	 * Without a chosen target, builds that are not China-only show the loading bar, ask the IAP
	 * layer to select a target and return without raising cachePopup; China-only builds mark the
	 * target as selected and go on.
	 */
	public void purchase()
	{
		if(!main.isTargetSelect)
		{
			if(!main.isOnlyChina)
			{
				main.setLoadingBar(1);
				MainClass.inApp.iapSelectTarget(MainClass.targetCB);
				return;
			}
			main.isTargetSelect=true;
		}
		main.cachePopup=true;
	}
	
	/**
	 * Items 0-4 and 20 add gold, 5-16 unlock units, and 17-19 add arrows; the package items also
	 * set the matching ud.open flag. Any other value grants nothing, but the game is still saved.
	 */
	public void purchaseItemComplete()
	{
		System.out.println("purchaseItemComplete"+select_item);
		System.out.println("select_item"+select_item);
		switch(select_item)
		{
			case 0:
				// Carrier 40965 gets 20000 gold for item 0; every other carrier gets 10000.
				if(main.gCarrier==40965)
				{
					main.ud.setGold(main.ud.getGold()+20000l);
				}else if(main.gCarrier==40966)
				{
					main.ud.setGold(main.ud.getGold()+10000l);
				}				
				else{
					main.ud.setGold(main.ud.getGold()+10000l);
				}
				break;
			case 1:
				main.ud.setGold(main.ud.getGold()+25000l);
				break;
			case 2:
				main.ud.setGold(main.ud.getGold()+40000l);
				break;
			case 3:
				main.ud.setGold(main.ud.getGold()+500000l);
				break;
			case 4:
				main.ud.setGold(main.ud.getGold()+1000000l);
				break;
			case 5:
				main.ud.openUnit(27);
				break;
			case 6:
				main.ud.open[0]=true;
				main.ud.openUnit(25);
				main.ud.openUnit(26);
				main.ud.openUnit(27);
				break;
			case 7:
				main.ud.openUnit(31);
				break;
			case 8:
				main.ud.openUnit(32);
				break;
			case 9:
				main.ud.open[1]=true;
				main.ud.openUnit(28);
				main.ud.openUnit(29);
				main.ud.openUnit(30);
				main.ud.openUnit(31);
				main.ud.openUnit(32);
				break;
			case 10:
				main.ud.openUnit(34);
				break;
			case 11:
				main.ud.openUnit(37);
				break;
			case 12:
				main.ud.open[2]=true;
				main.ud.openUnit(33);
				main.ud.openUnit(34);
				main.ud.openUnit(35);
				main.ud.openUnit(36);
				main.ud.openUnit(37);
				break;
			case 13:
				main.ud.openUnit(38);
				break;
			case 14:
				main.ud.open[3]=true;
				main.ud.openUnit(38);
				main.ud.openUnit(39);
				main.ud.openUnit(40);	
				break;
			case 15:
				main.ud.open[4]=true;
				for(int i=0;i<25;i++)
					main.ud.openUnit(i);
				break;
			case 16:
				main.ud.open[5]=true;
				for(int i=0;i<16;i++)
					main.ud.openUnit(i+25);
				break;
			case 17:
				main.ud.arrowNum+=1000;
				break;
			case 18:
				main.ud.arrowNum+=2000;
				break;
			case 19:
				main.ud.arrowNum+=3000;
				break;
			case 20:
				main.ud.setGold(main.ud.getGold()+2500000l);
				break;
		}
		main.map.updateBottomText=true;
		main.SaveGame();
		// In game state 6, only the single-unit items (5, 7, 8, 10, 11 and 13) start the upgrade
		// effect at main.upgrade's popup index.
		if(main.GameState==6)
		{
			switch(select_item)
			{
				case 5:
				case 7:
				case 8:
				case 10:
				case 11:
				case 13:
					EffectAnimation.SetEffect(main.upgrade.tranningEff, main.upgrade.popupIdx, 0f, main.upgrade.angle);
					break;
			}
		}
		// Same rule as in show(), applied only while the shop is showing, so the dimmed buttons
		// update at once.
		if(check)
		{
			for(int i=0;i<6;i++)
				open[i]=true;
			if(getOpenedUnit(25,27)>0)
				open[0]=false;
			if(getOpenedUnit(28,32)>1)
				open[1]=false;
			if(getOpenedUnit(33,37)>1)
				open[2]=false;
			if(getOpenedUnit(38,40)>0)
				open[3]=false;
			if(getOpenedUnit(0,25)>=15)
				open[4]=false;
			if(getOpenedUnit(25,41)>=7)
				open[5]=false;
		}
		
	}
	

	/**
	 * Adds 2000 gold and saves straight away.
	 */
	public void shareWeiboBonus()
	{
		main.ud.setGold(main.ud.getGold()+2000l);
		main.SaveGame();
	}
	
	public void SCENE_Play()
	{
		float sx=0,sy=0;
		
		// The -WIDTH/2, -HEIGHT/2 offset in state 5 must match the same subtraction in SCENE_TOUCH.
		if(main.GameState!=5)
		{
			sx=0;
			sy=0;
		}else
		{
			sx=-WIDTH/2;
			sy=-HEIGHT/2;
		}
		
		if(check)
		{
			// The balance texture is built here, on the render side, once per update.
			if(updateLebiCoin)
			{
				updateLebiCoin=false;
				viewLebiCoin=true;
				im.setTextSize(24);
				if(lebiCoin>-1)
					im.CreateTextOutLine(texLebi[0],"余额:"+lebiCoin);
				else if(lebiCoin==-2)
					im.CreateTextOutLine(texLebi[0],"失败！ 乐币余额查询失败。");
				else
					im.CreateTextOutLine(texLebi[0],"失败！ 乐币余额查询失败。");
			}
			im.SetBlend(2);
			
			GLES10.glColor4f(1, 1, 1, 1);
			im.DrawRateXY(main.game.gameImg[66], sx+WIDTH/2, sy+HEIGHT/2, 1f, 1f, 51);
			im.DrawTouch(main.game.etcImg[20], sx+759, sy+75, 51, UIButton, 0,0);
			// Twelve buttons in a three-row grid: the column is i/3 and the row is i%3, at
			// x=110+195*column and y=160+95*row. For example, i=7 lands at x 500, y 255 and
			// becomes button 8. Slot 5 draws cashImg[13], and slots 6-11 draw cashImg[5..10],
			// dimmed to alpha 0.2 when open[i-6] is false.
			if(main.gCarrier==40965)
			{
				for(int i=0;i<12;i++)
				{
					if(i<5)
						im.DrawTouch(main.game.cashImg[i], sx+110+(i/3)*195, sy+160+(i%3)*95, 51, UIButton, i+1,0);
					else if(i==5)
						im.DrawTouch(main.game.cashImg[12+1], sx+110+(i/3)*195, sy+160+(i%3)*95, 51, UIButton, i+1,0);
					else
					{
						if(!open[i-6])
							GLES10.glColor4f(1, 1, 1, 0.2f);
						im.DrawTouch(main.game.cashImg[(i-1)], sx+110+(i/3)*195, sy+160+(i%3)*95, 51, UIButton, i+1,0);
						GLES10.glColor4f(1, 1, 1, 1);
					}
				}
			}
			else if(main.gCarrier==40966)
			{
				// This carrier gets only buttons 1 to 3, in one row at y 240.
				for(int i=0;i<3;i++){
					im.DrawTouch(main.game.cashImg[i], sx+200+i*205, sy+240, 51, UIButton, i+1,0);
				}
			}else
			{
				for(int i=0;i<12;i++)
				{
					if(i<5)
						im.DrawTouch(main.game.cashImg[i], sx+110+(i/3)*195, sy+160+(i%3)*95, 51, UIButton, i+1,0);
					else if(i==5)
					{
						// Slot 5 is skipped, so button 6 is not drawn and its rectangle keeps
						// whatever it held before.
						continue;
					}
					else
					{
						if(!open[i-6])
							GLES10.glColor4f(1, 1, 1, 0.2f);
						im.DrawTouch(main.game.cashImg[(i-1)], sx+110+(i/3)*195, sy+160+(i%3)*95, 51, UIButton, i+1,0);
						GLES10.glColor4f(1, 1, 1, 1);
					}
				}
			}
			// The balance is drawn only when gSDK_VERSION is below 11.
			if(main.isTargetSelect&&main.isLebiPurcharse&&viewLebiCoin&&main.gSDK_VERSION<11)
				im.Draw(texLebi[0],sx+29,sy+69, 17);
			im.RestoreBlend();
			im.SetBlend(0);
			im.RestoreBlend();
		}
	}
	
	public void SCENE_TOUCH(int Act,int x,int y)
	{
		// In state 5 the touch point is shifted by half the screen so that it lines up with the
		// offset used in drawing.
		int touch=-1;
		if(main.GameState==5)
			touch=main.cutil.GetInRect(x-WIDTH/2, y-HEIGHT/2, 0, 14, UIButton);
		else
			touch=main.cutil.GetInRect(x, y, 0, 14, UIButton);
		if(touch!=-1)
		{
			if(Act==MotionEvent.ACTION_DOWN)
			switch(touch)
			{
				case 0:
					hide();
					main.isPurchasing=false;
					break;
				default:
				{
					if(!main.isPurchasing)
					{
						// Buttons 1 to 5 map to select_item 0 to 4, but a purchase starts only on
						// carriers 40965 and 40966; on other carriers the tap does nothing. Button
						// 6 selects item 20.
						if(touch<6)
						{
							select_item=touch-1;
							if(main.gCarrier==40965)	{main.cache.purchase();}
							else if(main.gCarrier==40966) {main.cache.purchase();}
						}
						else if(touch==6)
						{
							select_item=20;
							main.cache.purchase();
						}
						else if(!open[touch-7])
						{
							switch(touch)
							{
								case 7:
									main.popup.show(12);
									break;
								case 8:
									main.popup.show(13);
									break;
								case 9:
									main.popup.show(14);
									break;
								case 10:
									main.popup.show(15);
									break;
								case 11:
									main.popup.show(16);
									break;
								case 12:
									main.popup.show(17);
									break;
							}
							
						}
						else 
						{
							// For example, touch 9 with open[2] true selects item 12, which
							// purchaseItemComplete turns into units 33-37 plus ud.open[2].
							switch(touch)
							{
								case 7:
									select_item=6;
									break;
								case 8:
									select_item=9;
									break;
								case 9:
									select_item=12;
									break;
								case 10:
									select_item=14;
									break;
								case 11:
									select_item=15;
									break;
								case 12:
									select_item=16;
									break;
							}
							
							main.cache.purchase();
							
						}
					}
				}
			}
		}		
	}
}
