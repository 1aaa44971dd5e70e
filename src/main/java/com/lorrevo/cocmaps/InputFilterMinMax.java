package com.lorrevo.cocmaps;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an edit stand only when the number it leaves in the field lies within min..max.
 */
public class InputFilterMinMax implements InputFilter {
    private final int min;
    private final int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // Not a number, or too large for an int: refused below.
        }
        // Replaces the typed text with nothing, so the field keeps what it had.
        return "";
    }
}
