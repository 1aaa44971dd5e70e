/*
 * Reuses GoldElixirActivity's calculator screen with the gems range from Constants and a dollar
 * amount as its result.
 */
package com.lorrevo.cocmaps;

import android.text.InputFilter;

import java.util.Locale;

/**
 * Gems to US dollars calculator.
 */
public class MoneyActivity extends GoldElixirActivity {

    @Override
    protected String getToolbarTitle() {
        return "Gems to USD";
    }

    @Override
    protected InputFilter getFilter() {
        return new InputFilterMinMax(Constants.minGemsNumber, Constants.maxGemsNumber);
    }

    @Override
    protected String calculate(int amount) {
        // Locale.US keeps the decimal separator a dot on every device; for example, 2.5 is shown
        // as $2.50.
        return String.format(Locale.US, "$%.2f", Gems.doCalcGemToCash(amount));
    }
}
