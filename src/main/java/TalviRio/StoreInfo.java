package TalviRio;

/** Store ids: the app id per carrier and the product id of each shop item (cache.select_item). */
public class StoreInfo {
	public static final String[] Item_PID = pids("tkd2.item.");
	public static final String[] Lebi_PID = pids("tkd2.lebi.");
	public static final String[] China_Lebi_PID = pids("tkd2.cn.lebi.");

	static String[] pids(String prefix) {
		String[] pid = new String[21];
		for (int i = 0; i < pid.length; i++)
			pid[i] = prefix + i;
		return pid;
	}

	public static String getAPPID(boolean free, int carrier) {
		return (free ? "TKD2F" : "TKD2P") + carrier;
	}
}
