/*
 * A calculator whose keys are wired by the first character of their label, so onKey receives '7',
 * '+', '=', 'C' and so on. Digits and the point build the current entry. An operator key folds the
 * entry into the running total with the pending operator, strictly left to right, with no
 * precedence: 2 + 3 × 4 gives 5 after "×" and 20 after "=". Every key except "=" and "C" is also
 * appended to the typed text. "=" hands that text to the listener after computing.
 */
package fragments;

import app.drawer.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A plain calculator: digits, the four operations, "=" and "C". The app shows it in calculator
 * mode; what was typed before "=" is handed to the listener, which opens the app on its code.
 */
public class CalculatorFragment extends Fragment {
    /** Told of each code entered on the calculator. */
    public interface Listener {
        void onCalculatorCodeEntered(String code);
    }

    /**
     * onKey reads each button's label, so these labels must start with the characters onKey tests:
     * digits, '.', 'C', '=', '+', '-' and '×'; any other operator label is treated as division.
     */
    private static final int[] KEYS = {
            R.id.calc_0, R.id.calc_1, R.id.calc_2, R.id.calc_3, R.id.calc_4, R.id.calc_5, R.id.calc_6,
            R.id.calc_7, R.id.calc_8, R.id.calc_9, R.id.calc_point, R.id.calc_plus, R.id.calc_minus,
            R.id.calc_times, R.id.calc_divide, R.id.calc_equals, R.id.calc_clear};

    private Listener listener;
    private TextView display;
    /** What was typed since the last "=" or "C". */
    private final StringBuilder typed = new StringBuilder();
    /**
     * Null until the first number is folded in, and after a division by zero.
     */
    private BigDecimal total;
    /**
     * 0 means no operator is pending, so calculate takes the entry as the new total.
     */
    private char operator;
    /**
     * The number being typed, kept as text so a trailing point such as "3." survives until the
     * next key.
     */
    private String entry = "";

    public static CalculatorFragment newInstance() {
        return new CalculatorFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculator, container, false);
        display = view.findViewById(R.id.calc_display);
        for (int id : KEYS) {
            Button key = view.findViewById(id);
            key.setOnClickListener(v -> onKey(key.getText().charAt(0)));
        }
        // Resets the state and shows "0" each time the view is created.
        clear();
        return view;
    }

    private void onKey(char key) {
        if (key == 'C') {
            clear();
        } else if (key == '=') {
            // Captured before typed is cleared below, so the listener gets everything entered
            // since the last "=" or "C".
            String code = typed.toString();
            calculate();
            // The total is kept. An operator pressed next finds an empty entry, so calculate
            // leaves the total alone and the result chains on. A digit pressed next starts a fresh
            // entry that replaces the total, because the operator is 0.
            operator = 0;
            entry = "";
            typed.setLength(0);
            if (listener != null) {
                listener.onCalculatorCodeEntered(code);
            }
        } else if (Character.isDigit(key) || key == '.') {
            // A second point is dropped and is not recorded in typed either, so "1..5" reads as
            // "1.5".
            if (key != '.' || !entry.contains(".")) {
                entry += key;
                typed.append(key);
                display.setText(entry);
            }
        } else {
            // Pressing two operators in a row leaves the total as it is, because the entry is
            // empty; only the last operator counts, though both go into typed.
            calculate();
            operator = key;
            entry = "";
            typed.append(key);
        }
    }

    /** Applies the pending operator to the total and the entry, and shows the total. */
    private void calculate() {
        // A lone "." would make the BigDecimal constructor throw, so it is treated like no entry.
        if (entry.isEmpty() || entry.equals(".")) {
            return;
        }
        BigDecimal value = new BigDecimal(entry);
        if (total == null || operator == 0) {
            total = value;
        } else if (operator == '+') {
            total = total.add(value);
        } else if (operator == '-') {
            total = total.subtract(value);
        } else if (operator == '\u00d7') {
            total = total.multiply(value);
        } else if (value.signum() == 0) {
            total = null;
            display.setText(R.string.calc_error);
            return;
        } else {
            // DECIMAL64 limits the quotient to 16 digits, so a non-terminating result such as 1 ÷
            // 3 gives 0.3333333333333333 instead of throwing ArithmeticException.
            total = total.divide(value, MathContext.DECIMAL64);
        }
        // 2.50 × 2 = 5.00 shows as "5"; toPlainString keeps 10, which stripTrailingZeros makes
        // 1E+1, showing as "10".
        display.setText(total.stripTrailingZeros().toPlainString());
    }

    private void clear() {
        total = null;
        operator = 0;
        entry = "";
        typed.setLength(0);
        display.setText("0");
    }
}
