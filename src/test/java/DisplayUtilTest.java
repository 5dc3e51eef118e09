/*
 * Loads a small PNG from the classpath through DisplayUtil once Phone.start has brought up the
 * emulated phone. It checks that a cut region keeps the right pixels and that a missing resource
 * gives null.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

// Images from resources. /t.png is 4x2, red in columns 0-1 and blue in columns 2-3.
public class DisplayUtilTest
{
    @Test
    public void loadsAnImageOrARegionOfIt() throws Exception
    {
        Phone.start();
        Image region = DisplayUtil.loadSubImage("/t.png", 1, 0, 2, 2);
        assertEquals(2, region.getWidth());
        assertEquals(2, region.getHeight());
        int[] rgb = new int[2];
        // Row 1, columns 0 and 1 of the region map to source columns 1 and 2, so one pixel is red
        // and one blue; alpha is masked off.
        region.getRGB(rgb, 0, 2, 0, 1, 2, 1);
        assertEquals(0xff0000, rgb[0] & 0xffffff);
        assertEquals(0x0000ff, rgb[1] & 0xffffff);

        Image whole = DisplayUtil.loadImage("/t.png", 0, 0);
        assertEquals(4, whole.getWidth());
        assertNull(DisplayUtil.loadSubImage("/missing.png", 0, 0, 1, 1));
    }
}
