/*
 * Timer task that, on each run on the timer's thread, calls commitInput on the GameCanvas passed
 * to its constructor.
 */
import java.util.TimerTask;

public final class GameTimerTask extends TimerTask
{
    public GameCanvas game;
    public GameTimerTask(GameCanvas game)
    {
        this.game=game;
    }

    public final void run()
    {
        game.commitInput();

    }

}
