import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

// Jobs 1-5: start, game start, keypad entry, typed save and load, exit.
public class TwinKingdomValleyTest
{
    private TwinKingdomValley app;
    private GameCanvas game;

    @Before
    public void setUp() throws Exception
    {
        app = Phone.start();
        game = TwinKingdomValley.mainGame;
        game.typedLine = "";
    }

    // Each letter is typed with its key, pressed once per place in its group, then committed.
    private void type(String text)
    {
        for (char c : text.toCharArray())
        {
            for (int key = 0; key <= 10; key++)
            {
                int presses = DisplayUtil.keypadLetters[key].indexOf(c) + 1;
                for (int i = 0; i < presses; i++)
                    game.keyPressed(key == 10 ? Canvas.KEY_STAR : Canvas.KEY_NUM0 + key);
            }
            game.commitInput();
        }
        game.keyPressed(Canvas.KEY_POUND);
    }

    @Test
    public void startShowsSplashThenOneSharedGameCanvas()
    {
        assertTrue(Phone.firstScreen instanceof SplashCanvas);
        assertSame(game, Display.getDisplay(app).getCurrent());
        app.activateMainGame();
        assertSame(game, TwinKingdomValley.mainGame);
    }

    @Test
    public void gameStartsNewWithoutResumeAndResumesOnceWithIt()
    {
        Phone.delete("tkv_resume");
        TwinKingdomValley.resumeSaveAvailable = false;
        Game.menuSelection = 0;
        new GameCanvas(app);
        assertEquals(170, Game.menuSelection);
        assertTrue(TwinKingdomValley.resumeSaveAvailable);

        Game.menuSelection = 9;
        app.destroyApp(true);
        Game.menuSelection = 0;
        new GameCanvas(app);
        assertEquals(9, Game.menuSelection);
        assertFalse(SaveManager.hasResume());
    }

    @Test
    public void keypadMultiTapCommitsOnOtherKeyOrTimer() throws Exception
    {
        game.keyPressed(Canvas.KEY_NUM2);
        game.keyPressed(Canvas.KEY_NUM2);
        game.keyPressed(Canvas.KEY_NUM3);
        assertEquals("b", game.typedLine);
        game.keyPressed(Canvas.KEY_NUM1);
        game.keyPressed(Canvas.KEY_NUM0);
        game.keyPressed(Canvas.KEY_STAR);
        for (int i = 0; i < 4; i++)
            game.keyPressed(Canvas.KEY_NUM9);
        assertEquals("bd *", game.typedLine);
        for (int i = 0; i < 60 && game.typedLine.length() < 5; i++)
            Thread.sleep(50);
        assertEquals("bd *z", game.typedLine);
    }

    @Test
    public void typedSaveAndLoad() throws Exception
    {
        Phone.delete("Twin_Kindgdom_Valley");
        type("load");
        assertEquals("No saved game", game.message);

        Game.heroGold = 77;
        type("save");
        assertEquals("Game saved", game.message);
        assertEquals("", game.typedLine);
        Game.heroGold = 1;
        type("look");
        assertEquals(1, Game.heroGold);
        assertEquals("", game.typedLine);
        type("load");
        assertEquals("Game loaded", game.message);
        assertEquals(77, Game.heroGold);
    }

    @Test
    public void destroyWritesResumeOnlyWhenUnconditionalAndAvailable()
    {
        Phone.delete("tkv_resume");
        TwinKingdomValley.resumeSaveAvailable = true;
        app.destroyApp(false);
        assertFalse(SaveManager.hasResume());
        TwinKingdomValley.resumeSaveAvailable = false;
        app.destroyApp(true);
        assertFalse(SaveManager.hasResume());
        TwinKingdomValley.resumeSaveAvailable = true;
        app.destroyApp(true);
        assertTrue(SaveManager.hasResume());
        Phone.delete("tkv_resume");
    }
}
