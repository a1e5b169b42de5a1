package ddd.engine.graphics;

/** Play state of one unit's sprite animation; bReverse mirrors it to face left. */
public class FXGAnimation {
	public boolean bReverse;
}
