/*
 * Each Picture keeps its home place (oValue, ox, oy) and its current place (value, x, y). Places
 * are numbered row by row, as row × cols + col. setBitmap cuts and shuffles the tiles; a touch is
 * mapped to a grid cell, tileAt finds the tile now there, and swap exchanges two tiles' places and
 * checks isSolved. Touches count only while gaming, which setGaming turns on and setBitmap leaves
 * alone.
 */
package talking.toy.pretty.girl.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The jigsaw: the picture cut into rows x cols tiles and shuffled. A tap picks a tile, a tap on
 * another swaps the two and counts a step; once every tile is back in its own place the game
 * ends and the phone vibrates.
 */
public class PuzzleView extends View {
	/**
	 * Must be set through setRowCol before setBitmap, since both the cutting and the place
	 * numbering use them.
	 */
	private int rows = 3, cols = 3;
	Picture[] tiles;
	private Picture selected;
	private int step;
	private boolean gaming;
	private Paint selectPaint = new Paint();

	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectPaint.setStyle(Paint.Style.STROKE);
		selectPaint.setStrokeWidth(4);
		selectPaint.setColor(Color.RED);
	}

	public void setRowCol(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
	}

	/**
	 * Cuts the view-sized bitmap into tiles and shuffles them.
	 */
	public void setBitmap(Bitmap bitmap) {
		// Integer division, so leftover pixels at the right and bottom are dropped: 301 wide in 3
		// columns gives 100-pixel tiles.
		int tileWidth = bitmap.getWidth() / cols, tileHeight = bitmap.getHeight() / rows;
		tiles = new Picture[rows * cols];
		ArrayList<Integer> places = new ArrayList<Integer>();
		for (int i = 0; i < tiles.length; i++) {
			Picture tile = new Picture();
			tile.oValue = i;
			tile.ox = i % cols;
			tile.oy = i / cols;
			tile.bitmap = Bitmap.createBitmap(bitmap, tile.ox * tileWidth, tile.oy * tileHeight,
					tileWidth, tileHeight);
			tiles[i] = tile;
			places.add(i);
		}
		// Shuffles again while the order is unchanged, so a game of two or more tiles never starts
		// solved.
		do {
			Collections.shuffle(places);
		} while (isInOrder(places));
		for (int i = 0; i < tiles.length; i++) {
			place(tiles[i], places.get(i));
		}
		selected = null;
		invalidate();
	}

	private static boolean isInOrder(ArrayList<Integer> places) {
		for (int i = 0; i < places.size(); i++) {
			// Comparing an Integer with an int unboxes it, so values are compared, not objects.
			if (places.get(i) != i) {
				return false;
			}
		}
		// A single tile counts as not in order, so the shuffle loop ends; that tile then starts
		// solved.
		return places.size() > 1;
	}

	private void place(Picture tile, int value) {
		tile.value = value;
		tile.x = value % cols;
		tile.y = value / cols;
	}

	/**
	 * Swaps two tiles, counts the step, and ends the game when every tile stands in its place.
	 */
	void swap(Picture a, Picture b) {
		// Kept before place overwrites a's value.
		int value = a.value;
		place(a, b.value);
		place(b, value);
		step++;
		if (isSolved()) {
			gaming = false;
			PuzzleActivity.isSuccess = true;
			if (PuzzleActivity.vibrator != null) {
				PuzzleActivity.vibrator.vibrate(500);
			}
		}
		invalidate();
	}

	boolean isSolved() {
		for (Picture tile : tiles) {
			if (tile.value != tile.oValue) {
				return false;
			}
		}
		return true;
	}

	Picture tileAt(int x, int y) {
		for (Picture tile : tiles) {
			// With 3 columns, cell x 2, y 1 is place 5.
			if (tile.value == y * cols + x) {
				return tile;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN || !gaming || tiles == null) {
			return true;
		}
		// Maps view pixels to a cell: on a 300-wide view with 3 columns, x 250 gives 250 × 3 / 300
		// = 2.
		int x = (int) (event.getX() * cols / getWidth()), y = (int) (event.getY() * rows / getHeight());
		// A touch on the very right or bottom edge would give cols or rows, one past the last
		// cell.
		Picture touched = tileAt(Math.min(x, cols - 1), Math.min(y, rows - 1));
		if (selected == null) {
			selected = touched;
		} else {
			// Tapping the selected tile again only clears the selection and counts no step.
			if (touched != selected) {
				swap(selected, touched);
			}
			selected = null;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (tiles == null) {
			return;
		}
		for (Picture tile : tiles) {
			int w = tile.bitmap.getWidth(), h = tile.bitmap.getHeight();
			// Drawn at its current cell times the tile size, which matches the view when the
			// bitmap was view-sized.
			canvas.drawBitmap(tile.bitmap, tile.x * w, tile.y * h, null);
			if (tile == selected) {
				canvas.drawRect(tile.x * w, tile.y * h, tile.x * w + w, tile.y * h + h, selectPaint);
			}
		}
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public boolean isGaming() {
		return gaming;
	}

	public void setGaming(boolean gaming) {
		this.gaming = gaming;
	}
}
