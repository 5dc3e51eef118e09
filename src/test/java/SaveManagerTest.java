/*
 * Exercises SaveManager against the record stores of the emulated phone started in setUp: a full
 * save and load round trip of Game's static state, a load with no saved game, the settings record,
 * and the new-game defaults read from /1.bin. Going by the asserts after each call, runAction 2
 * saves, 1 loads, 3 writes settings and 4 reads them. The tests share Game's static fields, so
 * each test sets the values it checks.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;

// Save/load records, the settings byte and the new-game data from /1.bin.
public class SaveManagerTest
{
    @Before
    public void setUp() throws Exception
    {
        // Phone.start boots the emulator only once per JVM, so calling it before every test costs
        // little and makes record stores usable.
        Phone.start();
    }

    private static Field[] intFields()
    {
        // getFields returns only public fields, so this collects Game's public static ints; their
        // order in this array decides the value each one gets.
        return java.util.Arrays.stream(Game.class.getFields())
                .filter(f -> f.getType() == int.class && Modifier.isStatic(f.getModifiers()))
                .toArray(Field[]::new);
    }

    @Test
    public void saveThenLoadBringsBackEveryFieldAndTable() throws Exception
    {
        // Every int field gets its own one-byte value; the saved ones must come back to theirs.
        Field[] fields = intFields();
        for (int i = 0; i < fields.length; i++)
            fields[i].setInt(null, i + 1);
        // Edge entries and signed or wide values are used so the save must cover whole tables and
        // keep sign and width, for example -300 in a short table and 1000, which is too large for
        // a byte.
        Game.randomSeed = 1234;
        Game.mapRouting[53] = 9;
        Game.monsterTypes[0] = 5;
        Game.tileFlags[2477] = -300;
        Game.animData[0] = -6;
        Game.animData[199] = 127;
        Game.evadeStats[15] = 3;
        Game.critStats[15] = 4;
        Game.enemyHealth[36] = 11;
        Game.enemyDefense[36] = 12;
        Game.enemyAttack[36] = 13;
        Game.enemySpeed[36] = 14;
        Game.enemyRewards[38] = 1000;
        Game.enemyDrops[38] = 2;
        SaveManager.runAction(2);

        for (Field f : fields)
            f.setInt(null, 0);
        Game.randomSeed = 0;
        Game.mapRouting[53] = Game.tileFlags[2477] = 0;
        Game.monsterTypes[0] = Game.animData[0] = Game.animData[199] = 0;
        Game.evadeStats[15] = Game.critStats[15] = Game.enemyRewards[38] = Game.enemyDrops[38] = 0;
        Game.enemyHealth[36] = Game.enemyDefense[36] = Game.enemyAttack[36] = Game.enemySpeed[36] = 0;
        SaveManager.runAction(1);

        int restored = 0;
        for (int i = 0; i < fields.length; i++)
        {
            int value = fields[i].getInt(null);
            // Fields that the save leaves out stay 0 and are skipped; the count below then pins
            // exactly how many are covered.
            if (value != 0)
            {
                assertEquals(fields[i].getName(), i + 1, value);
                restored++;
            }
        }
        // 9 route fields, 33 from frameCounter to screenShake, 35 state fields, currentIndex and
        // the map size.
        assertEquals(80, restored);
        assertEquals(1234, Game.randomSeed);
        assertArrayEquals(new int[] {9, 5, -300, -6, 127, 3, 4, 11, 12, 13, 14, 1000, 2},
                new int[] {Game.mapRouting[53], Game.monsterTypes[0], Game.tileFlags[2477],
                    Game.animData[0], Game.animData[199], Game.evadeStats[15], Game.critStats[15],
                    Game.enemyHealth[36], Game.enemyDefense[36], Game.enemyAttack[36],
                    Game.enemySpeed[36], Game.enemyRewards[38], Game.enemyDrops[38]});
    }

    @Test
    public void loadWithoutSavedGameChangesNothing() throws Exception
    {
        // Removing the save store leaves runAction(1) nothing to read, so heroGold must keep its
        // 5.
        Phone.delete("Twin_Kindgdom_Valley");
        Game.heroGold = 5;
        SaveManager.runAction(1);
        assertEquals(5, Game.heroGold);
        assertFalse(SaveManager.hasSavedGame());
    }

    @Test
    public void settingsByteIsWrittenAndReadBack() throws Exception
    {
        Phone.delete("tkv_settings");
        assertFalse(SaveManager.hasSettings());
        // pendingCommand is a short, so intFields leaves it out; it travels in its own settings
        // store.
        Game.pendingCommand = 42;
        SaveManager.runAction(3);
        assertTrue(SaveManager.hasSettings());
        Game.pendingCommand = 0;
        SaveManager.runAction(4);
        assertEquals(42, Game.pendingCommand);
    }

    @Test
    public void loadDefaultsReadsTheTablesOf1bin()
    {
        // The test JVM's /1.bin (src/test/patch) holds 0x01 0x2C at levelOffsets[0], 0x10 0x27 0 0
        // at stackBuffer[0], 0xC5 at textData[3], 0x3A at mapData[5] and numbers 0x12 0x30 0x0D.
        Game.currentIndex = 0;
        SaveManager.loadDefaults();
        // 0x01 0x2C gives 300, so this short is read high byte first, while 0x10 0x27 0 0 gives
        // 10000, so that int is read low byte first.
        assertEquals(300, Game.levelOffsets[0]);
        assertEquals(10000, Game.stackBuffer[0]);
        assertEquals(65, Game.textData[0]);
        // The expected values for textData[3] and mapData[5] differ from the raw bytes listed
        // above, so loadDefaults changes these bytes as it reads them.
        assertEquals(-6, Game.textData[3]);
        assertEquals(3, Game.eventIds[0]);
        assertEquals(-36, Game.mapData[5]);
        assertEquals(5, Game.tileIndex[0]);
        assertEquals(123, Game.eventTimes[0]);
        assertEquals(0, Game.eventTimes[259]);
        assertEquals(1, Game.currentIndex);
        assertEquals(170, Game.menuSelection);
        assertEquals(128, Game.stateAs);
        assertEquals(1, Game.enemyDefense[0]);
    }
}
