package com.lorrevo.cocmaps;

/**
 * Gem and cash estimates built from piecewise-linear tables. Each segment runs from one milestone
 * to the next.
 */
@SuppressWarnings("ALL")
public class Gems {

    // Function to calculate gems from time
    public static long calcTimeToGems(int days, int hours, int minutes, int seconds) {
        // Gem cost at each time milestone in the parallel array below: 1 at 60 s, 20 at 3600 s,
        // 260 at 86400 s and 1000 at 604800 s.
        int[] gemsmilestone         = new int[]{1, 20, 260, 1000};
        int[] timemilestone         = new int[]{60, 3600, 86400, 604800};
        double result = 0;

        // Int arithmetic. More than 24855 days wraps past Integer.MAX_VALUE, and a wrapped
        // negative total costs 0 below.
        int totaltime = (days * 60 * 60 * 24) + (hours * 60 * 60) + (minutes * 60) + (seconds);
        // Negative time costs nothing
        if (totaltime < 0) {
            result = 0;
        } else if (totaltime == 0) {
        } else if (totaltime <= timemilestone[0]) {
            result = 1;
        } else if (totaltime <= timemilestone[1]) {
            // All int arithmetic, so the slope is 3540/19 = 186 seconds per gem. For example, 3600
            // s gives (3540/186) + 1 = 19 + 1 = 20.
            result = Math.floor((totaltime - timemilestone[0]) / ((timemilestone[1] - timemilestone[0])/(gemsmilestone[1] - gemsmilestone[0])) + gemsmilestone[0]);
        } else if (totaltime <= timemilestone[2]) {
            // Slope 82800/240 = 345 s per gem. For example, 86400 s gives 240 + 20 = 260.
            result = Math.floor((totaltime - timemilestone[1]) / ((timemilestone[2] - timemilestone[1])/(gemsmilestone[2] - gemsmilestone[1])) + gemsmilestone[1]);
        } else {
            // Slope 518400/740 = 700 s per gem, after int truncation. Totals beyond one week keep
            // growing on this same line with no cap.
            result = Math.floor((totaltime - timemilestone[2]) / ((timemilestone[3] - timemilestone[2])/(gemsmilestone[3] - gemsmilestone[2])) + gemsmilestone[2]);
        }
        return Math.round(result);
    }

    /**
     * Gems for a gold or elixir amount. Amounts above one storage are priced as full storages plus
     * the remainder.
     */
    public static double doCalcResourceToGems(long totalresource) {
        double result = 0;
        int[] milestone     = new int[]{100, 1000, 10000, 100000, 1000000, 10000000};
        int[] resgemrate    = new int[]{1, 5, 25, 125, 600, 3000};
        long storagemax = 8001000;
        // Showing the gems cost of current level of storage
        if (totalresource < 0) {
            result = 0;
        } else if (totalresource == 0) {
        }
        // If total resource is at or below the first milestone
        else if (totalresource <= milestone[0]) {
            result = resgemrate[0];
        } else if (totalresource > milestone[0]) {

            for (int i = 1; i < milestone.length - 1; i++) {
                if (totalresource <= milestone[i]) {
                    // Long division throughout. For example, 1000 gives 900 / (900/4 = 225) + 1 =
                    // 5.
                    result = (totalresource - milestone[i - 1]) / ((milestone[i] - milestone[i - 1])/(resgemrate[i] - resgemrate[i - 1])) + resgemrate[i - 1];
                    return Math.round(result);
                }
            }

            if (totalresource <= storagemax) {
                // Only reached above 1000000, after the loop has covered up to that milestone. The
                // slope is 9000000/2400 = 3750 per gem, so 8001000 gives 7001000/3750 + 600 = 1866
                // + 600 = 2466.
                result = (totalresource - milestone[milestone.length - 2]) / ((milestone[milestone.length - 1] - milestone[milestone.length - 2])/(resgemrate[resgemrate.length - 1] - resgemrate[resgemrate.length - 2])) + resgemrate[resgemrate.length - 2];
            } else if (totalresource > storagemax) {
                // Buy an extra storage
                // Showing the gems cost of each full storage plus the remainder
                result = doCalcResourceToGems(totalresource % storagemax) + Math.floor(totalresource / storagemax)*doCalcResourceToGems(storagemax);
            }
        }

        return Math.round(result);
    }

    /**
     * Same scheme as doCalcResourceToGems with milestones divided by 100 and a 200000 storage.
     */
    public static double doCalcDarkElixirToGems(long totalresource) {
        double result = 0;
        int[] milestone     = new int[]{1, 10, 100, 1000, 10000, 100000};
        int[] resgemrate    = new int[]{1, 5, 25, 125, 600, 3000};
        long storagemax = 200000;
        // Showing the gems cost of current level of storage
        if (totalresource < 0) {
            result = 0;
        } else if (totalresource == 0) {
        }
        // If total resource is at or below the first milestone
        else if (totalresource <= milestone[0]) {
            result = resgemrate[0];
        } else if (totalresource > milestone[0]) {

            for (int i = 1; i < milestone.length - 1; i++) {
                if (totalresource <= milestone[i]) {
                    result = (totalresource - milestone[i - 1]) / ((milestone[i] - milestone[i - 1])/(resgemrate[i] - resgemrate[i - 1])) + resgemrate[i - 1];
                    return Math.round(result);
                }
            }

            if (totalresource <= storagemax) {
                // Slope 90000/2400 truncates to 37. For example, 200000 gives 190000/37 + 600 =
                // 5135 + 600 = 5735.
                result = (totalresource - milestone[milestone.length - 2]) / ((milestone[milestone.length - 1] - milestone[milestone.length - 2])/(resgemrate[resgemrate.length - 1] - resgemrate[resgemrate.length - 2])) + resgemrate[resgemrate.length - 2];
            } else if (totalresource > storagemax) {
                // Buy an extra storage
                // Showing the gems cost of each full storage plus the remainder
                result = doCalcDarkElixirToGems(totalresource % storagemax) + Math.floor(totalresource / storagemax)*doCalcDarkElixirToGems(storagemax);
            }
        }

        return Math.round(result);
    }

    /**
     * Greedy pack pricing. A pack is taken when the remaining gems exceed twice the next smaller
     * pack. Otherwise the smallest pack is taken, and recursion stops once nothing remains.
     */
    public static double doCalcGemToCash(int gemsinput) {
        double result = 0;
        double[] costs          = new double[]{4.99, 9.99, 19.99, 49.99, 99.99};
        int[] gems              = new int[]{500, 1200, 2500, 6500, 14000};

        // Start calculate from biggest pack
        if (gemsinput > 0) {
            for (int i = (gems.length - 1); i > 0; i--) {
                if (gemsinput > gems[i - 1]*2) {
                    // For example, 3000 gems skips the two largest packs. It takes 2500 for 19.99,
                    // because 3000 is more than 2 × 1200, then 500 for 4.99, for 24.98 in total.
                    return costs[i] + doCalcGemToCash(gemsinput - gems[i]);
                }
            }
            result = costs[0] + doCalcGemToCash(gemsinput - gems[0]);
        }

        return result;
    }

        /**
         * calculate the required experience to upgrade the obstacles along to the expRequired,
         * the function is experience(lvl) = 50 * (lvl - 1)
         * so experience to upgrade from lvl1 to lvl2 is 0, while from lvl2 to lvl3 is 50,
         * and so on
         */
    public static int doExperience(int expRange) {
        // Zero or negative levels give 0. For example, level 3 gives 100.
        return expRange < 0 || expRange == 0 ? 0 : (expRange * 50 - 50);
    }
        /**
         * calculate the required experience to upgrade the obstacles at all to the expRange,
         * the function is doTotalExperience(lvl) = 50 * (lvl - 1) * lvl / 2
         * so experience to upgrade from lvl1 to lvl1 is 0, while from lvl 1 to lvl2 is 50,
         * while from lvl1 to lvl3 is 150, and so on
         * @return the int value of xp from level1 to expRange
         */
    public static int doTotalExperience(int expRange) {
        // sum of 50 * (k - 1) for k from 1 up to expRange
        int upgraded = 0;
        int perExp = 50;
        if (expRange < 0 || expRange == 0) {
            return upgraded;
        } else {
            // The product of two consecutive ints is always even, so halving before multiplying by
            // 50 is exact. For example, 3 gives 2*3/2*50 = 150.
            upgraded = (expRange-1) * expRange / 2 * perExp;
        }
        return upgraded;
    }
}
