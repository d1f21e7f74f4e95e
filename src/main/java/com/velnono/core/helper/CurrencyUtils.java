/*
 * Turns a raw price string into display text. The string is parsed as a number and formatted with
 * the default locale's number or currency format.
 */
package com.velnono.core.helper;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Formats prices in the app's currency.
 */
public class CurrencyUtils {

    public enum PriceType {
        NUMERIC,
        TEXT
    }

    /**
     * NUMERIC formats the price as an amount of the currency, given as an ISO code, or as a symbol
     * (fewer than 3 letters, or not an ISO code) put before the number. TEXT, an empty price or a
     * price that is not a number comes back unchanged.
     */
    public static String getPriceFormattedByCurrency(PriceType priceType, String price, String currency) {
        if (priceType != PriceType.NUMERIC || price == null || price.isEmpty()) {
            return price;
        }
        double amount;
        try {
            // Commas are turned into dots before parsing, so "12,5" reads as 12.5.
            amount = Double.parseDouble(price.replace(',', '.'));
        } catch (NumberFormatException e) {
            return price;
        }
        // Example: currency "€" with price "12,5" gives "€ 12.5" in an English locale, and a null
        // or blank currency gives just "12.5".
        if (currency == null || currency.trim().length() < 3) {
            String number = NumberFormat.getNumberInstance().format(amount);
            return currency == null || currency.trim().isEmpty() ? number : currency.trim() + " " + number;
        }
        NumberFormat format = NumberFormat.getCurrencyInstance();
        try {
            // Currency.getInstance rejects codes that are not ISO 4217, such as "ABCD"; those fall
            // back to the code placed before the plain number.
            format.setCurrency(Currency.getInstance(currency.trim()));
        } catch (IllegalArgumentException e) {
            return currency.trim() + " " + NumberFormat.getNumberInstance().format(amount);
        }
        // With "EUR" the amount gets that currency's symbol and decimals, placed the way the
        // default locale places them.
        return format.format(amount);
    }
}
