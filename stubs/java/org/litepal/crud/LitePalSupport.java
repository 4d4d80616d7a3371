// Stub: LitePal's LitePalSupport (not served), base class of the stored models; the replacement's
// storage code is in org.litepal.LitePal.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts this model as a new row, or updates its row when it was saved or found before. */
    public boolean save() {
        return LitePal.saveModel(this);
    }
}
