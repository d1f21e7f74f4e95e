/*
 * Gson fills voucherId, email and redeemed by field name, so they must keep these names; fields
 * missing from the answer keep Java defaults, null for strings and false for redeemed.
 */
package com.velnono.core.network;

import java.io.Serializable;

/**
 * Answer of POST /vouchers/redeem, as Gson reads it. The image id is set by the app, not the server.
 */
public class VoucherRedeemResponse implements Serializable {

    private String voucherId;

    private String email;

    private boolean redeemed;

    private String voucherImageId;

    public boolean isRedeemed() {
        return redeemed;
    }

    public String getEmail() {
        return email;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public String getVoucherImageId() {
        return voucherImageId;
    }

    public void setVoucherImageId(String voucherImageId) {
        this.voucherImageId = voucherImageId;
    }
}
