/*
 * Saves and restores the game's global state, held in Game's static fields, through MIDP record
 * stores, and loads starting tables from the bundled resource /1.bin. runAction maps action
 * numbers to a full-state save or load of the "Twin_Kindgdom_Valley" store, or to a one-byte write
 * or read of the "tkv_settings" store. Both writers delete their store first, so the new snapshot
 * is the store's only record, ID 1, which the readers then fetch. saveToStore and loadFromStore
 * must list the same fields in the same order and width. loadDefaults fills the tables from /1.bin
 * through six readers in a fixed order and then overwrites chosen scalars. All methods share one
 * static store handle, so calls must not overlap.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Every member is static, so the store handle and the nibble fields are global to every caller of
 * this class.
 */
public final class SaveManager {

    /**
     * The open record store, shared by every method here. The save and load methods set it to null
     * before opening, and close and null it in their finally blocks. A second call made while one
     * is running would replace or close the first call's store.
     */
    private static RecordStore store;

    /**
     * Scratch values set while decoding. In readBitTables lowNibble holds the low nibble already
     * shifted up four bits, and in readLongTable it holds it unshifted, so both are only
     * meaningful right after the call that set them.
     */
    public static int highNibble;
    public static int lowNibble;

    /**
     * Action 1 loads record 1 of the main store and 2 saves it. 3 writes the settings byte and 4
     * reads it back. Any other value does nothing. The boolean from readSingleValue is dropped
     * here, so callers can't tell an empty settings store from a loaded one.
     */
    public static final void runAction(int action) throws Exception {

        switch (action) {
            case 1:
                loadFromStore(1, "Twin_Kindgdom_Valley");
                return;

            case 2:
                saveToStore("Twin_Kindgdom_Valley");
                return;

            case 3:
                writeSingleValue("tkv_settings");
                return;

            case 4:
                readSingleValue(1, "tkv_settings");
                return;
        }
    }

    /**
     * Stores one byte of Game.pendingCommand in its own store. Deleting first leaves a single
     * record, ID 1, which runAction reads back through readSingleValue(1, ...). Failures are
     * thrown to the caller.
     */
    private static void writeSingleValue(String storeName) throws Exception {
        store = null;

        try {
            try {
                // A missing store is expected on the first save, so only
                // RecordStoreNotFoundException is ignored; any other failure propagates.
                RecordStore.deleteRecordStore(storeName);
            } catch (RecordStoreNotFoundException recordstorenotfoundexception) {
            }

            // Passing true recreates the store just deleted, now empty, so the one record added
            // below becomes its first.
            store = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream bytearrayoutputstream;
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream = new ByteArrayOutputStream());

            // write(int) keeps only the low 8 bits, so only pendingCommand values 0..255 survive a
            // round trip.
            dataoutputstream.write(Game.pendingCommand);

            dataoutputstream.flush();
            byte record[] = bytearrayoutputstream.toByteArray();
            store.addRecord(record, 0, record.length);
            dataoutputstream.close();
            bytearrayoutputstream.close();
            store.closeRecordStore();
            // Nulling the handle after a successful close stops the finally block from closing the
            // store a second time.
            store = null;
        } finally {
            // Closes the store after a failed write too, as the next write can't delete an open
            // store.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }

                store = null;
            } catch (RecordStoreException recordstoreexception) {
            }
        }
    }

    /**
     * Opens the store, creating it if absent. An empty store returns false and leaves
     * pendingCommand unchanged. Otherwise the first byte of record recordId is read as 0..255, or
     * -1 if that record is empty. An invalid record ID raises a RecordStoreException, which also
     * yields false.
     */
    private static boolean readSingleValue(int recordId, String storeName) throws Exception {
        store = null;

        boolean found = false;

        try {
            store = RecordStore.openRecordStore(storeName, true);
            // A store that openRecordStore has just created has no records, and getRecord on it
            // would throw, so this check skips the read.
            if (store.getNumRecords() != 0) {
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(store.getRecord(recordId));
                DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                Game.pendingCommand = (short) datainputstream.read();
                datainputstream.close();
                bytearrayinputstream.close();
                found = true;
            }
        } catch (IOException ioexception) {
            found = false;
        } catch (RecordStoreException recordstoreexception1) {
            found = false;
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }

                store = null;
            } catch (RecordStoreException recordstoreexception) {
            }
        }
        return found;
    }

    
    /**
     * Writes the whole game state as one record. The write(int) calls keep one byte each, so
     * values outside 0..255 are truncated. tileFlags and enemyRewards take two bytes each through
     * writeShort, and randomSeed takes eight through writeLong. Any exception reaches the caller
     * after the finally block has closed the store.
     */
    public static final void saveToStore(String storeName) throws Exception {
        store = null;

        try {
            try {
                RecordStore.deleteRecordStore(storeName);
            } catch (RecordStoreNotFoundException recordstorenotfoundexception) {
            }

            store = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream bytearrayoutputstream;
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream = new ByteArrayOutputStream());

            int i;
            // mapRouting and monsterTypes are written as two separate blocks here, whereas
            // readPathTables reads them interleaved from 1.bin.
            for (i = 0; i < Game.mapRouting.length; i++) {
                dataoutputstream.write(Game.mapRouting[i]);

            }

            

            for (i = 0; i < Game.monsterTypes.length; i++) {
                dataoutputstream.write(Game.monsterTypes[i]);

            }

            dataoutputstream.flush();
            dataoutputstream.write(Game.routeCurrent);
            dataoutputstream.write(Game.routeBits);
            dataoutputstream.write(Game.routeCursor);
            dataoutputstream.write(Game.routeValueA);
            dataoutputstream.write(Game.routeValueB);
            dataoutputstream.write(Game.routeTemp);
            dataoutputstream.write(Game.routeLimit);
            dataoutputstream.write(Game.routeBase);
            dataoutputstream.write(Game.routeIndex);
            dataoutputstream.flush();




            // writeShort stores each flag as two big-endian bytes, which loadFromStore's readShort
            // restores, sign included.
            for (i = 0; i < Game.tileFlags.length; i++) {
                dataoutputstream.writeShort(Game.tileFlags[i]);



            }

            dataoutputstream.flush();






            for (i = 0; i < Game.animData.length; i++) {
                // animData holds signed bytes made by encodeByte. decodeByte turns each back into
                // 0..255 before it is written, so encodeByte(read()) on load restores it. For
                // example -73 is written as 200 and read back as -73.
                dataoutputstream.write(decodeByte(Game.animData[i]));

            }




            dataoutputstream.flush();




            // evadeStats and critStats are written in pairs, one index at a time. The loop runs to
            // evadeStats.length, so critStats must be at least as long.
            for (i = 0; i < Game.evadeStats.length; i++) {
                dataoutputstream.write(Game.evadeStats[i]);
                dataoutputstream.write(Game.critStats[i]);



            }



            // Save and load both count enemyHealth's entries, so the other three enemy arrays need
            // at least as many.
            for (i = 0; i < Game.enemyHealth.length; i++) {
                // Order here is health, defense, attack, speed. readStatTables takes 1.bin in the
                // order health, attack, defense, speed, so each layout must follow its own writer.
                dataoutputstream.write(Game.enemyHealth[i]);
                dataoutputstream.write(Game.enemyDefense[i]);
                dataoutputstream.write(Game.enemyAttack[i]);
                dataoutputstream.write(Game.enemySpeed[i]);


            }

            

            // Each reward entry takes three bytes: the reward as a two-byte short, then one drop
            // byte. enemyDrops must be at least as long as enemyRewards.
            for (i = 0; i < Game.enemyRewards.length; i++) {
                dataoutputstream.writeShort(Game.enemyRewards[i]);
                dataoutputstream.write(Game.enemyDrops[i]);
            }


            dataoutputstream.flush();




            // The scalars follow in a fixed order that loadFromStore repeats exactly. Adding,
            // removing or moving one here without the same change there shifts every later field.
            dataoutputstream.write(Game.frameCounter);
            dataoutputstream.write(Game.scrollX);
            dataoutputstream.write(Game.scrollY);
            dataoutputstream.write(Game.viewWidth);
            dataoutputstream.write(Game.viewHeight);
            dataoutputstream.write(Game.tileCount);
            dataoutputstream.write(Game.playerX);
            dataoutputstream.write(Game.playerY);
            dataoutputstream.write(Game.playerDirection);
            dataoutputstream.write(Game.playerFrame);
            dataoutputstream.write(Game.enemyCount);
            dataoutputstream.write(Game.heroHealth);
            dataoutputstream.write(Game.heroMagic);
            dataoutputstream.write(Game.heroGold);
            dataoutputstream.write(Game.heroLevel);
            dataoutputstream.write(Game.heroExperience);
            dataoutputstream.write(Game.questStage);
            dataoutputstream.write(Game.dialogIndex);
            dataoutputstream.write(Game.menuSelection);
            dataoutputstream.write(Game.battleState);
            dataoutputstream.write(Game.battleTurn);
            dataoutputstream.write(Game.damageDealt);
            dataoutputstream.write(Game.damageTaken);
            dataoutputstream.write(Game.itemCount);
            dataoutputstream.write(Game.selectedItem);
            dataoutputstream.write(Game.selectedSpell);
            dataoutputstream.write(Game.shopIndex);
            dataoutputstream.write(Game.saveSlot);
            dataoutputstream.write(Game.soundVolume);
            dataoutputstream.write(Game.musicTrack);
            dataoutputstream.write(Game.effectCount);
            dataoutputstream.write(Game.textSpeed);
            dataoutputstream.write(Game.screenShake);
            dataoutputstream.write(Game.stateJ);
            dataoutputstream.write(Game.stateK);
            dataoutputstream.write(Game.stateL);
            dataoutputstream.write(Game.stateM);
            dataoutputstream.write(Game.stateN);
            dataoutputstream.write(Game.stateO);
            dataoutputstream.write(Game.stateP);
            dataoutputstream.write(Game.stateQ);
            dataoutputstream.write(Game.stateR);
            dataoutputstream.write(Game.stateS);
            dataoutputstream.write(Game.stateT);
            dataoutputstream.write(Game.stateU);
            dataoutputstream.write(Game.stateW);
            dataoutputstream.write(Game.stateV);
            dataoutputstream.write(Game.stateX);
            dataoutputstream.write(Game.stateY);
            dataoutputstream.write(Game.stateZ);
            dataoutputstream.write(Game.stateAa);
            dataoutputstream.write(Game.stateAb);
            dataoutputstream.write(Game.stateAc);
            dataoutputstream.write(Game.stateAd);
            dataoutputstream.write(Game.stateAe);
            dataoutputstream.write(Game.stateAf);
            dataoutputstream.write(Game.stateAg);
            dataoutputstream.write(Game.stateAh);
            dataoutputstream.write(Game.stateAi);
            dataoutputstream.write(Game.stateAj);
            dataoutputstream.write(Game.currentIndex);
            dataoutputstream.write(Game.stateAl);
            dataoutputstream.write(Game.stateAm);
            // randomSeed is the only eight-byte scalar; the reader's readLong consumes the same
            // eight bytes, so the fields after it stay aligned.
            dataoutputstream.writeLong(Game.randomSeed);
            dataoutputstream.write(Game.stateAn);
            dataoutputstream.write(Game.stateAo);
            dataoutputstream.write(Game.stateAp);
            dataoutputstream.write(Game.stateAq);
            dataoutputstream.write(Game.stateAr);
            dataoutputstream.write(Game.stateAs);
            dataoutputstream.write(Game.mapWidth);
            dataoutputstream.write(Game.mapHeight);
            dataoutputstream.flush();



            // The byte array is taken after the last flush, so it holds every field written above.
            byte record[] = bytearrayoutputstream.toByteArray();
            store.addRecord(record, 0, record.length);
            dataoutputstream.close();
            bytearrayoutputstream.close();
            store.closeRecordStore();
            store = null;

        } finally {
            // Closes the store after a failed write too, as the next write can't delete an open
            // store.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }

                store = null;
            } catch (RecordStoreException recordstoreexception) {
            }
        }
    }

    /**
     * Reads record recordId and fills Game's fields in the order saveToStore wrote them; an empty
     * store changes nothing. IOException and RecordStoreException are swallowed. readShort and
     * readLong throw at the end of the data, so fields read before such a failure keep their new
     * values and later ones keep their old values.
     */
    private static void loadFromStore(int recordId, String storeName) throws Exception {
        store = null;

        try {
            store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() != 0) {
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(store.getRecord(recordId));
                DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);

                int j;
                for (j = 0; j < Game.mapRouting.length; j++) {
                    // read() gives 0..255, or -1 once the record's bytes are used up; it does not
                    // throw at the end of the data.
                    Game.mapRouting[j] = (short) datainputstream.read();
                }

                for (j = 0; j < Game.monsterTypes.length; j++) {
                    Game.monsterTypes[j] = (byte) datainputstream.read();
                }

                Game.routeCurrent = (short) datainputstream.read();
                Game.routeBits = (short) datainputstream.read();
                Game.routeCursor = (short) datainputstream.read();
                Game.routeValueA = (short) datainputstream.read();
                Game.routeValueB = (short) datainputstream.read();
                Game.routeTemp = (short) datainputstream.read();
                Game.routeLimit = (short) datainputstream.read();
                Game.routeBase = (short) datainputstream.read();
                Game.routeIndex = (short) datainputstream.read();



                for (j = 0; j < Game.tileFlags.length; j++) {
                    Game.tileFlags[j] = datainputstream.readShort();

                }





                for (j = 0; j < Game.animData.length; j++) {
                    // encodeByte reverses the decodeByte applied on save, restoring the original
                    // signed byte.
                    Game.animData[j] = encodeByte(datainputstream.read());

                }





                for (j = 0; j < Game.evadeStats.length; j++) {
                    Game.evadeStats[j] = (short) datainputstream.read();
                    Game.critStats[j] = (short) datainputstream.read();
                }





                for (j = 0; j < Game.enemyHealth.length; j++) {
                    Game.enemyHealth[j] = (short) datainputstream.read();
                    Game.enemyDefense[j] = (short) datainputstream.read();
                    Game.enemyAttack[j] = (short) datainputstream.read();
                    Game.enemySpeed[j] = (short) datainputstream.read();

                }



                for (j = 0; j < Game.enemyRewards.length; j++) {
                    // readShort reverses writeShort, so rewards keep their sign and full 16-bit
                    // range.
                    Game.enemyRewards[j] = datainputstream.readShort();
                    Game.enemyDrops[j] = (short) datainputstream.read();
                }





                Game.frameCounter = (short) datainputstream.read();
                Game.scrollX = (short) datainputstream.read();
                Game.scrollY = (short) datainputstream.read();
                Game.viewWidth = (short) datainputstream.read();
                Game.viewHeight = (short) datainputstream.read();
                Game.tileCount = (short) datainputstream.read();
                Game.playerX = (short) datainputstream.read();
                Game.playerY = (short) datainputstream.read();
                Game.playerDirection = (short) datainputstream.read();
                Game.playerFrame = (short) datainputstream.read();
                Game.enemyCount = (short) datainputstream.read();
                Game.heroHealth = (short) datainputstream.read();
                Game.heroMagic = (short) datainputstream.read();
                Game.heroGold = (short) datainputstream.read();
                Game.heroLevel = (short) datainputstream.read();
                Game.heroExperience = (short) datainputstream.read();
                Game.questStage = (short) datainputstream.read();
                Game.dialogIndex = (short) datainputstream.read();
                Game.menuSelection = (short) datainputstream.read();
                Game.battleState = (short) datainputstream.read();
                Game.battleTurn = (short) datainputstream.read();
                Game.damageDealt = (short) datainputstream.read();
                Game.damageTaken = (short) datainputstream.read();
                Game.itemCount = (short) datainputstream.read();
                Game.selectedItem = (short) datainputstream.read();
                Game.selectedSpell = (short) datainputstream.read();
                Game.shopIndex = (short) datainputstream.read();
                Game.saveSlot = (short) datainputstream.read();
                Game.soundVolume = (short) datainputstream.read();
                Game.musicTrack = (short) datainputstream.read();
                Game.effectCount = (short) datainputstream.read();
                Game.textSpeed = (short) datainputstream.read();
                Game.screenShake = (short) datainputstream.read();



                Game.stateJ = (short) datainputstream.read();
                Game.stateK = (short) datainputstream.read();
                Game.stateL = (short) datainputstream.read();
                Game.stateM = (short) datainputstream.read();
                Game.stateN = (short) datainputstream.read();
                Game.stateO = (short) datainputstream.read();
                Game.stateP = (short) datainputstream.read();
                Game.stateQ = (short) datainputstream.read();
                Game.stateR = (short) datainputstream.read();
                Game.stateS = (short) datainputstream.read();
                Game.stateT = (short) datainputstream.read();
                Game.stateU = (short) datainputstream.read();
                Game.stateW = (short) datainputstream.read();
                Game.stateV = (short) datainputstream.read();
                Game.stateX = (short) datainputstream.read();
                Game.stateY = (short) datainputstream.read();
                Game.stateZ = (short) datainputstream.read();
                Game.stateAa = (short) datainputstream.read();
                Game.stateAb = (short) datainputstream.read();
                Game.stateAc = (short) datainputstream.read();
                Game.stateAd = (short) datainputstream.read();
                Game.stateAe = (short) datainputstream.read();
                Game.stateAf = (short) datainputstream.read();
                Game.stateAg = (short) datainputstream.read();
                Game.stateAh = (short) datainputstream.read();
                Game.stateAi = (short) datainputstream.read();
                Game.stateAj = (short) datainputstream.read();
                Game.currentIndex = (short) datainputstream.read();
                Game.stateAl = (short) datainputstream.read();
                Game.stateAm = (short) datainputstream.read();



                Game.randomSeed = (short) datainputstream.readLong();


                Game.stateAn = (short) datainputstream.read();
                Game.stateAo = (short) datainputstream.read();
                Game.stateAp = (short) datainputstream.read();
                Game.stateAq = (short) datainputstream.read();
                Game.stateAr = (short) datainputstream.read();
                Game.stateAs = (short) datainputstream.read();



                Game.mapWidth = (short) datainputstream.read();
                Game.mapHeight = (short) datainputstream.read();



                // read() only gives a negative value at the end of the data, so a record too short
                // to reach these fields leaves both dimensions at 0 rather than -1.
                if (Game.mapWidth < 0) {
                    Game.mapWidth = 0;
                }
                if (Game.mapHeight < 0) {
                    Game.mapHeight = 0;
                }



                datainputstream.close();
                bytearrayinputstream.close();
            }
        } catch (IOException ioexception) {
        } catch (RecordStoreException recordstoreexception1) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }

                store = null;
            } catch (RecordStoreException recordstoreexception) {
            }
        }
    }

    /**
     * The six readers must run in this order, because each consumes exactly as many bytes as its
     * arrays' lengths require and the next one continues from that position. Any exception,
     * including one from a null stream, silently ends the load and leaves the remaining tables
     * unchanged.
     */
    private static void loadFromStream(InputStream inputstream) {
        try {
            readShortTables(inputstream);
            readStatTables(inputstream);
            readPathTables(inputstream);
            readAnimAndActorTables(inputstream);
            readBitTables(inputstream);
            readLongTable(inputstream);
            inputstream.close();
        } catch (Exception exception) {
        }
    }

    /**
     * tileFlags take one unsigned byte each here, unlike the two-byte form in the save record.
     * levelOffsets take two big-endian bytes each: bytes 0x01 and 0x2C give 256 + 44 = 300.
     */
    private static void readShortTables(InputStream inputstream) throws Exception {
        int j = 0;

        while (j < Game.tileFlags.length) {
            Game.tileFlags[j] = (short) inputstream.read();
            j++;
        }

        j = 0;

        while (j < Game.levelOffsets.length) {
            int k = inputstream.read();
            int l = inputstream.read();
            Game.levelOffsets[j] = (short) (k << 8 | l);
            j++;
        }
    }

    /**
     * Eight stat values are read per index up to attackStats.length, so the other seven stat
     * arrays must be at least that long. The enemy loop likewise runs to enemyHealth.length.
     */
    private static void readStatTables(InputStream inputstream) throws Exception {
        int j = 0;

        while (j < Game.attackStats.length) {
            Game.attackStats[j] = (short) inputstream.read();
            Game.defenseStats[j] = (short) inputstream.read();
            Game.speedStats[j] = (short) inputstream.read();
            Game.magicStats[j] = (short) inputstream.read();
            Game.luckStats[j] = (short) inputstream.read();
            Game.hitStats[j] = (short) inputstream.read();
            Game.evadeStats[j] = (short) inputstream.read();
            Game.critStats[j] = (short) inputstream.read();
            j++;
        }


        j = 0;


        while (j < Game.enemyHealth.length) {
            Game.enemyHealth[j] = (short) inputstream.read();
            Game.enemyAttack[j] = (short) inputstream.read();
            Game.enemyDefense[j] = (short) inputstream.read();
            Game.enemySpeed[j] = (short) inputstream.read();
            j++;
        }

    }

    private static void readPathTables(InputStream inputstream) throws Exception {
        int index = 0;

        // Each entry starts with a little-endian 32-bit value
        while (index < Game.stackBuffer.length) {
            Game.stackBuffer[index] = inputstream.read();
            // Bytes 0x10, 0x27, 0x00, 0x00 give 16 + 39 * 256 = 10000. A last byte of 128 or more
            // makes the int negative.
            Game.stackBuffer[index] += inputstream.read() << 8;
            Game.stackBuffer[index] += inputstream.read() << 16;
            Game.stackBuffer[index] += inputstream.read() << 24;
            // Each entry is twelve bytes: four for the int, then eight one-byte fields. The
            // encodeByte fields and the plain (byte) casts differ above 127: encodeByte(200) is
            // -73, but (byte) 200 is -56.
            Game.pathSteps[index] = encodeByte(inputstream.read());
            Game.pathCosts[index] = (short) inputstream.read();
            Game.pathFlags[index] = encodeByte(inputstream.read());
            Game.pathStart[index] = encodeByte(inputstream.read());
            Game.pathEnd[index] = encodeByte(inputstream.read());
            Game.pathLinks[index] = (byte) inputstream.read();
            Game.pathMarks[index] = encodeByte(inputstream.read());
            Game.pathOrder[index] = (byte) inputstream.read();
            index++;
        }

        // The loop runs to monsterTypes.length, so mapRouting needs at least as many entries.
        for (index = 0; index < Game.monsterTypes.length; index++) {
            Game.monsterTypes[index] = (byte) inputstream.read();
            Game.mapRouting[index] = (short) inputstream.read();
        }

    }

    /**
     * animData takes one byte per entry through encodeByte. actorData takes two big-endian bytes
     * per entry, like levelOffsets.
     */
    private static void readAnimAndActorTables(InputStream inputstream) throws Exception {
        int j = 0;

        while (j < Game.animData.length) {
            Game.animData[j] = encodeByte(inputstream.read());
            j++;
        }

        j = 0;

        while (j < Game.actorData.length) {
            int k = inputstream.read();
            int l = inputstream.read();
            Game.actorData[j] = (short) (k << 8 | l);
            j++;
        }
    }

    /**
     * Decodes the text and dialog tables with a packed one-byte scheme, copies the palette and
     * sprite bytes as they are, and loads the map bytes with their nibbles swapped. eventIds,
     * itemIndex and tileIndex must have room for every flagged entry in their tables, or the store
     * raises an index exception that loadFromStream swallows.
     */
    private static void readBitTables(InputStream inputstream) throws Exception {
        short flagged = 0;
        short index = 0;

        // The top bit marks an entry whose index is recorded separately
        while (index < Game.textData.length) {
            int j = inputstream.read();
            int k = j & 0x80;
            if (k > 0) {
                Game.eventIds[flagged] = index;
                flagged++;
            }

            // With bit 6 set, the value is the low six bits plus the top bit: 0x44 gives 4.
            // Otherwise bits 1..6 are shifted down and 65 is added: 0x20 gives 16 + 65 = 81, and
            // 0xA0 gives 81 + 128 = 209, stored as encodeByte(209) = -82.
            if ((j & 0x40) == 64) {
                j &= 0x3F;
                j += k;
            } else {
                j &= 0x7F;
                j >>= 1;
                j += 65;
                j += k;
            }

            Game.textData[index] = encodeByte(j);
            index++;
        }

        flagged = 0;
        index = 0;
        // Same decoding as textData, with the indexes of top-bit entries collected in itemIndex,
        // counted from zero again.
        while (index < Game.dialogData.length) {
            int j = inputstream.read();
            int k = j & 0x80;
            if (k > 0) {
                Game.itemIndex[flagged] = index;
                flagged++;
            }

            if ((j & 0x40) == 64) {
                j &= 0x3F;
                j += k;
            } else {
                j &= 0x7F;
                j >>= 1;
                j += 65;
                j += k;
            }

            Game.dialogData[index] = encodeByte(j);
            index++;
        }

        index = 0;
        // Palette and sprite bytes are not packed; each is stored through encodeByte.
        while (index < Game.paletteData.length) {
            Game.paletteData[index] = encodeByte(inputstream.read());
            index++;
        }

        index = 0;
        while (index < Game.spriteData.length) {
            Game.spriteData[index] = encodeByte(inputstream.read());
            index++;
        }

        // Map bytes are stored with their nibbles swapped
        flagged = 0;
        index = 0;
        while (index < Game.mapData.length) {
            int j = inputstream.read();
            highNibble = (j & 0xf0) >> 4;
            lowNibble = (j & 0xf) << 4;
            int k = highNibble | lowNibble;
            // After the swap, the top bit is the source byte's bit 3. For example 0x1A becomes
            // 0xA1 = 161, so its index goes into tileIndex and it is stored as encodeByte(161) =
            // -34.
            if ((k & 0x80) > 0) {
                Game.tileIndex[flagged] = index;
                flagged++;
            }
            Game.mapData[index] = encodeByte(k);
            index++;
        }
    }

    private static void readLongTable(InputStream inputstream) throws Exception {
        int j = 0;

        // Each value is a sequence of digit nibbles terminated by byte 13
        while (j < Game.eventTimes.length) {
            // digits starts as "0", so a value with no digit bytes before the terminator parses as
            // 0.
            boolean ended = false;
            String digits = "0";
            do {
                int k = inputstream.read();
                highNibble = (k & 0xf0) >> 4;
                // The terminator is checked on the whole byte before the nibbles are used. A low
                // nibble of 0 is never appended, so a zero digit can only come from a high nibble.
                // Bytes 0x12, 0x30 and 0x0D give "0123", which parses to 123.
                lowNibble = k & 0xf;
                if (k != 13)
                {
                    digits += Integer.toString(highNibble);
                    if (lowNibble > 0) {
                        digits += Integer.toString(lowNibble);
                    }
                } else {
                    ended = true;
                }
            } while (!ended);

            try {
                // A digit string too long for a long makes parseLong throw; the error is printed
                // and this entry keeps its old value.
                Game.eventTimes[j] = Long.parseLong(digits);
            } catch (Exception exception) {
                System.out.println(exception);
            }

            j++;
        }
    }

    /**
     * Opens without creating, so a missing store throws RecordStoreNotFoundException, a
     * RecordStoreException, and the method returns false. It returns true only when the resume
     * store holds at least one record.
     */
    public static boolean hasResume() {
        try {
            String storeName = "tkv_resume";
            store = RecordStore.openRecordStore(storeName, false);
            if (store.getNumRecords() > 0) {
                store.closeRecordStore();
                return true;
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        return false;
    }

    /**
     * Same check as hasResume, for the main save store that runAction writes.
     */
    public static boolean hasSavedGame() {
        try {
            String storeName = "Twin_Kindgdom_Valley";
            store = RecordStore.openRecordStore(storeName, false);
            if (store.getNumRecords() > 0) {
                store.closeRecordStore();
                return true;
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        return false;
    }

    /**
     * Unlike the other checks, this opens with creation enabled, so a missing settings store is
     * created empty and reported as false.
     */
    public static boolean hasSettings() {
        try {
            String storeName = "tkv_settings";
            store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) {
                store.closeRecordStore();
                return true;
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        return false;
    }

    /**
     * Reads record 1 of the resume store in the full-save layout. loadFromStore swallows store and
     * I/O errors itself, so this catch sees only other exceptions.
     */
    public static void loadResume() {
        try {
            loadFromStore(1, "tkv_resume");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure, including a store that doesn't exist, is ignored; once the store is gone,
     * hasResume returns false.
     */
    public static void deleteResume() {
        String storeName = "tkv_resume";
        try {
            RecordStore.deleteRecordStore(storeName);
        } catch (Exception e) {
        }
    }

    /**
     * Loads the tables from /1.bin, then sets fixed starting values. These are applied even when
     * the resource is absent or loading fails. The table readers fill only arrays, so every
     * assignment below except enemyDefense[0] sets a scalar they leave alone.
     */
    public static void loadDefaults() {
        try {
            InputStream istr = "".getClass().getResourceAsStream("/1.bin");
            loadFromStream(istr);
        } catch (Exception ex) {
        }

        Game.menuSelection = 170;
        Game.battleState = 2;

        Game.battleTurn = 0;
        Game.stateAs = 128;


        Game.scrollX = 128;
        Game.viewWidth = 128;
        Game.scrollY = 128;

        Game.viewHeight = 0;
        Game.tileCount = 0;
        Game.mapWidth = 0;

        Game.mapHeight = 0;

        Game.saveSlot = 128;
        Game.soundVolume = 2;
        Game.setCurrentIndex(1);

        // Overrides the value readStatTables loaded for the first enemy.
        Game.enemyDefense[0] = 1;
        Game.effectCount = 0;

        Game.damageDealt = 0;
        Game.damageTaken = 0;

        Game.selectedSpell = 0;
        Game.shopIndex = 0;
        Game.stateAr = 0;
        Game.frameCounter = 0;
        Game.playerFrame = 0;
        Game.dialogIndex = 0;
    }

    // Folds values above 127 into negative bytes
    private static byte encodeByte(int i) {
        // Values 0..127 pass through unchanged. 128..255 become -1..-128: for example 200 becomes
        // (200 - 127) * -1 = -73, unlike the plain cast (byte) 200, which is -56.
        if (i > 127) {
            i = (i - 127) * -1;
        }
        return (byte) i;
    }

    // Reverses encodeByte
    private static int decodeByte(byte value) {
        // Maps -1..-128 back to 128..255: -73 becomes 73 + 127 = 200. Non-negative bytes return as
        // they are.
        int i = value;
        if (value < 0) {
            i = (value * -1 + 127);
        }
        return i;
    }

}
