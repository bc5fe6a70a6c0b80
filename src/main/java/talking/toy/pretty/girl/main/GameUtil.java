package talking.toy.pretty.girl.main;

/**
 * The screen against the 480x800 layout that MySurfaceView's button offsets are written for. Set
 * by MainActivity before it builds MySurfaceView.
 */
public class GameUtil {
	public static float bitmpScaleX = 1f;
	public static float bitmpScaleY = 1f;
	/** Buttons are sized by bitmpScaleX times this: the smaller of the two scales. */
	public static float scale_float = 1f;
}
