/*
 * Fills five texture arrays at construction, each through ImgProcess.LoadImages with its own file
 * prefix. StartTest checks the menu's four buttons against the widths of titleImg[2] to [5].
 */
package TalviRio;

import ddd.engine.graphics.TextureEx;

/** The title menu's and ranking scene's art. */
public class TitleImage {
	public TextureEx[] titleImg = new TextureEx[36], titleImg2 = new TextureEx[10];
	public TextureEx[] backImg1 = new TextureEx[4], backImg2 = new TextureEx[4], backImg3 = new TextureEx[1];

	public TitleImage(ImgProcess im) {
		im.LoadImages(titleImg, "title");
		im.LoadImages(titleImg2, "glow");
		im.LoadImages(backImg1, "back1_");
		im.LoadImages(backImg2, "back2_");
		im.LoadImages(backImg3, "back3_");
	}
}
