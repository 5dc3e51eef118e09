/*
 * MIDlet that shows the splash canvas at startup and swaps in a single lazily created GameCanvas
 * when the splash calls activateMainGame. On unconditional destroy it saves under "tkv_resume" if
 * resumeSaveAvailable is set.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TwinKingdomValley extends MIDlet {   
    
    private Displayable currentDisplayable;
    /**
     * Set in the constructor so getApp and activateDisplayable can reach the MIDlet statically.
     */
    public static TwinKingdomValley theApp;
     public static GameCanvas mainGame;  
    public static boolean resumeSaveAvailable=false;
 
    public TwinKingdomValley ()
    {  	    
        theApp=this;
   	// Creating the splash starts its thread at once, before startApp shows it.
   	currentDisplayable = new SplashCanvas(this);
 
    }
    public static TwinKingdomValley getApp()
    {
 
        return theApp;
    }
    public void startApp() throws MIDletStateChangeException
    {
        activateDisplayable(currentDisplayable);
  
    }
    public void pauseApp()
    {
            
    }
    public void destroyApp(boolean unconditional)
    {
            try
            { 
                
                // A conditional destroy saves nothing, and a failing save is swallowed by the
                // empty catch.
                if (unconditional)
                {

                    if (resumeSaveAvailable){
                        SaveManager.saveToStore("tkv_resume");
                    }
                }
		
            }
            catch(Exception e) 
            {
	
            }   
        }
    public void activateMainGame() 
    {

            // Created once and reused, so a second call keeps the existing game's state.
            if(mainGame==null)  
            {
                mainGame=new GameCanvas(this);	            
            }
      
            // Stored so a later startApp shows the game instead of the splash.
            currentDisplayable = mainGame;                        
            activateDisplayable(mainGame);
	}
	public void activateDisplayable( Displayable canvas) 
    {
		try{				
			Display.getDisplay(getApp()).setCurrent(canvas);
		}
		catch(Exception e){	
		}
	}
}
