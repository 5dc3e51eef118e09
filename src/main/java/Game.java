/**
 * Holds the program's shared state as public static fields: fixed-size buffers, counters and
 * scratch values, lookup tables, and a cursor for reading routes stored in tileFlags. Route
 * reading follows a set order. setCurrentIndex picks an entry of levelOffsets, and openRouteStep
 * loads that entry's two header values and derives the first cursor. readNextRouteValue then reads
 * pairs from there, and advanceRouteBits moves the cursor using the next five bits of the header.
 * The route state is static and unsynchronized, so every caller shares one route position.
 */
public final class Game {
    public static byte[] mapData = new byte[2526];
    public static short[] tileIndex = new short[126];
    /**
     * Route data is read from here: loadRoute reads a two-slot header at a levelOffsets position
     * and readNextRouteValue reads pairs after it.
     */
    public static short[] tileFlags = new short[2478];
    /**
     * Each entry is a start position into tileFlags for loadRoute; an entry above 2476 makes the
     * header read fail, since the header spans two slots.
     */
    public static short[] levelOffsets = new short[200];
    public static byte[] spriteData = new byte[551];
    public static byte[] paletteData = new byte[114];
    public static byte[] animData = new byte[200];
    public static short[] actorData = new short[268];
    public static byte[] textData = new byte[1324];
    public static byte[] dialogData = new byte[746];
    public static long[] eventTimes = new long[260];
    public static short[] eventIds = new short[260];  
    public static short[] itemIndex = new short[127];
    public static int[] stackBuffer = new int[40];
    public static short[] cursorX = new short[24];
    public static short[] cursorY = new short[24];
   
    public static int frameCounter;
    public static int scrollX;
    public static int scrollY;
    public static int viewWidth;
    public static int viewHeight;
    public static int tileCount;
    public static int mapWidth;
    public static int mapHeight;
    public static int playerX;
    public static int playerY;
    public static int playerDirection;
    public static int playerFrame;
    public static int enemyCount;
    public static int heroHealth;
    public static int heroMagic;
    public static int heroGold;
    public static int heroLevel;
    public static int heroExperience;
    public static int questStage;
    public static int dialogIndex;
    public static int menuSelection;
    public static int battleState;
    public static int battleTurn;
    public static int damageDealt;
    public static int damageTaken;
    public static int itemCount;
    public static int selectedItem;
    public static int selectedSpell;
    public static int shopIndex;
    public static int saveSlot;
    public static int soundVolume;
    public static int musicTrack;
    public static int effectCount;
    public static int textSpeed;
    public static int screenShake;
    public static int tempJ=0;
    public static int tickCount=0;
    public static int lastKey=0;
    public static int keyHeld;
    public static int comboCount;
    public static int timerBase;
    public static int outcomeCode;
    public static int outcomeValue;
    public static int lootCount;
    public static int rowIndex;
    public static int pageCount;
    public static int rowLimit;
    public static int edgeCount;
    public static int nodeCount;
    public static int queueHead;
    public static int queueTail;
    public static int seedHigh;
    public static int seedLow;
    public static int tempA;
    public static int tempB;
    public static int tempC=0;
    public static int tempD;
    public static int tempE=0;
    public static int tempF;
    public static int tempG;
    public static int savedBits;
    public static int tempH;
    public static int tempI;
    public static int tempK;
    public static int tempL;
    public static int tempM;
    public static int tempN;
    public static int tempO;
    public static int tempP;
    public static int tempQ;
    public static int stateJ;
    public static int stateK;
    public static int stateL;
    public static int stateM;
    public static int stateN;
    public static int stateO;
    public static int stateP;
    public static int stateQ;
    public static int stateR;
    public static int stateS;
    public static int stateT;
    public static int stateU;
    public static int stateW;
    public static int stateV;
    public static int stateX;
    public static int stateY;
    public static int stateZ;
    public static int stateAa;
    public static int stateAb;
    public static int stateAc;
    public static int stateAd;
    public static int stateAe;
    public static int stateAf;
    public static int stateAg;
    public static int stateAh;
    public static int stateAi;
    public static int stateAj;
    public static int stateAl;
    public static int stateAm;
    public static int stateAn;
    public static int stateAo;
    public static int stateAp;
    public static int stateAq;
    public static int stateAr;
    public static int stateAs;

    /**
     * openRouteStep reads it through getCurrentIndex to choose which levelOffsets entry to open.
     */
    public static int currentIndex; 
    /**
     * Must be called before openRouteStep; setting it alone loads nothing.
     */
    public final static void setCurrentIndex(int index)
    {
        currentIndex = index;
    }
    private final static int getCurrentIndex()
    {
        return currentIndex;
    }
    /**
     * Reads the pair at routeBase plus routeCursor and steps the cursor by two, so successive
     * calls walk consecutive pairs. With routeBase 100 and cursor 5 it reads slots 105 and 106 and
     * leaves the cursor at 7. An index past the end of tileFlags throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static void readNextRouteValue()
    {
        routeValueA = tileFlags[routeBase + routeCursor];
        routeValueB = tileFlags[routeBase + routeCursor + 1];
        routeCursor = routeCursor + 2;
    
    }
     /**
      * Sets routeBase from levelOffsets, reads the header values routeCurrent and routeBits at
      * that position and returns routeBase. Exceptions are printed, not rethrown. A bad baseIndex
      * leaves all three fields as the previous call left them. A bad start position updates
      * routeBase but keeps the old header values.
      */
     public static final int loadRoute(int baseIndex) throws Exception
    { 
                try
                {
                      routeBase = levelOffsets[baseIndex];
                                                 
                      routeCurrent = tileFlags[routeBase];                      
                      routeBits =tileFlags[routeBase+1];
                }
                catch (Exception e)
                {
                    e.printStackTrace();  
                }
             return routeBase;               
    }  
public final static void  openRouteStep() throws Exception
{      
         // Loading comes first because the cursor computed below is taken from the fresh
         // routeBits.
         loadRoute(getCurrentIndex());
         // Keeps the unshifted header, since the next lines consume its low five bits.
         savedBits = routeBits;                                                                                                                                                                                                                                                    
         // low five bits give the cursor start, the remaining bits are shifted down
         // The +2 skips the two header entries, so the cursor is never below 2. For example,
         // routeBits 0x43 has low bits 3, giving cursor 5 and leaving 2 in routeBits.
         routeCursor=(routeBits&31) + 2;
         // A header read from a short array still fits in a short after shifting right, so the
         // cast leaves the value as it is.
         routeBits=(short)(routeBits>>5);           
}
/**
 * Each call consumes the next five-bit group the way openRouteStep consumed the first, without
 * reloading the header. Continuing the 0x43 example, routeBits 2 gives cursor 4 and leaves 0,
 * after which every call sets cursor 2. A negative header instead shifts in ones and settles on
 * cursor 33.
 */
public final static void  advanceRouteBits() throws Exception
{
        routeCursor=(routeBits&31) + 2;
        routeBits=(short)(routeBits>>5);           
                
}   
  
     public static short pendingCommand;
    public static long randomSeed;
    public static short[] attackStats = new short[16];
    public static short[] defenseStats = new short[16];
    public static short[] speedStats = new short[16];
    public static short[] magicStats = new short[16];
    public static short[] luckStats = new short[16];
    public static short[] hitStats = new short[16];
    public static short[] evadeStats = new short[16];
    public static short[] critStats = new short[16];
    /**
     * The four enemy stat tables hold 37 entries while enemyRewards and enemyDrops hold 39, so
     * indexes 37 and 38 are valid only in the last two.
     */
    public static short[] enemyHealth = new short[37];  
    public static short[] enemyAttack = new short[37];
    public static short[] enemyDefense = new short[37];
    public static short[] enemySpeed = new short[37];
    public static short[] enemyRewards = new short[39];   
    public static short[] enemyDrops = new short[39];  
    /**
     * Fifty-four entries, indexes 0 to 53 as the row comments mark, each between 1 and 40; index
     * 11 holds 22.
     */
    public static byte[] monsterTypes = new byte[]
    {
        //0 
        20, 1, 2, 3,
        //4
        4, 5, 6, 7,
        //8
        8, 10, 21, 22,
        //12
        14, 14, 15, 15,
        //16
        16, 37, 17, 17,
        //20
        18, 18, 16, 16,
         //24   
        16, 24, 17, 24,
        //28
        25, 25, 25, 16,
        //32 
        16, 24, 15, 29, 
        //36   
        29, 30, 31, 30,
        //40   
        32, 33, 19, 9, 
        //44
        23, 13, 30, 34, 
        //48
        35, 36, 13, 26,
        //52
        39, 40
    };
    /**
     * Same length as monsterTypes, 54 entries.
     */
    public static short[] mapRouting = new short[54];
    /**
     * The eight path arrays each hold 40 entries, the same count as stackBuffer.
     */
    public static byte[] pathSteps = new byte[40];
    public static short[] pathCosts = new short[40];
    public static byte[] pathFlags = new byte[40];
    public static byte[] pathStart = new byte[40];
    public static byte[] pathEnd = new byte[40];
    public static byte[] pathLinks = new byte[40];
    public static byte[] pathMarks = new byte[40];
    public static byte[] pathOrder = new byte[40];

    public  static int     routeIndex;
    /**
     * Absolute start of the current route inside tileFlags, set by loadRoute.
     */
    public static int   routeBase;
    public  static int  routeCurrent;
    /**
     * Holds the header's unused five-bit cursor groups, lowest group first.
     */
    public  static int   routeBits;
    /**
     * Offset from routeBase; each header decode sets it to at least 2, because the two header
     * slots come first.
     */
    public  static int   routeCursor;
    public  static int   routeValueA;
    public  static int   routeValueB;
    public  static int routeTemp;
    public static int routeLimit;
    
    /**
     * Holds 48 entries, so valid indexes run 0 to 47.
     */
    public final static short[] dialogCodes = new short[]
    {
        0x9E, 0x0032, 0x002C, 0x0037, 0x002C, 
        0x0031, 0x0032, 0x002C, 0x009B, 0x009C, 
        0x0041, 0x002C, 0x0042, 0x0052, 0x004F, 
        0x004E, 0x005A, 0x0045, 0x002C, 0x004B, 
        0x0097, 0x0059, 0x002C, 0x000D, 0x0098, 
        0x004D, 0x0027, 0x00DC, 0x0036, 0x002C, 
        0x0035, 0x002C, 0x004E, 0x0094, 0x0095, 
        0x0099, 0x004D, 0x00A0, 0x0033, 0x002C, 
        0x009A, 0x0098, 0x002C, 0x0037, 0x002C, 
        0x0031, 0x0032, 0x002C
    };
    /**
     * Holds 47 entries, so valid indexes run 0 to 46.
     */
    public final static short[] sceneCodes = new short[]
    {
        0x009F, 0x002C, 0x0041, 0x002C, 0x0042, 0x0052, 0x0041, 0x0053,
        0x0000, 0x009D, 0x004B, 0x0045, 0x0059, 0x002C, 0x000D, 0x0004,
        0x0060, 0x002A, 0x00DC, 0x0037, 0x0000, 0x0033, 0x002C, 0x0031,
        0x0000, 0x0098, 0x0030, 0x002C, 0x0033, 0x002C, 0x0036, 0x002C,
        0x0093, 0x0093, 0x0096, 0x0098, 0x0098, 0x00A1, 
        0x0041, 0x002C, 0x0000, 0x0059, 0x004F, 0x0052, 0x0054, 0x002C,
        0x0057, 
                
    };             
    /**
     * Forty entries in the ranges the row comments mark, indexes 0 to 39.
     */
    public final static short[] spriteCodes = new short[]
    {
        //0-15
        0x0108, 0x00C8, 0x0106, 0x0103,
        0x0102, 0x0104, 0x0105, 0x0107, 0x00C2, 0x00E9, 0x00C7, 0x00C7,
        0x00C7, 0x00F5, 0x00BB, 0x00FE,
        //16-31
        0x00FA, 0x00C5, 0x0100, 0x00F2, 0x010A, 0x010B, 0x00B9, 0x0073,
        0x00F9, 0x0109, 0x00E7, 0x00C7,
        0x00C7, 0x0052, 0x00F7, 0x00F4,
        //32-39
        0x00EC, 0x00FC, 0x00F1, 0x00F0, 0x00E6, 0x00FB, 0x00E9, 0x0101
    };
    /**
     * Fourteen entries: the first six halve from 32 down to 1, and the rest are the pairs 40, 36
     * and 24, 20, each given twice.
     */
    public final static short[] speedTable = new short[]
    {
		   32,16,8,4,2,
			1,40,36,40,36,
			24,20,24,20
    };
    
    
    public final static short[] menuItems=new short[]
    {
    
        56,53,64,91,56,151,50,49,62,90,50,51

    };
    public final static short[] menuIcons=new short[]
    {
    
        30,29,25,35,135

    };
 
    /**
     * Seventeen entries; every value in battleTargets also appears here.
     */
    public final static short[] battleActions=new short[]
    {
        3,4,8,
        9,27,28,
        29,30,31,
        135,136,13,
        19,21,137,
        183,192
    };  
    public final static short[] battleTargets=new short[]
    {
        13,19,21,
           137,183,192
   
    };  
    public final static short[] skillCodes=new short[]
    {
        139,94,91,97,95,111,176,107
    };
    public final static short[] itemCodes=new short[]
    {
    
        52,32,53,0
    };
    public final static short[] equipCodes=new short[]
    {
        56,128,102,27
    };   
    public final static short[] statusCodes=new short[]
    {
        139,138,184,133
    };
    public final static short[] shopCodes=new short[]
    {
        168,49,102,151
    };
    public final static short[] questCodes=new short[]
    {
        53,49,55,26
    };
    public final static short[] npcCodes=new short[]
    {
        102,133,128,32
    };
    public final static short[] villageCodes=new short[]
    {
        152,139,189,138
    };
    public final static short[] dungeonCodes=new short[]
    {
        171,50,128,254
    };
    public final static short[] keyCodes=new short[]
    {
        25,35,34,33,32,22,133,134
    };
    public final static short[] cameraCodes=new short[]
    {
        31,31,30,29,27,28,191,192
    };
    
    /**
     * The first five entries all have bit 0 set with different mixes of bits 2 to 4: 1, 17 = 16 +
     * 1, 9 = 8 + 1, 25 = 16 + 8 + 1 and 5 = 4 + 1.
     */
    public static final short[] directionCodes = new short[]
    {
        1,17,9,25,5,
        0x0003,0x0001,0x0001
    };  
}
