/*
 * Holds app-wide constants: lower and upper bounds for plain, time and gem numbers, and ad unit
 * IDs whose value follows the SANDBOX flag.
 */
package com.lorrevo.cocmaps;

public class Constants {

    /**
     * While this is true, each ad ID takes the first branch of its conditional.
     */
    public static final boolean SANDBOX = true;

    // Number
    public static final int maxNumber = 1000000000;
    public static final int minNumber = 1;

    // Time Number
    public static final int maxTimeNumber = 100000;
    public static final int minTimeNumber = 1;


    // Gems Number
    public static final int maxGemsNumber = 1000000;
    public static final int minGemsNumber = 1;


    public final static String ADS_TEST_ID = SANDBOX ? "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" : "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public final static String ADS_NATIVE_LARGE_ID = SANDBOX ? "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" : "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


}
