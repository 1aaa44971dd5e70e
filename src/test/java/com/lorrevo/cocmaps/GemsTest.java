/*
 * Pins each Gems conversion with exact values below zero, at zero, at small inputs and at large
 * ones, so a change to any rate or milestone shows up as a failed number. The methods are static
 * and take plain numbers, so this class needs no Android environment and runs without the
 * Robolectric runner.
 */
package com.lorrevo.cocmaps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the calculators rest on, each branch at and between its milestones. */
public class GemsTest {

    @Test
    public void timeToGems() {
        // A negative argument gives 0 gems, not a negative cost, and all-zero arguments cost
        // nothing.
        assertEquals(0, Gems.calcTimeToGems(0, 0, -1, 0));
        assertEquals(0, Gems.calcTimeToGems(0, 0, 0, 0));
        // A nonzero amount in the last argument alone already costs 1 gem.
        assertEquals(1, Gems.calcTimeToGems(0, 0, 0, 30));
        assertEquals(1, Gems.calcTimeToGems(0, 0, 1, 0));
        assertEquals(10, Gems.calcTimeToGems(0, 0, 30, 0));
        assertEquals(20, Gems.calcTimeToGems(0, 1, 0, 0));
        assertEquals(30, Gems.calcTimeToGems(0, 2, 0, 0));
        assertEquals(260, Gems.calcTimeToGems(1, 0, 0, 0));
        assertEquals(1000, Gems.calcTimeToGems(7, 0, 0, 0));
        assertEquals(1864, Gems.calcTimeToGems(14, 0, 0, 0));
    }

    @Test
    public void goldAndElixirToGems() {
        // The third argument is the delta for comparing doubles; 0 demands an exact match, so each
        // result must be a whole number.
        assertEquals(0, Gems.doCalcResourceToGems(-5), 0);
        assertEquals(0, Gems.doCalcResourceToGems(0), 0);
        assertEquals(1, Gems.doCalcResourceToGems(100), 0);
        assertEquals(5, Gems.doCalcResourceToGems(1000), 0);
        assertEquals(13, Gems.doCalcResourceToGems(5000), 0);
        assertEquals(600, Gems.doCalcResourceToGems(1000000), 0);
        assertEquals(866, Gems.doCalcResourceToGems(2000000), 0);
        assertEquals(2466, Gems.doCalcResourceToGems(8001000), 0);
        // Above one storage: full storages plus the remainder.
        assertEquals(2467, Gems.doCalcResourceToGems(8001100), 0);
        // 16002000 is twice 8001000 and gives exactly twice 2466, so two full storages cost twice
        // one.
        assertEquals(4932, Gems.doCalcResourceToGems(16002000), 0);
    }

    @Test
    public void darkElixirToGems() {
        assertEquals(0, Gems.doCalcDarkElixirToGems(-1), 0);
        assertEquals(0, Gems.doCalcDarkElixirToGems(0), 0);
        assertEquals(1, Gems.doCalcDarkElixirToGems(1), 0);
        assertEquals(5, Gems.doCalcDarkElixirToGems(10), 0);
        assertEquals(15, Gems.doCalcDarkElixirToGems(50), 0);
        assertEquals(5735, Gems.doCalcDarkElixirToGems(200000), 0);
        assertEquals(5736, Gems.doCalcDarkElixirToGems(200001), 0);
        // 400000 doubles 200000 and 11470 doubles 5735, while a single unit past 200000 adds a
        // gem.
        assertEquals(11470, Gems.doCalcDarkElixirToGems(400000), 0);
    }

    @Test
    public void gemsToCashTakesPacksFromTheLargest() {
        assertEquals(0, Gems.doCalcGemToCash(0), 0.001);
        assertEquals(4.99, Gems.doCalcGemToCash(1), 0.001);
        assertEquals(4.99, Gems.doCalcGemToCash(500), 0.001);
        assertEquals(9.99, Gems.doCalcGemToCash(1200), 0.001);
        assertEquals(24.98, Gems.doCalcGemToCash(3000), 0.001);
        assertEquals(99.99, Gems.doCalcGemToCash(14000), 0.001);
        // 14500 is 14000 plus 500, and 104.98 is the 99.99 figure plus the 4.99 figure: the
        // largest-first sum the test name describes.
        assertEquals(104.98, Gems.doCalcGemToCash(14500), 0.001);
    }

    @Test
    public void experience() {
        assertEquals(0, Gems.doExperience(-3));
        assertEquals(0, Gems.doExperience(0));
        // Level 1 and below yield 0, both for the level figure and for the total.
        assertEquals(0, Gems.doExperience(1));
        assertEquals(100, Gems.doExperience(3));
        assertEquals(0, Gems.doTotalExperience(-1));
        assertEquals(0, Gems.doTotalExperience(0));
        assertEquals(0, Gems.doTotalExperience(1));
        assertEquals(150, Gems.doTotalExperience(3));
        assertEquals(2250, Gems.doTotalExperience(10));
    }
}
