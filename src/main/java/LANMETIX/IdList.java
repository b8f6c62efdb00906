/*
 * System message codes counted down from Integer.MAX_VALUE, plus a few component ids and a
 * negative absorbtion code; CommonAgent.addOwnMessage uses isSystemId to keep system codes out of
 * the yellow-pages service registry.
 */
package LANMETIX;

/**
 * Trieda s ID systemovych sprav.
 *
 */
public class IdList
{
    public static final int start = Integer.MAX_VALUE;
    public static final int finish = Integer.MAX_VALUE - 1;
    public static final int breakCA = Integer.MAX_VALUE - 2;
    public static final int goal = Integer.MAX_VALUE - 3;
    public static final int done = Integer.MAX_VALUE - 4;
    public static final int transfer = Integer.MAX_VALUE - 5;
    public static final int cancel = Integer.MAX_VALUE - 6;
    public static final int handoverDA = Integer.MAX_VALUE - 7;
    public static final int entrustDA = Integer.MAX_VALUE - 8;
    public static final int returnDA = Integer.MAX_VALUE - 9;
    public static final int undefined = Integer.MAX_VALUE - 10;
    static final int stopSim = Integer.MAX_VALUE - 11;
    static final int pauseSim = Integer.MAX_VALUE - 12;
    static final int stopReplication = Integer.MAX_VALUE - 13;
    static final int startSlowdown = Integer.MAX_VALUE - 14;
    /**
     * These three reuse the values of start, finish and breakCA.
     */
    static final int slowdownAgentId = Integer.MAX_VALUE;
    static final int slowdownManagerId = Integer.MAX_VALUE - 1;
    static final int slowdownProcessId = Integer.MAX_VALUE - 2;
    public static final int absorbtion = -1;
    
    public static boolean isSystemId(int id)
    {
        // True for the top 19 values: MAX_VALUE - 19 passes, while MAX_VALUE - 20 and absorbtion
        // (-1) do not.
        return id > Integer.MAX_VALUE - 20;
    }
    
}
