/*
 * Checks CommandDecoder.decode, which hands back its results mostly through static fields such as
 * commandType, the offsets, frameLength, the param fields and decodeState, so each test reads
 * those fields right after a call. Each test feeds one or more byte pairs and pins the fields for
 * one kind of command, so a change to how decode splits its bytes shows up as a specific failed
 * assert.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// One command of each group that decode names.
public class CommandDecoderTest
{
    @Test
    public void zeroCommand()
    {
        // Only here is decode's boolean return checked; the all-zero pair is expected to give
        // true, type 6 and decodeState 1.
        assertTrue(CommandDecoder.decode(0, 0));
        assertEquals(6, CommandDecoder.commandType);
        assertEquals(1, CommandDecoder.decodeState);
    }

    @Test
    public void offsetCommandsSignExtendTheirOffsets()
    {
        // Bits 3 and 7 set: low nibble 5 becomes -11 (negated to 11), high nibble 3 becomes -13.
        CommandDecoder.decode(0x8A, 0x35);
        assertEquals(1, CommandDecoder.commandType);
        assertEquals(11, CommandDecoder.offsetY);
        assertEquals(-13, CommandDecoder.offsetX);
        assertEquals(1, CommandDecoder.frameLength);
        assertFalse(CommandDecoder.hasFlag);
        assertEquals(2, CommandDecoder.decodeState);

        // Without bits 3 and 7 set, the nibbles are used as they are and only the low one is
        // negated, so 5 gives -5 and 3 stays 3.
        CommandDecoder.decode(0x05, 0x35);
        assertEquals(0, CommandDecoder.commandType);
        assertEquals(-5, CommandDecoder.offsetY);
        assertEquals(3, CommandDecoder.offsetX);
        assertTrue(CommandDecoder.hasFlag);
        // A longer frame turns the group-1 command into type 2 with length 3 + 6.
        CommandDecoder.decode(0x21, 0);
        assertEquals(2, CommandDecoder.commandType);
        assertEquals(9, CommandDecoder.frameLength);
    }

    @Test
    public void typeThreeCommand()
    {
        // The four param values all come from this one pair, so changing the field widths in
        // decode breaks these asserts together.
        CommandDecoder.decode(0x8C, 0xF6);
        assertEquals(3, CommandDecoder.commandType);
        assertEquals(1, CommandDecoder.frameLength);
        assertEquals(3, CommandDecoder.paramG);
        assertEquals(3, CommandDecoder.paramF);
        assertEquals(1, CommandDecoder.paramE);
        assertEquals(15, CommandDecoder.paramD);
        assertEquals(2, CommandDecoder.decodeState);
    }

    @Test
    public void fallbackCommand()
    {
        // A first byte of 0x30 is expected to take the fallback path, giving type 4, decodeIndex 3
        // and decodeState 1.
        CommandDecoder.decode(0x30, 0);
        assertEquals(4, CommandDecoder.commandType);
        assertEquals(3, CommandDecoder.decodeIndex);
        assertEquals(1, CommandDecoder.decodeState);
    }
}
