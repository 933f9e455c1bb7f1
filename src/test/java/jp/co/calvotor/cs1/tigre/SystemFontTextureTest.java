/*
 * Tests text rendering into a 256x128 bitmap that is copied into a GL texture. The test draws with
 * different alignments and finds the box of non-zero pixels to see where the text landed. In that
 * box the anchor's y axis runs from the bottom of the bitmap. Other tests measure text size with
 * and without a wrapping width, and after changes to font size or weight. Native graphics mode is
 * needed so that drawing really writes pixels.
 */
package jp.co.calvotor.cs1.tigre;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemFontTextureTest {
	private final SystemFontTexture texture = new SystemFontTexture();

	@Before
	public void create() {
		texture.createTexture(256, 128);
	}

	/** The box of drawn pixels, or null when the bitmap is empty. */
	private Rect drawn() {
		// Reads the private bitmap directly, because the class gives no access to its pixels.
		Bitmap bitmap = ReflectionHelpers.getField(texture, "m_bitmap");
		Rect box = null;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) != 0) {
					if (box == null) box = new Rect(x, y, x, y);
					// The box starts as the first non-zero pixel and grows to include each later
					// one. Its right and bottom are the largest x and y found.
					box.union(x, y);
				}
			}
		}
		return box;
	}

	@Test
	public void alignmentPlacesTextInMirroredBitmap() {
		texture.setAlign("0");
		texture.drawString("Hi", 0, 0);
		Rect box = drawn();
		// Align "0" anchored at (0, 0) draws at the left and near the bottom, which is bitmap row
		// 127, because y runs upward.
		assertTrue(box.toString(), box.left < 8 && box.right < 128 && box.bottom > 100);

		texture.clearCanvas();
		assertNull(drawn());

		texture.setAlign("1");
		texture.drawString("Hi", 128, 64);
		box = drawn();
		// Align "1" centres the text on the anchor, allowing a few pixels of slack.
		assertTrue(box.toString(), Math.abs(box.centerX() - 128) < 8 && Math.abs(box.centerY() - 64) < 12);

		texture.clearCanvas();
		texture.setAlign("4");
		texture.drawString("Hi", 256, 128);
		box = drawn();
		// Align "4" at (256, 128) ends the text at the right edge and places it near the top.
		assertTrue(box.toString(), box.right > 248 && box.left > 128 && box.top < 28);

		texture.copyCanvasToGLTexture(1);
		texture.destroyTexture();
		// Destroying the texture releases the bitmap and sets the field to null.
		assertNull(ReflectionHelpers.getField(texture, "m_bitmap"));
	}

	@Test
	public void sizeCountsWrappedLinesAndNoTrailingLine() {
		texture.getStringSize("abcdefgh");
		float width = texture.getStringSize_W();
		float line = texture.getStringSize_H();
		assertTrue(width > 0 && line > 0);

		texture.setWrappingWidth(width * 0.6f);
		texture.getStringSize("abcdefgh");
		// Wrapping at 60% of the one-line width splits the text over two lines, doubling the
		// height.
		assertEquals(2 * line, texture.getStringSize_H(), 0.01f);
		assertTrue(texture.getStringSize_W() <= width * 0.6f);

		texture.getStringSize("abc\n");
		// A trailing newline does not add an empty line to the height.
		assertEquals(line, texture.getStringSize_H(), 0.01f);
	}

	@Test
	public void fontSizeAndBoldChangeWidth() {
		texture.getStringSize("abc");
		float plain = texture.getStringSize_W();
		texture.setFontSize(80);
		texture.getStringSize("abc");
		assertTrue(texture.getStringSize_W() > 1.5f * plain);
		texture.setFontBold(20);
		texture.getStringSize("abc");
		assertTrue(texture.getStringSize_W() < plain);
	}
}
