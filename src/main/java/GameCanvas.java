import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Main game screen: a line typed on the keypad, submitted with #
public final class GameCanvas extends Canvas
{
    /**
     * A pending letter is committed by the next other key or by a GameTimerTask about a second
     * after the last press. pendingKey is -1 when nothing is pending.
     */
    private Timer timer = new Timer();
    private GameTimerTask commitTask;
    private int pendingKey = -1;
    private int pendingLetter;
    String typedLine = "";
    String message = "";

    public GameCanvas(TwinKingdomValley game)
    {
        // A resume state left by destroyApp is loaded once and removed; without one a new game
        // starts from /1.bin.
        if (SaveManager.hasResume())
        {
            SaveManager.loadResume();
            SaveManager.deleteResume();
        }
        else
        {
            SaveManager.loadDefaults();
        }
        TwinKingdomValley.resumeSaveAvailable = true;
    }

    public final synchronized void commitInput()
    {
        if (pendingKey >= 0)
        {
            typedLine += DisplayUtil.keypadLetters[pendingKey].charAt(pendingLetter);
            pendingKey = -1;
        }
        repaint();
    }

    public final synchronized void keyPressed(int keyCode)
    {
        if (keyCode == KEY_POUND)
        {
            commitInput();
            submitLine();
            return;
        }
        if (keyCode != KEY_STAR && (keyCode < KEY_NUM0 || keyCode > KEY_NUM9))
            return;
        int key = keyCode == KEY_STAR ? 10 : keyCode - KEY_NUM0;
        String letters = DisplayUtil.keypadLetters[key];
        if (key != pendingKey)
        {
            commitInput();
            if (letters.length() == 0)
                return;
            pendingKey = key;
            pendingLetter = -1;
        }
        // Multi-tap: the same key again takes the next letter of its group.
        pendingLetter = (pendingLetter + 1) % letters.length();
        if (commitTask != null)
            commitTask.cancel();
        commitTask = new GameTimerTask(this);
        timer.schedule(commitTask, 1000);
        repaint();
    }

    private void submitLine()
    {
        try
        {
            if (typedLine.equals("save"))
            {
                SaveManager.runAction(2);
                message = "Game saved";
            }
            else if (typedLine.equals("load"))
            {
                if (SaveManager.hasSavedGame())
                {
                    SaveManager.runAction(1);
                    message = "Game loaded";
                }
                else
                {
                    message = "No saved game";
                }
            }
        }
        catch (Exception e)
        {
            message = typedLine + " failed";
        }
        typedLine = "";
        repaint();
    }

    public final synchronized void paint(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xaaaaaa);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(message, 2, 2, Graphics.LEFT|Graphics.TOP);
        String line = "> " + typedLine;
        g.drawString(line, 2, 20, Graphics.LEFT|Graphics.TOP);
        if (pendingKey >= 0)
        {
            // The pending letter is drawn after the line in blue until it is committed.
            g.setColor(0xff);
            g.drawChar(DisplayUtil.keypadLetters[pendingKey].charAt(pendingLetter),
                    2 + g.getFont().stringWidth(line), 20, Graphics.LEFT|Graphics.TOP);
        }
    }
}
