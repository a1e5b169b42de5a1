package TalviRio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import ddd.engine.graphics.FXGAnimation;
import ddd.engine.graphics.TextureEx;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Draws textures and filled rects over GLES10 in the 800x480 screen, and makes text textures.
 * Anchors: the low bits place x (2 right edge, 3 centre, else left edge), the high bits place y
 * (32 bottom edge, 48 centre, else top edge); so 0 and 17 are top-left, 51 the centre.
 * Text markup: "$nn" starts a new line, "$" and two digits picks the colour that follows.
 */
public class ImgProcess {
	Context ctx;
	List<String> assets;
	final HashSet<TextureEx> uploaded = new HashSet<TextureEx>();
	final FloatBuffer vtx = buffer(), uv = buffer();
	float r = 1, g = 1, b = 1;
	int textSize = 20, textWidth, blend, lastBlend;

	public ImgProcess(Context context) {
		ctx = context;
		try {
			assets = Arrays.asList(ctx.getAssets().list("img"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static FloatBuffer buffer() {
		return ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** Fills tex[i] from assets/img/{name}{i}.png; slots that the game never draws have no file. */
	public void LoadImages(TextureEx[] tex, String name) {
		for (int i = 0; i < tex.length; i++) {
			tex[i] = new TextureEx();
			if (!assets.contains(name + i + ".png"))
				continue;
			try (InputStream in = ctx.getAssets().open("img/" + name + i + ".png")) {
				setBitmap(tex[i], BitmapFactory.decodeStream(in));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** A new GL context holds none of the old textures: each is uploaded again when drawn. */
	public void ResetTextures() {
		for (TextureEx t : uploaded)
			t.loaded = false;
		uploaded.clear();
	}

	public void SetScreen(int w, int h) {
		GLES10.glViewport(0, 0, w, h);
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLES10.glOrthof(0, 800, 480, 0, -1, 1);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
		GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		SetBlend(0);
	}

	static float left(float x, float w, int anchor) {
		switch (anchor & 3) {
		case 2: return x - w;
		case 3: return x - w / 2;
		default: return x;
		}
	}

	static float top(float y, float h, int anchor) {
		switch (anchor & 48) {
		case 32: return y - h;
		case 48: return y - h / 2;
		default: return y;
		}
	}

	public void Draw(TextureEx t, float x, float y, int anchor) {
		DrawRateXY(t, x, y, 1, 1, anchor);
	}

	public void DrawRateXY(TextureEx t, float x, float y, float rx, float ry, int anchor) {
		DrawForcePos(t, x, y, t.width * rx, t.height * ry, anchor);
	}

	public void DrawForcePos(TextureEx t, float x, float y, float w, float h, int anchor) {
		quad(t, left(x, w, anchor), top(y, h, anchor), w, h, false);
	}

	/** Draws like Draw and sets rc[idx] to the drawn bounds, grown by margin on each side. */
	public void DrawTouch(TextureEx t, float x, float y, int anchor, Rect[] rc, int idx, int margin) {
		float l = left(x, t.width, anchor), tp = top(y, t.height, anchor);
		quad(t, l, tp, t.width, t.height, false);
		rc[idx].set((int) l - margin, (int) tp - margin, (int) (l + t.width) + margin, (int) (tp + t.height) + margin);
	}

	/** A unit standing with its feet at (x, y), mirrored when the animation is reversed. */
	public void Draw_FXG(TextureEx t, float x, float y, FXGAnimation ani, int frame) {
		quad(t, x - t.width / 2f, y - t.height, t.width, t.height, ani.bReverse);
	}

	void quad(TextureEx t, float l, float tp, float w, float h, boolean mirror) {
		if (t.bmp == null)
			return;
		if (!t.loaded) {
			int[] id = new int[1];
			GLES10.glGenTextures(1, id, 0);
			t.texID = id[0];
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, t.texID);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
			// GLES 1.x wants power-of-two sizes; the texture coordinates below cover it whole
			GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, Bitmap.createScaledBitmap(t.bmp, pot(t.width), pot(t.height), true), 0);
			t.loaded = true;
			uploaded.add(t);
		}
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, t.texID);
		float u0 = mirror ? 1 : 0, u1 = 1 - u0;
		uv.put(u0).put(0).put(u1).put(0).put(u0).put(1).put(u1).put(1).position(0);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, uv);
		rect(l, tp, w, h);
	}

	void rect(float l, float tp, float w, float h) {
		vtx.put(l).put(tp).put(l + w).put(tp).put(l).put(tp + h).put(l + w).put(tp + h).position(0);
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vtx);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	}

	static int pot(int n) {
		int p = 1;
		while (p < n)
			p <<= 1;
		return p;
	}

	/** 3 adds light (glow); every other mode blends by alpha. */
	public void SetBlend(int mode) {
		lastBlend = blend;
		blend = mode;
		GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, mode == 3 ? GLES10.GL_ONE : GLES10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void RestoreBlend() {
		SetBlend(lastBlend);
	}

	public void SetColor(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public void FillRectAlpha(float x, float y, float w, float h, float alpha) {
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		GLES10.glColor4f(r, g, b, alpha);
		rect(x, y, w, h);
		GLES10.glColor4f(1, 1, 1, 1);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
	}

	public void DeleteTexture(TextureEx[] tex) {
		for (TextureEx t : tex) {
			unload(t);
			t.bmp = null;
			t.width = t.height = 0;
		}
	}

	//======================================================= text
	public void setTextSize(int size) {
		textSize = size;
	}

	/** Wraps the next text texture at width px. */
	public void SetTextWidth(int width) {
		textWidth = width;
	}

	Paint paint() {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(textSize);
		return p;
	}

	static String plain(String s) {
		return s.replaceAll("\\$\\d\\d", "");
	}

	/** Width of the widest line of the text at the current size. */
	public int GetStringTextureWidth(String s) {
		Paint p = paint();
		float w = 0;
		for (String line : s.split("\\$nn", -1))
			w = Math.max(w, p.measureText(plain(line)));
		return (int) Math.ceil(w);
	}

	public void CreateTextOutLine(TextureEx t, String s) {
		makeText(t, s, Color.BLACK, 0);
	}

	public void CreateTextOutWhiteLine(TextureEx t, String s) {
		makeText(t, s, Color.WHITE, 0);
	}

	/** Plain text, lines gap px apart. */
	public void CreateTextTexture(TextureEx t, String s, int gap) {
		makeText(t, s, 0, gap);
	}

	static int color(String code) {
		switch (code) {
		case "00": return Color.BLACK;
		case "01": return 0xFF1E5AC8;
		case "02": return 0xFFDC5A00;
		case "30": return 0xFFAA1414;
		default: return Color.WHITE;
		}
	}

	void makeText(TextureEx t, String s, int outline, int gap) {
		Paint p = paint();
		ArrayList<String> lines = new ArrayList<String>();
		for (String para : s.split("\\$nn", -1)) {
			String line = "";
			for (String word : para.split(" ", -1)) {
				String next = line.isEmpty() ? word : line + " " + word;
				if (textWidth > 0 && !line.isEmpty() && p.measureText(plain(next)) > textWidth) {
					lines.add(line);
					line = word;
				} else
					line = next;
			}
			lines.add(line);
		}
		textWidth = 0;
		int w = 1, lh = textSize + gap + 4;
		for (String line : lines)
			w = Math.max(w, (int) p.measureText(plain(line)) + 4);
		Bitmap bm = Bitmap.createBitmap(w, lh * lines.size(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint stroke = paint();
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(3);
		stroke.setColor(outline);
		int col = Color.WHITE;
		for (int i = 0; i < lines.size(); i++) {
			float x = 2, y = i * lh + textSize;
			String[] parts = lines.get(i).split("\\$(?=\\d\\d)", -1);
			for (int k = 0; k < parts.length; k++) {
				String seg = parts[k];
				if (k > 0) {
					col = color(seg.substring(0, 2));
					seg = seg.substring(2);
				}
				if (outline != 0)
					c.drawText(seg, x, y, stroke);
				p.setColor(col);
				c.drawText(seg, x, y, p);
				x += p.measureText(seg);
			}
		}
		t.text = s;
		setBitmap(t, bm);
	}

	/** Frees t's GL texture; its bitmap is uploaded again when drawn. */
	void unload(TextureEx t) {
		if (t.loaded)
			GLES10.glDeleteTextures(1, new int[] {t.texID}, 0);
		uploaded.remove(t);
		t.loaded = false;
	}

	void setBitmap(TextureEx t, Bitmap bm) {
		unload(t);
		t.bmp = bm;
		t.width = bm.getWidth();
		t.height = bm.getHeight();
	}
}
