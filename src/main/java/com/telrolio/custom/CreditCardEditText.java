package com.telrolio.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text for a card number; CardUtils checks the number and tells its card type.
 */
public class CreditCardEditText extends AppCompatEditText {

    public CreditCardEditText(Context context) {
        super(context);
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class CardUtils {

        /**
         * @return number without spaces and hyphens, e.g. "4111 1111-1111 1111" gives "4111111111111111"
         */
        public static String removeSpacesAndHyphens(String number) {
            return number == null ? "" : number.replaceAll("[\\s-]", "");
        }

        /**
         * True for 12 to 19 digits (spaces and hyphens allowed) that pass the Luhn check.
         */
        public static boolean isValidCardNumber(String number) {
            String digits = removeSpacesAndHyphens(number);
            if (!digits.matches("\\d{12,19}"))
                return false;
            int sum = 0;
            boolean doubleIt = false;
            for (int i = digits.length() - 1; i >= 0; i--) {
                int d = digits.charAt(i) - '0';
                if (doubleIt) {
                    d *= 2;
                    if (d > 9)
                        d -= 9;
                }
                sum += d;
                doubleIt = !doubleIt;
            }
            return sum % 10 == 0;
        }

        /**
         * The card brand the number's prefix belongs to, or "Unknown".
         */
        public static String getPossibleCardType(String number) {
            String digits = removeSpacesAndHyphens(number);
            if (!digits.matches("\\d{2,}"))
                return "Unknown";
            int two = prefix(digits, 2), three = prefix(digits, 3), four = prefix(digits, 4), six = prefix(digits, 6);
            if (two == 34 || two == 37)
                return "American Express";
            if (four == 6011 || (three >= 644 && three <= 649) || two == 65 || (six >= 622126 && six <= 622925))
                return "Discover";
            if (two == 62)
                return "UnionPay";
            if (four >= 3528 && four <= 3589)
                return "JCB";
            if ((three >= 300 && three <= 305) || two == 36 || two == 38 || two == 39)
                return "Diners Club";
            if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720))
                return "MasterCard";
            if (digits.charAt(0) == '4')
                return "Visa";
            if (two == 50 || (two >= 56 && two <= 69))
                return "Maestro";
            return "Unknown";
        }

        /**
         * First length digits as a number, or -1 when the number is shorter.
         */
        private static int prefix(String digits, int length) {
            return digits.length() < length ? -1 : Integer.parseInt(digits.substring(0, length));
        }
    }
}
