/*
 * Builds outgoing billing packets into a byte array supplied by the caller. MakePacket writes a
 * fixed header, then a body chosen by packet number: for COMM_CONNECT it comes from main's
 * version, carrier and MDN settings, and otherwise from the c_COMM_PRICE_REQ or
 * c_COMM_PRICE_CONFIRM objects. Finally it writes the total length back at offset 0 and returns
 * it. Callers fill those request and confirm objects before calling MakePacket.
 */
package TalviRio;

public class DaldavelBillPacketOz {
	
	public final static int COMM_CONNECT				= 0;
	public final static int COMM_PING					= 1;
	public final static int COMM_DISCONNECT				= 2;
	public final static int COMM_ERROR					= 3;

	/**
	 * Byte values above 127 wrap to negative numbers, so (byte)201 is -55. To match these cases,
	 * MakePacket's int PACKET_NUM must carry that negative value, because 201 itself matches no
	 * case.
	 */
	public final static byte COMM_CONNECT_ANS				= (byte)200;
	public final static byte COMM_PRICE_REQ					= (byte)201;
	public final static byte COMM_PRICE_ANS					= (byte)202;
	public final static byte COMM_PRICE_CONFIRM				= (byte)203;
	public final static byte COMM_PRICE_END					= (byte)204;

	MainClass main;
	CommonUtil util;
	//oz 공통 사용 구조체
	clHEADER cHEADER;
	
	//패킷 구조체
	clRecv_COMM_ERROR cR_COMM_ERROR;
		
	cl_COMM_PRICE_REQ c_COMM_PRICE_REQ;
	cl_COMM_PRICE_ANS c_COMM_PRICE_ANS;
	cl_COMM_PRICE_CONFIRM c_COMM_PRICE_CONFIRM;
	cl_COMM_PRICE_END c_COMM_PRICE_END;

	public class clHEADER
	{
		byte byHeaderVersion;
		short wPacketLength;
		byte byMessage;
		byte cPriceType;
	}

	public class clRecv_COMM_ERROR
	{
		byte cErrorCode;
		String cErrorMessage;
	}
	//리퀘스트 패킷3
	public class cl_COMM_PRICE_REQ
	{
		short shVersion;
		int nPrice;			
		short shItemInfo;
	}
	//answer 3
	public class cl_COMM_PRICE_ANS
	{	
		int nPrice;			
		byte cConfirmKey[]=new byte[8];
		
	}; 
	//confirm 3
	public class cl_COMM_PRICE_CONFIRM
	{	
		int         nPrice;			
		byte cConfirmKey[]=new byte[8];
	}; 
	//end패킷 3
	public class cl_COMM_PRICE_END
	{	
		int nPrice;			
	};
	
	public DaldavelBillPacketOz(MainClass mMain,CommonUtil mUtil){	
		main=mMain;
		util=mUtil;
		//oz
		cHEADER=new clHEADER();
		cR_COMM_ERROR=new clRecv_COMM_ERROR();
		c_COMM_PRICE_REQ=new cl_COMM_PRICE_REQ();
		c_COMM_PRICE_ANS=new cl_COMM_PRICE_ANS();
		c_COMM_PRICE_CONFIRM=new cl_COMM_PRICE_CONFIRM();
		c_COMM_PRICE_END=new cl_COMM_PRICE_END();			 
	}
	
	
	
	/**
	 * dat must be large enough for the header and body. Each CommonUtil call returns the next free
	 * offset, and relength follows it.
	 */
	public int MakePacket(int PACKET_NUM, byte[] dat)
	{
		// 패킷길이 2바이트 넣는 공간 미리 비워준다
		int relength=2;
		
		// After these three header bytes relength is 5, so the body starts at offset 5; byte 3
		// holds the low byte of PACKET_NUM.
		dat[relength] = (byte)0x00;relength++;
		dat[relength] = (byte)PACKET_NUM;relength++;
		dat[relength] = (byte)0x00;relength++;
		
		switch(PACKET_NUM)
		{
			case DaldavelBillPacketOz.COMM_CONNECT: // 헤더정보
				relength=util.getBytes(dat, (short)0x03EE, relength);
				
				// Only carrier 40963 adds an extra short 0 after the first field.
				switch(main.gCarrier)
				{
					case 40963:
						relength=util.getBytes(dat, (short)0x0000, relength);
						break;
				}	

				dat[relength] = (byte)0x02;relength++; //cPluginInfo[0] 플러그인 종류
				dat[relength] = (byte)0x32;relength++; //cPluginInfo[1] 플러그인 버전
				relength=util.Str2Byte(dat, main.gVERSION, relength, 20); //cInGameVersion
				relength=util.Str2Byte(dat, main.gMDN, relength, 16);//cMDN
				
				// 16 zero bytes and then 10 more, 26 padding bytes in all.
				for(int i=0;i<16;i++){
					dat[relength] = (byte)0x00;relength++; //cPadding
				}
				
				for(int i=0;i<10;i++){
					dat[relength] = (byte)0x00;relength++; //cPadding
				}
				// The company field depends on gVERSION_FREE and is given a width of 30.
				if(main.gVERSION_FREE){
					relength=util.Str2Byte(dat, "TKD2_FREE_ITEM_OZSTORE", relength, 30); //cCompany : 회사정보
				}else{
					relength=util.Str2Byte(dat, "TKD2_ITEM_OZSTORE", relength, 30); //cCompany : 회사정보
				}
				break;

			case DaldavelBillPacketOz.COMM_PRICE_REQ:
				relength=util.getBytes(dat, (short)0x0014, relength);
				relength=util.getBytes(dat, c_COMM_PRICE_REQ.nPrice, relength);
				relength=util.getBytes(dat, c_COMM_PRICE_REQ.shItemInfo, relength);
				break;
			case DaldavelBillPacketOz.COMM_PRICE_CONFIRM: // 결제인증 코드.
				relength=util.getBytes(dat, c_COMM_PRICE_CONFIRM.nPrice, relength);
				relength=util.getBytes(dat, c_COMM_PRICE_CONFIRM.cConfirmKey, relength);
				break;
		}
		
		// The length fills the two bytes reserved at the start and counts them along with
		// everything else; a packet number with no body case, such as COMM_PING, yields 5.
		util.getBytes(dat, (short)relength, 0);//packet length 넣기
		System.err.println("SendPacket No."+PACKET_NUM+" / Length : "+relength);
		return relength;//전송할 패킷의 길이값.
	}
}
