/*
 * Checks DaldavelBillPacketOz.MakePacket byte by byte. It returns the packet length and writes a
 * 5-byte header: the length as a little-endian short, a zero byte, the command byte and a zero
 * byte. Fixed-width, NUL-padded fields follow the header, and multi-byte numbers go out
 * little-endian.
 */
package TalviRio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Oz billing packets built with the app's MainClass and CommonUtil. */
@RunWith(RobolectricTestRunner.class)
public class BillPacketOzTest {

	/**
	 * Reads a fixed-width field and drops its NUL padding, so the text compares without it.
	 */
	static String field(byte[] d, int off, int len) {
		return new String(d, off, len).replace("\0", "");
	}

	@Test
	public void packetsCarryTheirLengthTypeAndFields() throws Exception {
		MainClass m = new Play(Play.GOOGLE).main;
		m.gMDN = "01012345678";
		DaldavelBillPacketOz oz = new DaldavelBillPacketOz(m, m.cutil);
		byte[] d = new byte[128];
		assertEquals(101, oz.MakePacket(DaldavelBillPacketOz.COMM_CONNECT, d));
		assertArrayEquals(new byte[] {101, 0, 0, 0, 0, (byte) 0xEE, 0x03, 0x02, 0x32}, Arrays.copyOf(d, 9));
		assertEquals("1.0.4", field(d, 9, 20));
		assertEquals("01012345678", field(d, 29, 16));
		assertEquals("", field(d, 45, 26));
		assertEquals("TKD2_FREE_ITEM_OZSTORE", field(d, 71, 30));

		// After switching to the paid build with carrier 40963, the connect packet is 103 bytes
		// instead of 101. Two zero bytes follow 0xEE 0x03, and the app-name field moves from
		// offset 71 to offset 73.
		m.gCarrier = 40963;
		m.gVERSION_FREE = false;
		d = new byte[128];
		assertEquals(103, oz.MakePacket(DaldavelBillPacketOz.COMM_CONNECT, d));
		assertArrayEquals(new byte[] {(byte) 0xEE, 0x03, 0, 0, 0x02}, Arrays.copyOfRange(d, 5, 10));
		assertEquals("TKD2_ITEM_OZSTORE", field(d, 73, 30));

		oz.c_COMM_PRICE_REQ.nPrice = 0x01020304;
		oz.c_COMM_PRICE_REQ.shItemInfo = 7;
		assertEquals(13, oz.MakePacket(DaldavelBillPacketOz.COMM_PRICE_REQ, d));
		// Price 0x01020304 lands as 4, 3, 2, 1 and item 7 as 7, 0, after a 2-byte field 0x14, 0.
		// This makes 5 + 2 + 4 + 2 = 13 bytes.
		assertArrayEquals(new byte[] {13, 0, 0, (byte) 201, 0, 0x14, 0, 4, 3, 2, 1, 7, 0}, Arrays.copyOf(d, 13));

		oz.c_COMM_PRICE_CONFIRM.nPrice = 1100;
		oz.c_COMM_PRICE_CONFIRM.cConfirmKey = new byte[] {1, 2, 3, 4, 5, 6, 7, 8};
		assertEquals(17, oz.MakePacket(DaldavelBillPacketOz.COMM_PRICE_CONFIRM, d));
		// 1100 is 0x044C, written as 0x4C, 0x04, 0, 0, and the 8 key bytes follow unchanged: 5 + 4
		// + 8 = 17.
		assertArrayEquals(new byte[] {17, 0, 0, (byte) 203, 0, 0x4C, 0x04, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8}, Arrays.copyOf(d, 17));

		assertEquals(5, oz.MakePacket(DaldavelBillPacketOz.COMM_PING, d));
		// A ping is the header alone, with command 1.
		assertArrayEquals(new byte[] {5, 0, 0, 1, 0}, Arrays.copyOf(d, 5));
	}
}
