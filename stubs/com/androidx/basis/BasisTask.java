// Stand-in for the basis ad-configuration SDK. The BASIS_* keys stay opaque: decryption hands its
// argument back unchanged, and entries are looked up in a small table of this stand-in's own.
package com.androidx.basis;

import com.androidx.basis.fore.ent.BasisEntry;

import java.util.HashMap;
import java.util.Map;

public class BasisTask {
    public static final String BASIS_ZERO = "b7Qe2k";
    public static final String BASIS_ONE = "m1Zp8w";
    public static final String BASIS_TWO = "x4Rt0c";
    public static final String BASIS_THREE = "k9Wd3s";
    public static final String BASIS_FOUR = "q2Hn7v";
    public static final String BASIS_ELEVEN = "f6Lj1y";
    public static final String BASIS_TWELVE = "u3Ga5e";
    public static final String BASIS_THIRTEEN = "p8Cb4n";
    public static final String BASIS_FOURTEEN = "t5Vm9r";

    private static final Map<String, BasisEntry> ENTRIES = new HashMap<>();

    static {
        String[] keys = {BASIS_ZERO, BASIS_ONE, BASIS_TWO, BASIS_THREE, BASIS_FOUR, BASIS_ELEVEN, BASIS_THIRTEEN};
        for (int i = 0; i < keys.length; i++) {
            ENTRIES.put(keys[i], new BasisEntry("luck" + (1000 + i)));
        }
    }

    public static String decryption(String value) {
        return value;
    }

    public static BasisEntry getBasisEntryByPID(String pid) {
        return ENTRIES.get(pid);
    }

    public static boolean exeTaskEventResultBoolen(Object event, int task) {
        return true;
    }
}
