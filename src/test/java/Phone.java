import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * Starts TwinKingdomValley once per test JVM in MicroEmulator with no window and record stores in
 * memory, as the phone does, and waits for the game screen.
 */
final class Phone
{
    static Displayable firstScreen;

    static synchronized TwinKingdomValley start() throws Exception
    {
        if (TwinKingdomValley.theApp == null)
        {
            Headless.main(new String[] {"--appclassloader", "system", "TwinKingdomValley"});
            firstScreen = waitFor(null);
            waitFor(firstScreen);
        }
        return TwinKingdomValley.theApp;
    }

    // Waits up to 10 s for the shown screen to change from the one given.
    private static Displayable waitFor(Displayable old) throws Exception
    {
        Display display = Display.getDisplay(TwinKingdomValley.theApp);
        for (int i = 0; i < 200 && display.getCurrent() == old; i++)
            Thread.sleep(50);
        return display.getCurrent();
    }

    // Deletes a record store if there is one.
    static void delete(String store)
    {
        try
        {
            RecordStore.deleteRecordStore(store);
        }
        catch (Exception e)
        {
        }
    }
}
