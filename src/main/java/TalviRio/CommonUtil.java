package TalviRio;

import android.graphics.Rect;

/**
 * Touch rects and packet byte writers. Numbers are written little-endian (low byte first), the
 * layout of the billing server's C structs (wPacketLength, shVersion, nPrice).
 */
public class CommonUtil {

	/** The first index in [start, end) whose rect holds (x, y), or -1. */
	public int GetInRect(int x, int y, int start, int end, Rect[] rc) {
		for (int i = start; i < end; i++)
			if (rc[i].contains(x, y))
				return i;
		return -1;
	}

	public void SetTp(Rect rc, int x, int y, int w, int h) {
		rc.set(x, y, x + w, y + h);
	}

	/** Each writer puts its value at off and returns the offset after it. */
	public int getBytes(byte[] dat, short v, int off) {
		dat[off] = (byte) v;
		dat[off + 1] = (byte) (v >> 8);
		return off + 2;
	}

	public int getBytes(byte[] dat, int v, int off) {
		for (int i = 0; i < 4; i++)
			dat[off + i] = (byte) (v >> (8 * i));
		return off + 4;
	}

	public int getBytes(byte[] dat, byte[] src, int off) {
		System.arraycopy(src, 0, dat, off, src.length);
		return off + src.length;
	}

	/** The string's bytes in a field of len bytes: cut to len, or padded with zeros. */
	public int Str2Byte(byte[] dat, String s, int off, int len) {
		byte[] b = s.getBytes();
		for (int i = 0; i < len; i++)
			dat[off + i] = i < b.length ? b[i] : 0;
		return off + len;
	}
}
