/*
 * Drives the whole MIDlet in the emulator: the startup screens, the choice between a new game and
 * a resume record, keypad multi-tap on GameCanvas, the typed save and load commands, and the
 * resume record written by destroyApp. setUp reuses the single app and GameCanvas set up by
 * Phone.start and clears typedLine, because the canvas carries over from one test to the next.
 * Tests delete the record stores they rely on first, so a save or resume left by an earlier test
 * cannot change the outcome.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

// Start, game start, keypad entry, typed save and load, exit.
public class TwinKingdomValleyTest
{
    private TwinKingdomValley app;
    private GameCanvas game;

    @Before
    public void setUp() throws Exception
    {
        app = Phone.start();
        game = TwinKingdomValley.mainGame;
        // typedLine is package-visible, so the test clears it directly.
        game.typedLine = "";
    }

    // Each letter is typed with its key, pressed once per place in its group, then committed.
    private void type(String text)
    {
        for (char c : text.toCharArray())
        {
            for (int key = 0; key <= 10; key++)
            {
                // indexOf gives -1 for keys whose group lacks the letter, so those keys get zero
                // presses.
                int presses = DisplayUtil.keypadLetters[key].indexOf(c) + 1;
                for (int i = 0; i < presses; i++)
                    game.keyPressed(key == 10 ? Canvas.KEY_STAR : Canvas.KEY_NUM0 + key);
            }
            // Committing after each letter keeps two letters on the same key apart without waiting
            // for the timer.
            game.commitInput();
        }
        // # commits any pending letter, submits the line and clears typedLine.
        game.keyPressed(Canvas.KEY_POUND);
    }

    @Test
    public void startShowsSplashThenOneSharedGameCanvas()
    {
        // firstScreen is the first screen Phone.start saw shown, before the display changed to the
        // game canvas.
        assertTrue(Phone.firstScreen instanceof SplashCanvas);
        assertSame(game, Display.getDisplay(app).getCurrent());
        // activateMainGame is expected to keep the existing canvas rather than build a new one.
        app.activateMainGame();
        assertSame(game, TwinKingdomValley.mainGame);
    }

    @Test
    public void splashPaintsBeforeItsLogoIsLoaded() throws Exception
    {
        SplashCanvas splash = new SplashCanvas(null);
        Field logo = SplashCanvas.class.getDeclaredField("logoImage");
        logo.setAccessible(true);
        for (int i = 0; i < 100 && logo.get(splash) == null; i++)
            Thread.sleep(10);
        // Painted as if the splash thread had not loaded /lo.png yet.
        logo.set(splash, null);
        // Painting onto a 176x220 off-screen image must not throw while the logo is null.
        splash.paint(Image.createImage(176, 220).getGraphics());
    }

    @Test
    public void gameStartsNewWithoutResumeAndResumesOnceWithIt()
    {
        Phone.delete("tkv_resume");
        TwinKingdomValley.resumeSaveAvailable = false;
        Game.menuSelection = 0;
        // With no resume store, the constructor loads the /1.bin defaults, which set menuSelection
        // to 170.
        new GameCanvas(app);
        assertEquals(170, Game.menuSelection);
        assertTrue(TwinKingdomValley.resumeSaveAvailable);

        Game.menuSelection = 9;
        // With resumeSaveAvailable set, destroyApp(true) writes a resume record holding
        // menuSelection 9, which the next GameCanvas loads and then deletes.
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
        // Two presses of 2 select b, and the different key 3 commits it.
        game.keyPressed(Canvas.KEY_NUM3);
        assertEquals("b", game.typedLine);
        // Going by the expected text, key 1 adds nothing, key 0 gives a space and * gives '*',
        // each committed by the next different key; four presses of 9 leave z pending.
        game.keyPressed(Canvas.KEY_NUM1);
        game.keyPressed(Canvas.KEY_NUM0);
        game.keyPressed(Canvas.KEY_STAR);
        for (int i = 0; i < 4; i++)
            game.keyPressed(Canvas.KEY_NUM9);
        assertEquals("bd *", game.typedLine);
        // No key follows, so only the GameTimerTask, about a second later, commits z; the loop
        // waits up to 60 × 50 ms = 3 s.
        for (int i = 0; i < 60 && game.typedLine.length() < 5; i++)
            Thread.sleep(50);
        assertEquals("bd *z", game.typedLine);
    }

    @Test
    public void typedSaveAndLoad() throws Exception
    {
        Phone.delete("Twin_Kindgdom_Valley");
        // With the save store deleted, hasSavedGame is false and load only sets the message.
        type("load");
        assertEquals("No saved game", game.message);

        Game.heroGold = 77;
        type("save");
        assertEquals("Game saved", game.message);
        assertEquals("", game.typedLine);
        Game.heroGold = 1;
        // A line other than save or load is cleared and leaves game state alone.
        type("look");
        assertEquals(1, Game.heroGold);
        assertEquals("", game.typedLine);
        type("load");
        assertEquals("Game loaded", game.message);
        assertEquals(77, Game.heroGold);
    }

    @Test
    public void typedSaveOnFullStorageSaysSoAndTheNextSaveWorks()
    {
        Common phone = (Common) MIDletBridge.getMicroEmulator();
        RecordStoreManager stores = phone.getRecordStoreManager();
        // A phone whose record store space runs out while full is set.
        final boolean[] full = {true};
        // This manager reports no free space while full[0] is true, so the save throws and
        // submitLine shows "save failed".
        phone.setRecordStoreManager(new MemoryRecordStoreManager()
        {
            public int getSizeAvailable(RecordStoreImpl store)
            {
                return full[0] ? 0 : super.getSizeAvailable(store);
            }
        });
        try
        {
            type("save");
            assertEquals("save failed", game.message);
            full[0] = false;
            type("save");
            assertEquals("Game saved", game.message);
        }
        finally
        {
            // The phone's own manager is put back even if an assert fails, so later tests get
            // working storage.
            phone.setRecordStoreManager(stores);
        }
    }

    @Test
    public void destroyWritesResumeOnlyWhenUnconditionalAndAvailable()
    {
        Phone.delete("tkv_resume");
        TwinKingdomValley.resumeSaveAvailable = true;
        // destroyApp(false) writes no resume record even when one is allowed; true writes one only
        // while resumeSaveAvailable is set.
        app.destroyApp(false);
        assertFalse(SaveManager.hasResume());
        TwinKingdomValley.resumeSaveAvailable = false;
        app.destroyApp(true);
        assertFalse(SaveManager.hasResume());
        TwinKingdomValley.resumeSaveAvailable = true;
        app.destroyApp(true);
        assertTrue(SaveManager.hasResume());
        // The resume record is removed so a later GameCanvas cannot pick it up.
        Phone.delete("tkv_resume");
    }
}
