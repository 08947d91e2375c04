package com.mobile.widget.pd.business.protocol.entity;

/** Reply to a blacklist write: also the number of packages the device got. */
public class BlacklistResponse extends CommandResponse {
    /**
     * Only a setter is declared, so the count cannot be read back here.
     */
    private int packageCount;

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }
}
