/**
 * Decodes a command byte and an optional parameter byte into the public static fields. Each call
 * sets only some fields, so a field the taken path skips keeps its value from an earlier call.
 * Bits 0-1 of commandId choose the path. Values 1 to 3 decode signed offsets through
 * decodeOffsets. Value 0 tests bit 2, bit 3, bit 7 and the value 0x10 in that order, then falls
 * back. decodeState ends as 2 on each path that reads parameter and 1 on each path that ignores
 * it, so it matches the number of bytes used.
 */
public final class CommandDecoder
{

    public static int     commandType;
    public static int    offsetX;
    public static int    offsetY;
    public static boolean hasFlag;
    public static int    paramD;
    public static int    paramE;
    public static int    paramF;
    public static int    paramG;
    public static  byte  frameLength;
    public static int    decodeState;
    public static int    decodeIndex;
    /*
     *   Public Entry Point - Decodes a command and its parameter
      */
    public static boolean decode(int commandId, int parameter)
    {
        return decodeCommand(commandId,parameter);
    }

    /*
     *   Private Command Decoder
     */
    private static boolean decodeCommand(int commandId, int parameter)
    {
        // Zero is caught first because it would otherwise reach the default branch and decode as
        // fallback type 4 with index 0.
        if  (commandId == 0)
        {
            commandType = 6;
            decodeState = 1;
            return true;
        }   
        // Only the low two bits select the case, and 0 goes to default.
        switch (commandId & 3)
        {
            default:
                if  ((commandId & 4) != 0)
                {
                    // Bits 4-6 plus one give a length of 1 to 8; commandId 0x34 gives (0x30 >> 4)
                    // + 1 = 4.
                    frameLength = (byte)(((commandId & 112) >> 4) + 1);
                    // Bit 3 is moved up to bit 6 beside bit 7, so paramG below reads them as a
                    // two-bit number with bit 3 low and bit 7 high; commandId 0x8C gives 64 | 128
                    // = 192 and paramG 3.
                    int boolBits1 = (commandId & 8) << 3;
                    int boolBits2 = (commandId & 128);
                    int allBits = boolBits1 | boolBits2;
                    int currentValue = parameter & 240;
                    // The parameter splits into three fields: 0xA7 gives paramF 3 + 1 = 4, paramE
                    // 1 and paramD 10.
                    paramF = (parameter & 3) + 1;            
                    paramE = (parameter & 12) >> 2;
                    paramD = (currentValue >> 4) & 15;     
                    commandType = 3;
                    paramG = (allBits >> 6) & 3;            
                    
                    decodeState = 2;

                }
                else if  ((commandId & 8) != 0)
                {

                    // Bit 7 is part of this nibble, so paramD spans 0 to 15.
                    int currentValue = commandId & 240;
                    commandType = 8;
                    paramD = (currentValue >> 4) & 15;
                    decodeState = 1;
                }
                else if  ((commandId & 128) != 0)
                {                      

                    // Bits 4-6 become paramG 0 to 7, and the whole parameter goes to paramD
                    // unchanged.
                    int val = commandId & 112;                      
                    commandType = 9;
                    paramG = val >> 4;
                    paramD = parameter;
                    decodeState = 2;
                }
                else if (commandId == 0x0010)
                {
                    commandType = 7;
                    decodeState = 1;
                    
                }
                else
                {
                    //-----------------------------------------------------------------------
                    //Fall Back
                    //-----------------------------------------------------------------------
                    commandType = 4;
                    // Only 0x20, 0x30 and so on up to 0x70 get here, so decodeIndex is 2 to 7;
                    // 0x20 gives 2.
                    decodeIndex = (commandId & 112) >> 4;
                    decodeState = 1;
                }
                break;
            case 2:
                commandType = 1;
                // Types 1 and 2 share the same offset decoding and differ only in commandType.
                decodeOffsets(commandId, parameter);
                decodeState = 2;
                break;

            case 3:
                commandType = 2;
                decodeOffsets(commandId, parameter);
                decodeState = 2;
                break;
            case 1:
                commandType = 0;
                // decodeOffsets has just set frameLength to 1-8 from bits 4-6, and the checks
                // below remap it.
                decodeOffsets(commandId, parameter);
                //Longer frames switch to the other offset command types
                if  (frameLength == 1) 
                {
                }
                else if (frameLength == 2) 
                {
                    // Length 2 becomes 9 under type 1.
                    frameLength += 7;
                    commandType = 1;
                }
                else 
                {
                    // Lengths 3 to 8 become 9 to 14; commandId 0x31 has length 4 and leaves as
                    // type 2 with length 10.
                    frameLength += 6;
                    commandType = 2;
                }
                decodeState = 2;
                break;
        }

        return true;
    }

    private static void  decodeOffsets(int commandId, int parameter)
    {
        // Overwrites any frameLength left by a previous command.
        frameLength = (byte)(((commandId & 112) >> 4) + 1);

        //-----------------------------------------------------------------------
        //Sign Extended Offsets
        //-------------------------------------------------------------------------
        int currentValue1 = (commandId & 8) != 0 ? (-16) : 0;
        // Bit 3 of commandId is the sign of the low parameter nibble, giving a five-bit value from
        // -16 to 15: commandId 0x09 with parameter 0x05 gives 5 | -16 = -11.
        int lowValue = (parameter & 15) | currentValue1;

        int currentValue2 = (parameter & 240) >> 4;
        // Bit 7 of commandId signs the high nibble the same way: commandId 0x81 with parameter
        // 0x30 gives -16 | 3 = -13 for offsetX.
        currentValue1 = (commandId & 128) != 0 ? (-16) : 0;
        currentValue1 = currentValue1 | currentValue2;

        //------------------------------------------------------------------------
        //Command Offset Sign is Negated
        //------------------------------------------------------------------------
        offsetY = -lowValue;
        offsetX = currentValue1;
        // Bit 2 is reported as a flag here, while on the default path the same bit selects the
        // type 3 branch.
        hasFlag = (commandId & 4) != 0;
    }

}
