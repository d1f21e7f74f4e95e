/*
 * Collects the redeem body: the voucher id plus one DataValue per form field, in the order
 * addDataValue is called. Gson writes the private fields under their own names, so renaming
 * voucherId, data or DataValue's fields changes the JSON keys.
 */
package com.velnono.core.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST /vouchers/redeem, as Gson writes it: the voucher id and one entry per form field.
 */
public class VoucherRedeemBodyRequest {

    private final String voucherId;

    /**
     * Starts empty, so a request with no added values sends an empty data array.
     */
    private final List<DataValue> data = new ArrayList<>();

    public VoucherRedeemBodyRequest(String voucherId) {
        this.voucherId = voucherId;
    }

    public void addDataValue(String value, String valueType, String label, String inputType) {
        data.add(new DataValue(value, valueType, label, inputType));
    }

    private static class DataValue {
        private final String value;
        private final String valueType;
        private final String label;
        private final String inputType;

        DataValue(String value, String valueType, String label, String inputType) {
            this.value = value;
            this.valueType = valueType;
            this.label = label;
            this.inputType = inputType;
        }
    }
}
