/*
 * Switches the device lights on through the Nokia DeviceControl API and loads PNG resources into
 * new mutable images cropped at a given offset, returning null when a resource can't be read.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
Takes care of display and lighting mainly
but it also has image util methods 
 */
public final class DisplayUtil
{
    /**
     * Indexed by keypad digit: 0 gives a space, 1 gives nothing, 2 to 9 give their letters and
     * index 10 gives the star.
     */
    public final static String[] keypadLetters =
    {
        " ", "", "abc","def","ghi","jkl","mno",
		"pqrs","tuv","wxyz","*"
	};
	public final static void turnOnLights() 
	{
		// Light 0 at level 100, the top of the 0-100 range this call takes.
		DeviceControl.setLights(0, 100);
	}
	public static final Image loadSubImage(String name, int x, int y,int sx,int sy)
    {
        try
        {
            Image image = Image.createImage(name);
            return cropImage(image,x,y,sx,sy);
        }
        catch (IOException e)
        {
            // A missing or unreadable resource yields null instead of an exception, so callers
            // must check.
            return null;
        }
    }
    public static final Image loadImage(final String name, int x, int y)
    {
        try
        {
            Image image = Image.createImage(name);
            // The full source size is kept, so a nonzero x or y shifts the picture and leaves the
            // far edge uncovered.
            return cropImage(image,x,y,image.getWidth(),image.getHeight());
        }
        catch (IOException e)
        {
            return null;
        }
    }
     private static Image cropImage(Image image,int x, int y,int sx,int sy)
    {
        // A new mutable image starts white, so any part the source doesn't cover stays white.
        Image tile = Image.createImage(sx,sy);  
        int ix = sx + x;
        int iy = sy + y;
        if (ix > image.getWidth() || iy > image.getHeight())
        {
            tile.getGraphics().setClip(0,0, sx, sy);
        }
        // Negative offsets put source pixel (x, y) at the tile's origin; x of 16 draws source
        // column 16 at column 0.
        tile.getGraphics().drawImage(image,-x,-y,Graphics.TOP|Graphics.LEFT);                                     
        return tile;
    }
}
