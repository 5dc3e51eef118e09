/*
 * Shows a logo page for about two seconds, then a splash image until three seconds have passed or
 * a key is pressed, then hands control to the main game. A thread started in the constructor loads
 * both images, times the switch and ends the screen. paint draws whichever page showingLogo
 * selects, and keyPressed can end the screen only once the logo has given way.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Splash screen and game entry point
public final class SplashCanvas extends Canvas implements Runnable 
{
    private TwinKingdomValley game;
	/**
	 * Volatile because the splash thread polls it while keyPressed clears it on the event thread.
	 */
	private volatile boolean running =true;
    private Image splashImage;
    private Image logoImage;       
  	public volatile boolean showingLogo = true;
    
    public SplashCanvas(TwinKingdomValley game) 
    {
  	this.game=game;	
 	// The thread starts inside the constructor, so run may begin before the canvas is shown.
 	Thread t=new Thread(this);
  	t.start();
    }  
  	public final void  run()
    {    
     
		DisplayUtil.turnOnLights();
        setFullScreenMode(true);
	 
		try{
		    logoImage= Image.createImage( "/lo.png");			        
			splashImage= Image.createImage( "/sp.png");
		}
		catch(IOException e)
		{
		   // If either image fails to load, the thread returns without calling activateMainGame.
		   return;
		}
		long startTime=System.currentTimeMillis();
		repaint();
		serviceRepaints();
		try{
          
			// Polls with yield: at 2000 ms it repaints with the splash image, and at 3000 ms it
			// stops.
			while(running)
			{
				if(System.currentTimeMillis()>startTime+2000 && showingLogo)
				{
					repaint();
					showingLogo = false;
				}
				if(System.currentTimeMillis()>startTime+3000)
					running = false;

				Thread.yield();
		  
			} 
       
			// Also reached early when a key press clears running; exceptions here, including any
			// from activateMainGame, are dropped by the empty catch.
			game.activateMainGame();
		}
		catch(Exception e)
		{
	  
		}
	}


	public final void paint(Graphics g) 
	{
      
		if (showingLogo) 
		{  	   
               
			drawLogoScreen(g);
		}
		else
		{
			drawSplashScreen(g);
		}
	}


	private final void drawLogoScreen(Graphics g)
	{ 
		// Fill background
		g.setColor(0x000000);
		// The screen is taken as 176 by 220 pixels, and the same width centres each item below.
		g.fillRect(0, 0, 176, 220);
                              
		// The first paint can come before the splash thread has loaded the images.
		if (logoImage == null)
			return;
		// A 100-pixel-wide logo starts at (176 - 100) / 2 = 38.
		int x_pos = (176 - logoImage.getWidth())/2;
		 //X Center Aligned, Y is always at the top
		g.drawImage(logoImage, x_pos, 25, Graphics.LEFT|Graphics.TOP);
		String text ="Have a mobile adventure\u2122";

		g.setColor(0xaaaaaa);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL));

		x_pos = (176 - g.getFont().stringWidth(text))/2;
		g.drawString(text, x_pos, 120, Graphics.LEFT|Graphics.TOP);
		text="Version 1.21";
		x_pos = (176 - g.getFont().stringWidth(text))/2;
		g.drawString(text, x_pos, 95, Graphics.LEFT|Graphics.TOP);
		text="www.game-studio.example";
		g.setColor(0xff);
		// This line alone sits two pixels right of centre.
		x_pos = ((176 - g.getFont().stringWidth(text))/2)+2;
		g.drawString(text, x_pos, 160, Graphics.LEFT|Graphics.TOP);
	}

	private final void drawSplashScreen(Graphics g) 
	{  
		// Reached only after run has loaded splashImage, since showingLogo turns false later.
		g.drawImage(splashImage, 0, 0, Graphics.LEFT|Graphics.TOP);		  
	}

	public final void keyPressed(int keyCode) 
	{
		// Keys pressed during the logo page are ignored.
		if(!showingLogo)
		{     
			running = false;
		}

	}
}
