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

    /** Updates the rows that match the conditions (a where clause with ? marks, then its arguments), or inserts this model when none does. */
    public boolean saveOrUpdate(String... conditions) {
        return LitePal.saveOrUpdateModel(this, conditions);
    }
}
