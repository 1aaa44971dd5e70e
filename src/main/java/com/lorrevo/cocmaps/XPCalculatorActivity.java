package com.lorrevo.cocmaps;

import android.text.InputFilter;

/**
 * Experience calculator: the XP of a level's step and the XP from level 1 up to it.
 */
public class XPCalculatorActivity extends GoldElixirActivity {

    @Override
    protected String getToolbarTitle() {
        return "XP Calculator";
    }

    @Override
    protected InputFilter getFilter() {
        return new InputFilterMinMax(Constants.minTimeNumber, Constants.maxTimeNumber);
    }

    @Override
    protected String calculate(int level) {
        return "Level XP: " + Gems.doExperience(level) + "\nTotal XP: " + Gems.doTotalExperience(level);
    }
}
