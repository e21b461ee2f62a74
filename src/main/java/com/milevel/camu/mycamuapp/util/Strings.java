/*
 * Formats money amounts as strings: getCurrencyFormat uses the default locale's currency format
 * with a caller-chosen symbol, and getDecimalCurrencyValue gives a plain two-decimal value with a
 * dot.
 */
package com.milevel.camu.mycamuapp.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class Strings {

    public static String getCurrencyFormat(String amount,String currencySymbol
    ) {


        // A null amount yields "---"; a non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        String returnString="";
        if (amount != null) {


            NumberFormat nf = NumberFormat.getCurrencyInstance();
            DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) nf).getDecimalFormatSymbols();


            if(Locale.getDefault().getLanguage().equals("ar")){
                // Arabic locales take English symbols instead of the locale's own.
                decimalFormatSymbols = new DecimalFormatSymbols(new Locale("en"));
            }

            // Cleared first so a null symbol leaves the amount with no symbol; under a US locale
            // "1234.5" with "$" gives "$1,234.50".
            decimalFormatSymbols.setCurrencySymbol("");
            if(currencySymbol!=null) {
                decimalFormatSymbols.setCurrencySymbol(currencySymbol);
            }

            ((DecimalFormat) nf).setDecimalFormatSymbols(decimalFormatSymbols);
            returnString=nf.format(Double.valueOf(amount));

        } else {
            returnString = "---";
        }

        return returnString;

    }

    public static String getDecimalCurrencyValue(Double doubleValue){
        // Null prints as "0.00". Always a dot, as Double.parseDouble reads it back: 3.14159 gives
        // "3.14", under German too.
        return String.format(Locale.US, "%.2f", doubleValue != null ? doubleValue : 0);
    }



}
