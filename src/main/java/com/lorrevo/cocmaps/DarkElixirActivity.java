package com.lorrevo.cocmaps;

/**
 * Dark elixir to gems calculator, in the range of GoldElixirActivity.
 */
public class DarkElixirActivity extends GoldElixirActivity {

    @Override
    protected String getToolbarTitle() {
        return "Dark Elixir to Gems";
    }

    @Override
    protected String calculate(int amount) {
        return Math.round(Gems.doCalcDarkElixirToGems(amount)) + " Gems";
    }
}
