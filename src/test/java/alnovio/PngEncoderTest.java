package alnovio;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;

/** Job 28: a table screenshot is encoded as PNG before it is saved or shared. */
public class PngEncoderTest {

	@Test
	public void everyPixelSurvivesEncodingAcrossSeveralBlocks() throws Exception {
		GdxNativesLoader.load();
		// 200 x 90 RGBA rows need more than one 65535-byte stored deflate block.
		Pixmap shot = new Pixmap(200, 90, Pixmap.Format.RGBA8888);
		for (int y = 0; y < 90; y++) {
			for (int x = 0; x < 200; x++) shot.drawPixel(x, y, x << 24 | y << 16 | (x + y & 0xff) << 8 | (x * y & 0xff));
		}
		byte[] png = PngEncoder.encode(shot);
		Pixmap back = new Pixmap(png, 0, png.length);
		assertEquals(200, back.getWidth());
		assertEquals(90, back.getHeight());
		for (int y = 0; y < 90; y++) {
			for (int x = 0; x < 200; x++) assertEquals(shot.getPixel(x, y), back.getPixel(x, y));
		}
	}
}
