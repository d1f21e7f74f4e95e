/*
 * Caches redeemed vouchers as Gson JSON in a private preferences file keyed by voucher id, so a
 * response can be read back later.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnono.core.network.VoucherRedeemResponse;
import com.google.gson.Gson;

public class VoucherUtil {

    /**
     * Name of the preferences file both methods open.
     */
    private static final String VOUCHER_PREFERENCES = "VOUCHER_PREFERENCES";

    public static VoucherRedeemResponse getVoucher(Context context, String voucherId) {
        VoucherRedeemResponse voucherResponse;
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // A missing id yields null, not an exception.
        if (sharedPreferences != null && sharedPreferences.contains(voucherId)) {
            voucherResponse = new Gson().fromJson(sharedPreferences.getString(voucherId, null), VoucherRedeemResponse.class);
        } else {
            voucherResponse = null;
        }
        return voucherResponse;
    }

    public static void addVoucher(Context context, VoucherRedeemResponse redeemResponse) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // An existing entry with the same voucher id is overwritten, and apply writes to disk
        // asynchronously.
        sharedPreferences.edit().putString(redeemResponse.getVoucherId(), new Gson().toJson(redeemResponse)).apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(VOUCHER_PREFERENCES, Context.MODE_PRIVATE);
    }
}
