package input;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

/** The checks of a card's number, expiry and CVV as they are typed, and the tips shown under a field. */
public final class DataUtils {

    /** 12 to 19 digits that pass the Luhn check. */
    public static boolean isCardNumberValid(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** A month 01-12 of a four-digit year, not before the current month. */
    public static boolean isExpiryValid(String month, String year) {
        if (month == null || year == null || !month.matches("0[1-9]|1[0-2]") || !year.matches("\\d{4}")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int expiry = Integer.parseInt(year) * 12 + Integer.parseInt(month);
        return expiry >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    /** 3 or 4 digits. */
    public static boolean isCvvValid(String cvv) {
        return cvv != null && cvv.matches("\\d{3,4}");
    }

    /** While the field is typed in, an error shown under it turns back into the field's tip. */
    public static void updateErrorTip(EditText view, TextView errorView, int tipId) {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setText(tipId);
        }
    }

    /** When the field loses focus: no tip for a valid text, else the tip for an empty one, the invalid message for the rest. */
    public static void showErrorTip(EditText view, String text, TextView errorView, int tipId, int invalidId, boolean valid) {
        if (valid) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setText(TextUtils.isEmpty(text) ? tipId : invalidId);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
