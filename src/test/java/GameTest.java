/*
 * Walks one route through Game's static route fields. A level offset and a header are planted in
 * the tables, then openRouteStep, readNextRouteValue and advanceRouteBits are called in that
 * order.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Route reading.
public class GameTest
{
    @Test
    public void routeStepReadsHeaderPairsAndBitFields() throws Exception
    {
        Game.levelOffsets[2] = 100;
        Game.tileFlags[100] = 7;
        Game.tileFlags[101] = 0x43;
        Game.tileFlags[105] = 11;
        Game.tileFlags[106] = 12;
        Game.setCurrentIndex(2);
        Game.openRouteStep();
        assertEquals(100, Game.routeBase);
        assertEquals(7, Game.routeCurrent);
        assertEquals(0x43, Game.savedBits);
        assertEquals(5, Game.routeCursor);
        assertEquals(2, Game.routeBits);

        // Cursor 5 from base 100 points at entries 105 and 106, which is why those two were
        // seeded.
        Game.readNextRouteValue();
        assertEquals(11, Game.routeValueA);
        assertEquals(12, Game.routeValueB);
        assertEquals(7, Game.routeCursor);

        // routeBits 2 gives cursor 2 + 2 = 4, and shifting 2 right by five leaves 0.
        Game.advanceRouteBits();
        assertEquals(4, Game.routeCursor);
        assertEquals(0, Game.routeBits);
    }
}
