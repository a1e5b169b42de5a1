/*
 * Runs a leaderboard screen with two score tables, one per mode (0 sends "normal", 1 sends
 * "final"), kept in parallel per-mode arrays of names, scores and icons. RecieveRanking posts an
 * XML request, parses the reply line by line into the slots of the current nowMode and raises
 * create flags. The next SCENE_PLAY turns those flags into rebuilt text textures before drawing a
 * horizontally scrolling row of unit figures. SCENE_TOUCH ignores input while a list or top-three
 * rebuild is pending. It drives paging and mode switches by calling sendRanking and RecieveRanking
 * synchronously, so each request blocks the touch handler until the reply has been read.
 */
package TalviRio;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.opengl.GLES10;
import android.provider.Settings;

import ddd.engine.graphics.TextureEx;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

public class SCENE_RANK
{
	MainClass		main;
	ImgProcess		im;
	int				WIDTH;
	int				HEIGHT;
	
	//------------------------------ setup
	Rect[]			uiTouch;
	/**
	 * Pressed flag per touch slot, set on touch-down and cleared on touch-up; slots are 0 drag
	 * area, 1 first page, 2 normal mode, 3 infinity mode, 4 next page, 5 back.
	 */
	int				button[];
 
	//------------------------------
	public String	url = "http://rank.example/gs/rank/func_samdefense2.jsp";
	/**
	 * Charset used both to build the request entity and to decode the server reply.
	 */
	public String	TextEncodingType;
	
	//------------------------------ status
	int				nowMode;
	/**
	 * Zero-based page of the list shown; only pages 0 and 1 are reachable from the touch handler.
	 */
	int				page;
	boolean			drag;

	/**
	 * Own rank per mode, written by RecieveRanking at the same moment as myRank; reset to 0 at the
	 * start of each download.
	 */
	public static int[]				myRanking        = new int[2];
	
	/**
	 * Set when the matching texture group must be rebuilt on the next frame; SCENE_PLAY clears
	 * each flag as it rebuilds that group.
	 */
	boolean			createText  	= false;
	boolean			createTopText	= false;
	boolean			createMyText	= false;
	/**
	 * Three label strings read from consecutive string resource ids starting at text_rank0, so
	 * those ids must stay adjacent.
	 */
	String[]		RankStr			= new String[3];
	
	
	/**
	 * Horizontal scroll offset of the list in pixels, kept between rankCnt * -109 and 0; the
	 * podium moves at one fifth of it.
	 */
	int				drawx;
	/**
	 * Touch x from the previous down or move event, used to compute the drag delta.
	 */
	int				sx;
	/**
	 * Number of list entries drawn, at most 20, while rankingCnt counts every entry parsed.
	 */
	int				rankCnt;

	
	/**
	 * Per-mode tables with 21 slots each, one more than a page, so a 21st entry from the server
	 * fits at index 20.
	 */
	int[][]			rankIcon;
	long[][]		rankScore;
	String[][]		rankName;

	//rank text image
	TextureEx[]		rankText;
		
	/**
	 * Can reach 21 or more on a full page; SCENE_PLAY enables the next-page button only when it is
	 * at least 20.
	 */
	public static int				rankingCnt;			// ranking count ...
	int				myRank;
	/**
	 * Own score per mode, derived from the downloaded list using myRank rather than sent by the
	 * server directly.
	 */
	long[]			myScore;
	
	//top rank
	String[][]		topRankName;
	/**
	 * First three entries of page 0, copied from the list as they are parsed, shown on the podium.
	 */
	long[][]		topRankScore;
	int[][]			topRankIcon;
	
	/**
	 * Fills both modes with 20 generated entries (random icon below 41, score i * 1000) so the
	 * screen can draw before any download. It also allocates 24 text textures: slot 0 for the
	 * own-rank line, 1 to 3 for the podium, 4 to 23 for the list.
	 */
	public SCENE_RANK( MainClass mMain )
	{
		main			= mMain;
		im				= mMain.im;
		WIDTH			= main.WIDTH;
		HEIGHT			= main.HEIGHT;
		
		uiTouch			= new Rect[10];
		button			= new int[10];
		
		for ( int i = 0; i < 10; i++ )
			uiTouch[i] = new Rect();
		
		rankIcon		= new int[2][20+1];
		rankScore		= new long[2][20+1];
		rankName		= new String[2][20+1];

		for ( int s = 0; s < 2; s++ )
			for ( int i = 0; i < 20; i++ )
			{
				rankIcon[s][i]	= staticValue.getRand(41);
				rankScore[s][i]	= i * 1000;
				rankName[s][i]	= s+"뭐임마"+i;
			}

		//rank text
		rankText		= new TextureEx[20+4];
		TextureEx.alloc( rankText );

		myRank			= 100;
		myScore			= new long[2];
		topRankName		= new String[2][3];
		topRankScore	= new long[2][3];
		topRankIcon		= new int[2][3];
		
		for ( int s = 0; s < 2; s++ )
			for ( int i = 0; i < 3; i++ )
			{
				if(s==0)
					topRankName[s][i] = "일반 상위"+i;
				else
					topRankName[s][i] = "무한 상위"+i;
				
				topRankScore[s][i] = s*i;
				topRankIcon[s][i] = s*i;
			}
		
		nowMode			= 0;
		page			= 0;
		rankCnt		= 20;
		
		// Resource ids are offset by i, which works only while text_rank0, text_rank1 and
		// text_rank2 are numbered in sequence.
		for ( int i = 0; i < 3; i++ )
			RankStr[i] = main.mContext.getString(R.string.text_rank0 + i);
		
		TextEncodingType		= "UTF-8";
	}
	
	//-------------------------------------------------------------------------- load
	public void Load()
	{
		// Setting all three flags makes the first SCENE_PLAY rebuild every texture again, with "."
		// separators instead of the two spaces used just below.
		createMyText		= true;
		createTopText	= true;
		createText			= true;
		
		// Clears the reverse flag on every unit animation so figures on this screen face one
		// direction.
		for ( int i = 0; i < 41; i++ )
			main.game.unit_ani[i].bReverse = false;
		
		im.setTextSize(18);
		im.CreateTextTexture( rankText[0], RankStr[0]+ " $30"+myRank + " " +RankStr[1]+ ". $01" +main.HUB_NICK+ " $30" +myScore[nowMode]+ " "+ RankStr[2], 10);
		im.setTextSize(15);
		
		for ( int i = 0; i < 3; i++ )
		{
			im.CreateTextOutWhiteLine( rankText[i+1], "$02"+(i + 1) +  RankStr[1] + "  " + topRankName[nowMode][i] + "$nn$00" +topRankScore[nowMode][i]+RankStr[2] );
		}

		for ( int i = 0; i < 20; i++ )
		{
			im.CreateTextOutWhiteLine( rankText[i+4], "$02"+(page*20+i + 1) +  RankStr[1] + "  " + rankName[nowMode][i] + "$nn$00" +rankScore[nowMode][i]+RankStr[2] );
		}
	}
	
	//==============================================================================
	private void DrawFXG( int no, int x, int y )
	{
		// Icons below 25 index unit images directly; larger ones index hero images with 25
		// subtracted, so icon 30 draws heroImg[5] with unit_ani[30].
		if ( no < 25 )
			im.Draw_FXG( main.game.unitImg[no],      x, y, main.game.unit_ani[no], 0 );
		else
			im.Draw_FXG( main.game.heroImg[no - 25], x, y, main.game.unit_ani[no], 0 );
	}
	
	//--------------------------------------------------------------------------
	public void SCENE_PLAY()
	{
		if ( createMyText )
		{
			createMyText = false;
			
			im.setTextSize(18);
			im.CreateTextTexture( rankText[0], RankStr[0]+ " $30"+myRank + " " +RankStr[1]+ ". $01" +main.HUB_NICK+ " $30" +myScore[nowMode]+ " "+ RankStr[2], 10);
		}
		
		if ( createTopText )
		{
			createTopText	= false;
			im.setTextSize(15);
			
			for ( int i = 0; i < 3; i++ )	
			{
				im.CreateTextOutWhiteLine( rankText[i+1], "$02"+(i+1) +RankStr[1] + "." + topRankName[nowMode][i] + "$nn$00" +topRankScore[nowMode][i]+ " " +RankStr[2] );
			}
		}
		
		if ( createText )
		{
			createText	= false;
			im.setTextSize(15);
			
			for ( int i = 0; i < 20; i++ )
			{
				im.CreateTextOutWhiteLine( rankText[i+4], "$02"+(page*20+i + 1) +RankStr[1] + "." + rankName[nowMode][i] + "$nn$00" +rankScore[nowMode][i]+ " " +RankStr[2]);
			}
			// Hides the network popup shown by SCENE_TOUCH only after a download has filled the
			// list, so it stays visible until the new textures exist.
			main.popup.hideNetwork();
		}
		
		im.SetBlend( 0 );
		im.SetColor( (float)(0xED)/0xFF, (float)(0xE8)/0xFF, (float)(0xD8)/0xFF);
		im.FillRectAlpha( 0, 0, WIDTH, HEIGHT, 1.0f );
		
		//=============== backImg
		im.Draw( main.title.backImg2[2],  155, 182, 51 );
		im.Draw( main.title.backImg2[3],  537, 187, 51 );
		im.Draw( main.title.backImg2[1],   82, 322, 51 );
		im.Draw( main.title.backImg2[0],  662, 317, 51 );
		
		
		// The podium layer scrolls at one fifth of drawx, giving a parallax shift of -436 px when
		// drawx is at its limit of -2180 for 20 entries.
		im.Draw( main.title.titleImg[30],  596+drawx/5, 424, 35 );
		
		im.Draw( main.game.gameImg[13],  400, 374, 19 );
		
		im.Draw( main.title.titleImg[25],    9,  7, 0 );
		im.Draw( main.game.iconImg[main.ud.iconNo], 16, 14, 0 );
		im.Draw( rankText[0], 88, 21, 0 );
		im.DrawTouch( main.title.titleImg[24], WIDTH+80, 2, 18, uiTouch, 5, 0 );
		
		
		if( nowMode == 0)
			im.Draw( main.title.titleImg[27], 439, 11, 0 );
		else
			im.Draw( main.title.titleImg[28], 439, 11, 0 );	
		
		im.SetBlend( 2 );
		// On page 0 the first-page button is drawn at 20% alpha and its touch rect is zeroed so
		// GetInRect cannot hit it; the color is restored to opaque afterwards.
		if ( page == 0 )
		{
			GLES10.glColor4f( 1.0f, 1.0f, 1.0f, 0.2f );
			im.Draw( main.title.titleImg[26], 69, 428, 0 );
			main.cutil.SetTp( uiTouch[1], 0, 0, 0, 0 );
			GLES10.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f );
		}
		else
		{
			// A pressed button is drawn 2 px left and 2 px lower than its resting spot as press
			// feedback.
			if ( button[1] == 1 )
				im.DrawTouch( main.title.titleImg[26], 67, 430, 0, uiTouch, 1, 0 );
			else
				im.DrawTouch( main.title.titleImg[26], 69, 428, 0, uiTouch, 1, 0 );
		}
			    
		if ( button[2] == 1 )
		{
			im.DrawTouch( main.title.titleImg[27], 234, 430, 0, uiTouch, 2, 0 );   //일반 버튼
		}
		else
		{
			im.DrawTouch( main.title.titleImg[27], 236, 428, 0, uiTouch, 2, 0 );   // 일반버튼
		}
				
		if ( button[3] == 1 )
			im.DrawTouch( main.title.titleImg[28], 400, 430, 0, uiTouch, 3, 0 );
		else
			im.DrawTouch( main.title.titleImg[28], 402, 428, 0, uiTouch, 3, 0 );
		
		// Fewer than 20 entries means there is no next page, so the next button is dimmed and its
		// touch rect zeroed the same way.
		if ( rankingCnt < 20 )
		{
			GLES10.glColor4f( 1.0f, 1.0f, 1.0f, 0.2f );
			im.Draw( main.title.titleImg[29], 569, 428, 0 );
			main.cutil.SetTp( uiTouch[4], 0, 0, 0, 0 );
			GLES10.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f );
		}
		else
		{
			if ( button[4] == 1 )
				im.DrawTouch( main.title.titleImg[29], 567, 430, 0, uiTouch, 4, 0 );
			else
				im.DrawTouch( main.title.titleImg[29], 569, 428, 0, uiTouch, 4, 0 );
		}
			
		im.SetBlend( 0 );
		for ( int i = 0; i < 3; i++ )
		{
			// Podium figures are drawn only for ranks that exist, so with rankCnt 2 the third
			// place stays empty.
			if ( i < rankCnt )
			{
				int no = topRankIcon[nowMode][i];
				switch (i)
				{
					case 0: DrawFXG( no, 608+drawx/5, 230 ); break;
					case 1: DrawFXG( no, 527+drawx/5, 278 ); break;
					case 2: DrawFXG( no, 679+drawx/5, 278 ); break;
				}
			}
		}
		
		for ( int i = 0; i < 3; i++ )
		{
			if ( i < rankCnt )
				switch ( i )
				{
					// Each label sits above its figure by the hp-bar offset of that icon plus 30
					// px.
					case 0: im.Draw( rankText[i+1], 608+drawx/5, 230 - staticValue.offset_hpbar[ topRankIcon[nowMode][0] ] - 30, 19 );break;
					case 1: im.Draw( rankText[i+1], 527+drawx/5, 278 - staticValue.offset_hpbar[ topRankIcon[nowMode][1] ] - 30, 19 );break;
					case 2: im.Draw( rankText[i+1], 679+drawx/5, 278 - staticValue.offset_hpbar[ topRankIcon[nowMode][2] ] - 30, 19 );break;
				}
		}
		
		for ( int i = 0; i < rankCnt; i++ )
		{
			int no = rankIcon[nowMode][i];
			// Entries are 145 px apart, starting at x = 100 plus the scroll offset.
			DrawFXG( no, 100+drawx + i * 145, 374 );
		}
			
		for ( int i = 0; i < rankCnt; i++ )
		{
			im.Draw( rankText[i+4], 100+drawx + i * 145, 377, 19 );
		}
		
		// drag screen
		main.cutil.SetTp( uiTouch[0], 0, 200, WIDTH, 200 );
	}
	
	//================================================================================
	public void SCENE_TOUCH( int Act, int x, int y )
	{
		// While a download's textures are still waiting to be rebuilt, every touch is ignored so
		// stale data cannot be paged or switched.
		if(!createText && !createTopText)
		{
			int po = main.cutil.GetInRect( x, y, 0, 10, uiTouch );
			
			if ( Act == 0 ) // down
			{
				for ( int i = 0; i < 10; i++ )
					button[i] = 0;
				// Only the slot hit on touch-down is marked, and touch-up acts only if the same
				// slot is hit again, so sliding off a button cancels it.
				if ( po > -1 ) button[po] = 1;
				
				switch ( po )
				{
					case 0: sx    = x; break;
				}
			} else if ( Act == 1 ) // up
			{
				if ( po > -1 )
					if ( button[po] == 1 )
					{
						// Slot 0 is the drag area, so dragging makes no click sound.
						if ( po > 0 )
							main.PlaySnd( 1, false );
						
						switch ( po )
						{
							case 1: //first page
								// Page changes only when the download succeeds; on failure the
								// popup is closed here, while on success SCENE_PLAY closes it
								// after rebuilding.
								if(page>0)
								{
									drawx 	= 0;
									main.popup.showNetwork();
									if( RecieveRanking( main.HUB_NICK, nowMode, 0 ) )
										page		= 0;
									else
										main.popup.hideNetwork();
								}
								break;
	
							case 2: //normal
								// Switching mode first submits the player's score for the target
								// mode, then sets nowMode before downloading, because
								// RecieveRanking stores into the nowMode slots, not the mode it
								// requests.
								if ( nowMode == 1 )
								{
									drawx = 0;
									main.popup.showNetwork();
									
									if( sendRanking( main.HUB_NICK, main.ud.iconNo, main.ud.normalMapScore, 0 ) )
									{
										nowMode = 0;
										page		= 0;
										if( !RecieveRanking( main.HUB_NICK, nowMode, 0 ) )
											main.popup.hideNetwork();
									}
									else
									{
										main.popup.hideNetwork();
									}
								}
								break;
								
							case 3: //infinity
								if ( nowMode == 0 )
								{
									drawx = 0;
									main.popup.showNetwork();
									
									// The infinity table receives lastMapBestScore, while the
									// normal table receives normalMapScore.
									if( sendRanking( main.HUB_NICK, main.ud.iconNo, main.ud.lastMapBestScore, 1 ) )
									{
										nowMode = 1;
										page		= 0;
										if( !RecieveRanking( main.HUB_NICK, nowMode, 0 ) )
											main.popup.hideNetwork();
									}
									else
									{
										main.popup.hideNetwork();
									}
								}
								break;
								
							case 4: //next page
								drawx = 0;
								// Only the move from page 0 to page 1 is handled, so a second
								// press on page 1 only resets the scroll.
								if ( page == 0 )
								{
									main.popup.showNetwork();
									if( RecieveRanking( main.HUB_NICK, nowMode, 1 ) )
										page = 1;
									else
										main.popup.hideNetwork();
								}	
								break;
								
							case 5:		// back
								main.StopSnd( true);
								main.LoadSnd( true, 0, 1, 0 );
								main.NextScene( 3 );
								main.setHubButtonVisible( true, true);
								main.daldavelNotice.newsBannerShow();
								break;
						}
					}
				
				// Clearing all flags on touch-up also stops the drag block below from moving the
				// list after release.
				for ( int i = 0; i < 10; i++ )
					button[i] = 0;
			}
			
			// drag process
			if ( button[0] == 1 )
			{
				// On touch-down x equals sx, so the first step adds 0; later events add the
				// finger's movement since the last event.
				drawx += ( ( x - sx ) );
				sx =  x;
				if ( drawx > 0 )	drawx = 0;
				// The lower bound scales with the entry count, e.g. 20 entries give -2180, so the
				// row cannot scroll past its end.
				if ( drawx < ( rankCnt * -109 ) )
					drawx =  ( rankCnt * -109 );
			}
		}
	}
	
	// escapes XML special characters so user text cannot alter the request document
	private static String escapeXml( String s )
	{
		if ( s == null )
			return null;
		// The ampersand is replaced first; done last, it would turn the entities made by the other
		// replacements into "&amp;lt;" and similar.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Posts the player's score for one mode and returns true only after the reply carries a
	 * resultmsg of "OK|NOT"; no network, a non-100 result, another message or any exception gives
	 * false.
	 */
	public boolean sendRanking( String nick, int icon, int val, int mode )
	{
        boolean 	wifiConnected	= false;
        boolean 	mobileConnected	= false;
		
		String temp;
		
		ConnectivityManager connManager = ( ConnectivityManager )main.mContext.getSystemService( Context.CONNECTIVITY_SERVICE );
		WifiManager 		wifiManager = ( WifiManager ) main.mContext.getSystemService( Context.WIFI_SERVICE );
		
		NetworkInfo networkInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		mobileConnected	= networkInfo != null && networkInfo.isConnected();
		
		// Mobile data is checked first, and Wi-Fi counts as connected only when its supplicant
		// state is COMPLETED.
		if ( !mobileConnected )
		{
			wifiConnected = ( wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED );
		}
		
		if ( !( mobileConnected || wifiConnected ) ) {
			return false;
		}
		
		StringBuffer sendMsg =null;
		ClientConnectionManager cm = null;
		try
		{
			String udid = Settings.System.getString( main.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			// A missing device id is replaced by a fixed text so the did element is never empty.
			if( udid == null )
				udid = "NULLERROR";
			
			// Any mode other than 1 is sent as "normal".
			switch(mode)
			{
			case 0:
			default:
				temp = "normal";
				break;
			case 1:
				temp = "final";
				break;
			}
			
			sendMsg = new StringBuffer();
				
				sendMsg.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\r\n");
				sendMsg.append("<com2ushub type=\"gsa_astar2_ranking_set_data\" ver=\"1.0.0\" lang=\"eng\">\r\n");
				sendMsg.append("<icon>").append(icon).append("</icon>\r\n");
				sendMsg.append("<score>").append(val).append("</score>\r\n");
				sendMsg.append("<did>").append(udid).append("</did>\r\n");
				sendMsg.append("<nickname>").append(escapeXml(nick)).append("</nickname>\r\n");
				sendMsg.append("<mode>").append(temp).append("</mode>\r\n");
				sendMsg.append("</com2ushub>");
				
			String verifyString = sendMsg.toString();
			String verifyResultStr = new String(verifyString.getBytes(), TextEncodingType);
			

			BasicHttpParams sHttpParams = new BasicHttpParams();
			sHttpParams.setParameter("Content-Type", "text/xml");
			sHttpParams.setParameter("Content-Length", String.valueOf(verifyString.length()));
			SSLSocketFactory.getSocketFactory();
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// The connection manager is created per call and shut down in finally, releasing its
			// connections on success, failure and early return alike.
			cm = new ThreadSafeClientConnManager(sHttpParams, schemeRegistry);				
			HttpClient httpClient = new DefaultHttpClient(cm, sHttpParams);
		
			HttpPost httpPost  = new HttpPost(url);
			StringEntity stringEntity = new StringEntity(verifyResultStr, TextEncodingType);
			httpPost.setEntity(stringEntity);
			// Get the response
            HttpResponse response = httpClient.execute(httpPost);
			InputStream in = response.getEntity().getContent();
			
     
            BufferedReader rd = new BufferedReader(new InputStreamReader(in, TextEncodingType));
            boolean bAtLast = false;
			// Each line is read as one element whose tag lies between the first "<" and the first
			// ">"; the value runs to the next "<", so a value without a closing tag on the same
			// line throws and yields false.
			while((verifyString = rd.readLine()) != null)
            {
            	int start, end;
				start = verifyString.indexOf("<");
				
				if (start < 0)
					continue;
				
				start++;
				end = verifyString.indexOf(">");
				temp = verifyString.substring(start, end);
				if(temp.equals("result"))
				{
					start = end+1;
            		end = verifyString.indexOf("<", start);
            		temp = verifyString.substring(start, end);
            		// After a "100" result, temp holds the value, not a tag, so the resultmsg test
            		// below does not match on this line.
            		if(!temp.equals("100"))
            			break;
				}
				if(temp.equals("resultmsg"))
				{
					start = end+1;
            		end = verifyString.indexOf("<", start);
            		temp = verifyString.substring(start, end);
            		if(temp.equals("OK|NOT"))
            			bAtLast = true;
            		else
            			break;
				}
            }//end of (string != null)	
            rd.close();
            
            return bAtLast;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			if( cm != null )
				cm.shutdown();
		}
	}
	 
	/**
	 * Downloads one page of the table for a mode and fills the nowMode slots, so callers must set
	 * nowMode to the same mode first; the page argument shadows the page field. Returns true only
	 * if the closing root tag was read and at least one entry arrived.
	 */
	public boolean RecieveRanking( String nick, int mode, int page )
	{
        boolean 	wifiConnected	= false;
        boolean 	mobileConnected	= false;
		
		String temp;
		
		ConnectivityManager connManager = ( ConnectivityManager )main.mContext.getSystemService( Context.CONNECTIVITY_SERVICE );
		WifiManager 		wifiManager = ( WifiManager ) main.mContext.getSystemService( Context.WIFI_SERVICE );
		
		NetworkInfo networkInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		mobileConnected	= networkInfo != null && networkInfo.isConnected();
		
		if ( !mobileConnected )
		{
			wifiConnected = ( wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED );
		}
		
		if ( !( mobileConnected || wifiConnected ) ) {
			
			return false;
		}
		
		StringBuffer sendMsg =null;
		ClientConnectionManager cm = null;
		try
		{
			Settings.System.getString( main.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				
			switch(mode)
			{
			case 0:
			default:
				temp = "normal";
				break;
			case 1:
				temp = "final";
				break;
			}
			
			sendMsg = new StringBuffer();
				
			sendMsg.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\r\n");
			sendMsg.append("<com2ushub type=\"gsa_astar2_ranking_global\" ver=\"1.0.0\" lang=\"eng\">\r\n");
			sendMsg.append("<nickname>").append(escapeXml(nick)).append("</nickname>\r\n");
			sendMsg.append("<mode>").append(temp).append("</mode>\r\n");
			sendMsg.append("<page>").append(page).append("</page>\r\n");
			sendMsg.append("</com2ushub>");
			
			String verifyString = sendMsg.toString();
			String verifyResultStr = new String(verifyString.getBytes(), TextEncodingType);
	
			BasicHttpParams sHttpParams = new BasicHttpParams();
			sHttpParams.setParameter("Content-Type", "text/xml");
			sHttpParams.setParameter("Content-Length", String.valueOf(verifyString.length()));
			SSLSocketFactory.getSocketFactory();
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	
			cm = new ThreadSafeClientConnManager(sHttpParams, schemeRegistry);				
			HttpClient httpClient = new DefaultHttpClient(cm, sHttpParams);
		
			HttpPost httpPost  = new HttpPost(url);
			StringEntity stringEntity = new StringEntity(verifyResultStr, TextEncodingType);
			httpPost.setEntity(stringEntity);
			// Get the response
            HttpResponse response = httpClient.execute(httpPost);
			InputStream in = response.getEntity().getContent();
			
            BufferedReader rd = new BufferedReader(new InputStreamReader(in, TextEncodingType));
            // Counters and own rank are zeroed before parsing, so a failed or empty reply leaves
            // zero entries to draw.
            rankingCnt = 0;
            rankCnt = 0;
            myRanking[nowMode] = myRank = 0;
            boolean bAtLast = false;
			while((verifyString = rd.readLine()) != null)
            {
 				System.out.println("S: Received: \""+verifyString+"\"");
            	int start, end, end2;
				start = verifyString.indexOf("<");
				
				if (start >= 0)
				{
					start++;
					end = verifyString.indexOf(">", start);
					// A tag name ends at ">" or at the first space, whichever comes first, so an
					// element with attributes still yields just its name.
					end2 = verifyString.indexOf(" ", start);
					if(end2 >= 0 && end2 < end)
					{
						end = end2;
					}
					temp = verifyString.substring(start, end);
					System.out.println("S: Tag: \""+temp+"\"");
					if(temp.equals("result"))
					{
					
						start = end+1;
	            		end = verifyString.indexOf("<", start);
	            		temp = verifyString.substring(start, end);
	            		System.out.println("S: Value: \""+temp+"\"");
	            		if(!temp.equals("100"))
	            			break;
					}
					if(temp.equals("resultmsg"))
					{
						start = end+1;
	            		end = verifyString.indexOf("<", start);
	            		temp = verifyString.substring(start, end);
	            		System.out.println("S: Value: \""+temp+"\"");
	            		if(!temp.equals("OK|NOT"))
	            			break;
					}
				
	            	if(temp.equals("nickname"))
					{
	            		start = end+1;
	            		end = verifyString.indexOf("<", start);
	            		temp = verifyString.substring(start, end);
	            		System.out.println("S: Value: \""+temp+"\"");
	            		// Each value is stored at the current entry index; values past the 21
	            		// slots are dropped, though the entry is still counted.
	            		if(rankingCnt < rankName[nowMode].length)
	            			rankName[nowMode][rankingCnt] = temp;
					}	
					if(temp.equals("score"))
					{
						start = end+1;
	            		end = verifyString.indexOf("<", start);
	            		temp = verifyString.substring(start, end);
	            		System.out.println("S: Value: \""+temp+"\"");
	            		if(rankingCnt < rankScore[nowMode].length)
	            			rankScore[nowMode][rankingCnt] = Integer.valueOf(temp);
					}
					if(temp.equals("icon"))
					{
						start = end+1;
	            		end = verifyString.indexOf("<", start);
	            		temp = verifyString.substring(start, end);
	            		System.out.println("S: Value: \""+temp+"\"");
	            		if(rankingCnt < rankIcon[nowMode].length)
	            		{
	            			rankIcon[nowMode][rankingCnt] = Integer.valueOf(temp);
	            			// Icons from the server are clamped to 0..41 in main.rank's table.
	            			if(main.rank.rankIcon[nowMode][rankingCnt]>41) main.rank.rankIcon[nowMode][rankingCnt] = 41;
	            			if(main.rank.rankIcon[nowMode][rankingCnt]<0) main.rank.rankIcon[nowMode][rankingCnt] = 0;
	            		}
					}
					if(temp.equals("rankdata")||temp.equals("myrankdata"))
					{
						start = end+1;
	            		// For an opening rank element the attribute name runs from after the space
	            		// to "="; for myrank="7", end+2 skips the equals sign and quote and 7 is
	            		// read up to the next quote.
	            		end = verifyString.indexOf("=", start);
	            		temp = verifyString.substring(start, end);
	            		System.out.println("S: Value: \""+temp+"\"");
	            		if(temp.equals("myrank"))
	            		{
	            			start = end+2;
		            		end = verifyString.indexOf("\"", start);
		            		temp = verifyString.substring(start, end);
		            		System.out.println("S: myRank Value: \""+temp+"\"" + "nowMode value"+nowMode);
		            		myRanking[nowMode] = myRank = Integer.valueOf(temp);
	            		}
					}
					// A closing entry tag completes one entry and advances the index for the next
					// one.
					if(temp.equals("/rankdata") || temp.equals("/myrankdata"))
					{
                        if(page==0)
    					{
	                        // On page 0 the first three entries are copied to the podium; the copy
	                        // of the third, at index 2, requests the podium rebuild.
	                        if(rankingCnt<3)
	                        {
	                            main.rank.topRankName[nowMode][rankingCnt]    = rankName[nowMode][rankingCnt];
	                            main.rank.topRankScore[nowMode][rankingCnt] = rankScore[nowMode][rankingCnt];
	                            main.rank.topRankIcon[nowMode][rankingCnt] = rankIcon[nowMode][rankingCnt];
	                            
	                            if(rankingCnt == 2) main.rank.createTopText	= true;
	                        }
	                        // Own score comes from the list: myRank 5 reads rankScore[4], rank 0
	                        // or below gives 0, and rank 20 or more reads slot 20.
	                        if(myRank<=0)
		            			myScore[nowMode] = 0;
		            		else if(myRank < 20)
	            				myScore[nowMode] = rankScore[nowMode][myRank-1];
	                        else
	                            myScore[nowMode] = rankScore[nowMode][20];
	                        
	                        // Only a closing myrankdata element requests the own-rank line
	                        // rebuild.
	                        if(temp.equals("/myrankdata")) main.rank.createMyText = true;
    					}
                        
                        rankingCnt++;
                        rankCnt = rankingCnt;
                        // With 21 entries rankingCnt stays 21 so next page is offered, while
                        // rankCnt is capped at the 20 entries drawn.
                        if( rankingCnt > 20 )
                            rankCnt = 20;
                        
                        System.out.println("rankingCnt: "+rankingCnt);
					}
					
					if(temp.equals("/com2ushub"))
					{
						bAtLast = true;
					}
				}
            }//end of (string != null)	
            rd.close();
            
            if(rankingCnt>0)
            {
            	main.rank.createText= true;
            	// On a later page holding 20 or fewer entries, one entry is dropped from display,
            	// e.g. 15 entries parsed leave rankCnt 14.
            	if(page > 0 && rankingCnt <= 20)//it is last page
            		rankCnt--;
            }
            // When GameState is 3 the download also moves the game to scene 9.
            if ( main.GameState == 3 )
            {
            	main.NextScene( 9 );
            }
            return bAtLast && rankingCnt > 0;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			if( cm != null )
				cm.shutdown();
		}
	}
	
	public int GetRankCnt()
	{
		return rankingCnt;
	}
	
	public int GetMyRank()
	{
		return myRank;
	}

	/**
	 * Reads the current mode's table; valid indexes run from 0 to 20.
	 */
	public int GetRankIcon( int idx )
	{
		return rankIcon[nowMode][idx];
	}
	
	public long GetRankScore( int idx )
	{
		return rankScore[nowMode][idx];
	}

	public String GetRankName( int idx )
	{
		return rankName[nowMode][idx];
	}
}
