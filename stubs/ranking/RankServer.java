/*
 * Stand-in for the game's ranking server, written for this project. It speaks the XML that
 * SCENE_RANK writes and reads, on 127.0.0.1:
 *   ranking_set_data (icon, score, did, nickname, mode): keeps that player's score for the mode;
 *   ranking_global (nickname, mode, page): one page of 20, best first, then the asker's own block.
 * A request without a nickname, or of an unknown type, answers result 400.
 * Run: java stubs/ranking/RankServer.java PORT
 */
package ranking;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankServer {
	// mode -> nickname -> {score, icon}
	final Map<String, Map<String, long[]>> scores = new HashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer s = start(Integer.parseInt(args[0]));
		System.out.println("ranking server on http://127.0.0.1:" + s.getAddress().getPort() + "/");
	}

	/** Serves on 127.0.0.1 at port (0 picks a free one) until stopped. */
	public static HttpServer start(int port) throws IOException {
		RankServer rs = new RankServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			byte[] out = rs.answer(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		return server;
	}

	synchronized String answer(String req) {
		Map<String, String> f = new HashMap<>();
		Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(req);
		while (m.find())
			f.put(m.group(1), m.group(2));
		String nick = f.getOrDefault("nickname", "");
		Map<String, long[]> mode = scores.computeIfAbsent(f.getOrDefault("mode", "normal"), k -> new HashMap<>());
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<com2ushub>\r\n");
		boolean set = req.contains("_ranking_set_data\"");
		if (nick.isEmpty() || !set && !req.contains("_ranking_global\""))
			return sb.append("<result>400</result>\r\n<resultmsg>BAD REQUEST</resultmsg>\r\n</com2ushub>\r\n").toString();
		sb.append("<result>100</result>\r\n<resultmsg>OK|NOT</resultmsg>\r\n");
		if (set) {
			mode.put(nick, new long[] {Long.parseLong(f.get("score")), Long.parseLong(f.get("icon"))});
			return sb.append("</com2ushub>\r\n").toString();
		}
		List<String> order = new ArrayList<>(mode.keySet());
		order.sort((a, b) -> mode.get(a)[0] != mode.get(b)[0] ? Long.compare(mode.get(b)[0], mode.get(a)[0]) : a.compareTo(b));
		int page = Integer.parseInt(f.getOrDefault("page", "0"));
		for (int i = page * 20; i < Math.min(order.size(), page * 20 + 20); i++)
			block(sb, "rankdata", "rank", i + 1, order.get(i), mode.get(order.get(i)));
		block(sb, "myrankdata", "myrank", order.indexOf(nick) + 1, nick, mode.getOrDefault(nick, new long[2]));
		return sb.append("</com2ushub>\r\n").toString();
	}

	static void block(StringBuilder sb, String tag, String attr, int rank, String nick, long[] v) {
		sb.append('<').append(tag).append(' ').append(attr).append("=\"").append(rank).append("\">\r\n")
				.append("<nickname>").append(nick).append("</nickname>\r\n")
				.append("<score>").append(v[0]).append("</score>\r\n")
				.append("<icon>").append(v[1]).append("</icon>\r\n")
				.append("</").append(tag).append(">\r\n");
	}
}
