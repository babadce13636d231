// Stand-in for the basis ad-configuration SDK's entry: an ad position and its luck id.
package com.androidx.basis.fore.ent;

public class BasisEntry {
    private final String luckId;

    public BasisEntry(String luckId) {
        this.luckId = luckId;
    }

    public String getLuckId() {
        return luckId;
    }
}
