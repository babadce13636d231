/*
 * Looks up a fixed set of luck ids once, when the class is first initialized, by fetching basis
 * entries through BasisTask and caching each id in a public constant. Callers read the constants
 * directly. A missing entry yields an empty string rather than null, so consumers should treat the
 * empty string as absent instead of checking for null.
 */
package app.sdk.basis.config;

import com.androidx.basis.BasisTask;
import com.androidx.basis.fore.ent.BasisEntry;

public class LuckIds {

    /**
     * Each constant is final and assigned exactly once in the static block, so it cannot be
     * refreshed later, and changes to BasisTask data after class loading are not seen.
     */
    public static final String basisZeroLuckId;
    public static final String basisOneLuckId;
    public static final String basisTwoLuckId;
    public static final String basisFourLuckId;
    public static final String basisThreeLuckId;
    public static final String basisElevenLuckId;
    public static final String basisTwelveLuckId;
    public static final String basisThirteenLuckId;

    // Each id is taken from the basis entry found by its decrypted PID, or empty if there is none.
    static {
        // Lookups run in field order during class initialization. If any BasisTask call throws,
        // initialization fails and every later access to LuckIds fails too.
        BasisEntry zeroEntry = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ZERO));
        basisZeroLuckId = zeroEntry != null ? zeroEntry.getLuckId() : "";
        BasisEntry oneEntry = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ONE));
        basisOneLuckId = oneEntry != null ? oneEntry.getLuckId() : "";
        BasisEntry twoEntry = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_TWO));
        basisTwoLuckId = twoEntry != null ? twoEntry.getLuckId() : "";
        BasisEntry fourEntry = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_FOUR));
        basisFourLuckId = fourEntry != null ? fourEntry.getLuckId() : "";
        BasisEntry threeEntry = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_THREE));
        basisThreeLuckId = threeEntry != null ? threeEntry.getLuckId() : "";
        BasisEntry elevenEntry = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ELEVEN));
        basisElevenLuckId = elevenEntry != null ? elevenEntry.getLuckId() : "";
        BasisEntry twelveEntry = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_TWELVE));
        basisTwelveLuckId = twelveEntry != null ? twelveEntry.getLuckId() : "";
        BasisEntry thirteenEntry = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_THIRTEEN));
        basisThirteenLuckId = thirteenEntry != null ? thirteenEntry.getLuckId() : "";
        BasisEntry fourteenEntry = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_FOURTEEN));
        if (fourteenEntry != null) {
            fourteenEntry.getLuckId();
        }
    }

}
