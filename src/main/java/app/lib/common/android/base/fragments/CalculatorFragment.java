/*
 * Shows a four-function calculator whose 16 keys are made as buttons from a string, each passing
 * its character to onKey. Typed characters collect in a buffer and on the display. '=' hands the
 * raw text to the listener and then shows the calculated result, and 'C' clears everything.
 * calculate splits the text into numbers and operators and evaluates it left to right, with
 * multiplication and division taken first. It returns "Error" for text that does not parse or
 * gives no finite result.
 */
package app.lib.common.android.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.resources.drawable.R;

/**
 * A four-function calculator; what is typed before '=' is reported to the listener.
 */
public class CalculatorFragment extends BaseFragment {
    /**
     * Each character becomes one button, added to the grid in this order. onKey handles 'C' and
     * '=' itself and appends every other key to the typed text.
     */
    private static final String KEYS = "789÷456×123-C0=+";
    /**
     * The characters calculate treats as separators between numbers; any other character becomes
     * part of a number.
     */
    private static final String OPERATORS = "+-×÷";

    /**
     * Notified of what was typed when '=' is pressed.
     */
    public interface Listener {
        void onCodeEntered(String code);
    }

    /**
     * May be null, in which case '=' only calculates and shows the result.
     */
    private Listener listener;
    private TextView display;

    /** What was typed since the last '=' or 'C'. */
    private final StringBuilder typed = new StringBuilder();

    public static CalculatorFragment newInstance() {
        return new CalculatorFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculator, container, false);
        display = view.findViewById(R.id.txtDisplay);

        GridLayout keys = view.findViewById(R.id.gridKeys);
        // key is final, so each anonymous listener keeps its own character.
        for (final char key : KEYS.toCharArray()) {
            Button button = new Button(requireContext());
            button.setText(String.valueOf(key));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            keys.addView(button);
        }

        return view;
    }

    private void onKey(char key) {
        if (key == 'C') {
            // Clearing shows "0" rather than an empty display.
            typed.setLength(0);
            display.setText("0");
        } else if (key == '=') {
            String expression = typed.toString();
            typed.setLength(0);
            // The listener gets the raw typed text, even when it is empty or invalid, before the
            // result replaces it on the display.
            if (listener != null)
                listener.onCodeEntered(expression);
            display.setText(calculate(expression));
        } else {
            typed.append(key);
            display.setText(typed);
        }
    }

    /**
     * Calculates an expression, multiplying and dividing before adding and subtracting.
     * @param expression numbers joined by the operators
     * @return the result, or "Error"
     */
    static String calculate(String expression) {
        List<String> tokens = new ArrayList<>();
        StringBuilder number = new StringBuilder();
        // Each operator closes the number before it, so the tokens alternate number, operator,
        // number. Example: "12+3×4" gives [12, +, 3, ×, 4]. A leading or doubled operator leaves
        // an empty number token.
        for (char c : expression.toCharArray()) {
            if (OPERATORS.indexOf(c) >= 0) {
                tokens.add(number.toString());
                tokens.add(String.valueOf(c));
                number.setLength(0);
            } else {
                number.append(c);
            }
        }
        // The last number is added even when empty, so "5+" ends with an empty token that fails to
        // parse.
        tokens.add(number.toString());

        try {
            double total = 0;
            // An empty expression gives a single empty token, which parseDouble rejects, so
            // pressing '=' with nothing typed shows Error.
            double term = Double.parseDouble(tokens.get(0));
            char sign = '+';
            // term holds the running product or quotient. A '+' or '-' adds the finished term to
            // total with the pending sign and starts a new term. Trace of 12+3×4: term 12; '+'
            // adds 12 and sets term 3; '×' makes term 12; after the loop 12 is added, giving 24.
            for (int i = 1; i < tokens.size(); i += 2) {
                char operator = tokens.get(i).charAt(0);
                // The list has one more number than operators, so i + 1 is always in range.
                double value = Double.parseDouble(tokens.get(i + 1));
                if (operator == '×') {
                    term *= value;
                } else if (operator == '÷') {
                    // Division by zero makes the term infinite or NaN, which the check after the
                    // loop turns into Error.
                    term /= value;
                } else {
                    total += (sign == '+') ? term : -term;
                    sign = operator;
                    term = value;
                }
            }
            // The loop only adds a term when the next '+' or '-' arrives, so the last term is
            // added here.
            total += (sign == '+') ? term : -term;

            if (Double.isNaN(total) || Double.isInfinite(total))
                return "Error";

            // Whole results print without a decimal part, 8.0 as "8"; others print as Java
            // doubles, 10÷4 as "2.5".
            return (total == Math.rint(total)) ? String.valueOf((long) total) : String.valueOf(total);
        }
        catch (NumberFormatException ex) {
            // Thrown for any empty or non-numeric number token.
            return "Error";
        }
    }
}
