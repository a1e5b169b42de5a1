package TalviRio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** The player's progress, as SaveGame writes it and LoadGame reads it back. */
public class UserData {
	// unit levels by unit number; 3 or more is unlocked
	public int[] unit = new int[42];
	// hero bundles bought, in the shop's bundle order
	public boolean[] open = new boolean[6];
	long gold;
	public int arrowNum, iconNo, normalMapScore, lastMapBestScore, mapClearState, mapClearNo;

	public UserData() {
		reset();
	}

	/** A new game: the first unit unlocked, starting gold, nothing cleared. */
	public void reset() {
		Arrays.fill(unit, 0);
		unit[0] = 3;
		Arrays.fill(open, false);
		gold = 1000;
		arrowNum = iconNo = normalMapScore = lastMapBestScore = mapClearState = mapClearNo = 0;
	}

	public long getGold() {
		return gold;
	}

	public void setGold(long g) {
		gold = g;
	}

	public void openUnit(int idx) {
		if (unit[idx] < 3)
			unit[idx] = 3;
	}

	/** The normal mode score from the progress: cleared stages and unit levels. */
	public void calcScore() {
		normalMapScore = mapClearNo * 10000;
		for (int u : unit)
			normalMapScore += u * 100;
	}

	/** [0] the save file's bytes, [1] the data file's (units and bundles). */
	byte[][] toBytes() throws IOException {
		ByteArrayOutputStream s = new ByteArrayOutputStream(), d = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(s);
		out.writeLong(gold);
		for (int v : new int[] {arrowNum, iconNo, normalMapScore, lastMapBestScore, mapClearState, mapClearNo})
			out.writeInt(v);
		out = new DataOutputStream(d);
		for (int u : unit)
			out.writeInt(u);
		for (boolean o : open)
			out.writeBoolean(o);
		return new byte[][] {s.toByteArray(), d.toByteArray()};
	}

	void fromBytes(byte[] save, byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(save));
		gold = in.readLong();
		arrowNum = in.readInt();
		iconNo = in.readInt();
		normalMapScore = in.readInt();
		lastMapBestScore = in.readInt();
		mapClearState = in.readInt();
		mapClearNo = in.readInt();
		in = new DataInputStream(new ByteArrayInputStream(data));
		for (int i = 0; i < unit.length; i++)
			unit[i] = in.readInt();
		for (int i = 0; i < open.length; i++)
			open[i] = in.readBoolean();
	}
}
