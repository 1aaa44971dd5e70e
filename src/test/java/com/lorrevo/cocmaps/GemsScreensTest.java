/*
 * Drives the gem calculators through the real chain of screens, from the home tile to the
 * calculation mode list and on to each calculator, and checks the text each one shows.
 * calculators() builds the path up to the mode list. calculate() fills one field, presses
 * calculate and reads the result view. Each assertion is therefore the on-screen form of a figure
 * that GemsTest pins on Gems directly. Two more tests cover the guide branch and the XP
 * calculator.
 */
package com.lorrevo.cocmaps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gems section, reached from the home screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class GemsScreensTest {

    /**
     * Builds a fresh home screen on each call and follows the gems button twice, so each test gets
     * its own mode list.
     */
    private Activity calculators() {
        GameActivity home = Robolectric.buildActivity(GameActivity.class).setup().get();
        home.findViewById(R.id.gems).performClick();
        Activity gems = Ui.startNext(home, GemsCategoryActivity.class);
        gems.findViewById(R.id.gems).performClick();
        return Ui.startNext(gems, GemsCalculationModeActivity.class);
    }

    /**
     * The field id differs by calculator (hours or amount), so it is passed in. The result is read
     * as plain text, so assertions compare the exact formatted string.
     */
    private static String calculate(Activity calculator, int field, String amount) {
        ((EditText) calculator.findViewById(field)).setText(amount);
        calculator.findViewById(R.id.calculate).performClick();
        return ((TextView) calculator.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void eachModeOpensItsCalculator() {
        // One mode list serves all four calculators; each click on it is followed by Ui.startNext
        // for the class that mode should open.
        Activity modes = calculators();
        modes.findViewById(R.id.time).performClick();
        Activity time = Ui.startNext(modes, GemsActivity.class);
        // One hour gives 20, the same figure GemsTest expects from calcTimeToGems(0, 1, 0, 0).
        assertEquals("20 Gems", calculate(time, R.id.hours, "1"));
        // A number outside the field's range is refused, and an empty field counts as 0.
        ((EditText) time.findViewById(R.id.hours)).setText("0");
        assertEquals("", ((EditText) time.findViewById(R.id.hours)).getText().toString());
        assertEquals("0 Gems", calculate(time, R.id.hours, ""));

        modes.findViewById(R.id.gold_elixir).performClick();
        Activity gold = Ui.startNext(modes, GoldElixirActivity.class);
        // 1000 gold and, below, 10 dark elixir both show 5, matching doCalcResourceToGems(1000)
        // and doCalcDarkElixirToGems(10).
        assertEquals("5 Gems", calculate(gold, R.id.amount, "1000"));
        assertEquals("0 Gems", calculate(gold, R.id.amount, ""));

        modes.findViewById(R.id.dark).performClick();
        Activity dark = Ui.startNext(modes, DarkElixirActivity.class);
        assertEquals("5 Gems", calculate(dark, R.id.amount, "10"));

        modes.findViewById(R.id.usd).performClick();
        Activity money = Ui.startNext(modes, MoneyActivity.class);
        // The money result has a dollar sign and two decimals, so an empty field shows $0.00
        // rather than $0.
        assertEquals("$24.98", calculate(money, R.id.amount, "3000"));
        assertEquals("$0.00", calculate(money, R.id.amount, ""));
        ((EditText) money.findViewById(R.id.amount)).setText("1000001");
        assertEquals("", ((EditText) money.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void guideTitleOpensItsText() {
        GameActivity home = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The image tiles reach the same screens as the text tiles, so this path uses gemsImage
        // and guideImage.
        home.findViewById(R.id.gemsImage).performClick();
        Activity gems = Ui.startNext(home, GemsCategoryActivity.class);
        gems.findViewById(R.id.guideImage).performClick();
        Activity guide = Ui.startNext(gems, GemsGuideActivity.class);

        ListView list = guide.findViewById(R.id.list);
        // The first ad stands at position 2, so "Bigger & Better" is at position 3.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Bigger & Better", ((TextView) row.findViewById(R.id.text)).getText().toString());
        row.findViewById(R.id.view).performClick();
        Activity detail = Ui.startNext(guide, GemsGuideDetailActivity.class);
        assertEquals("Bigger & Better", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // The detail body must be the full string resource, not a shortened row preview.
        assertEquals(detail.getString(R.string.bigger_better),
                ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void xpShowsBothFigures() {
        GameActivity home = Robolectric.buildActivity(GameActivity.class).setup().get();
        home.findViewById(R.id.xp).performClick();
        Activity xp = Ui.startNext(home, XPCalculatorActivity.class);
        // Both figures share one result view, separated by a newline; level 3 gives the 100 and
        // 150 that GemsTest expects from doExperience and doTotalExperience.
        assertEquals("Level XP: 100\nTotal XP: 150", calculate(xp, R.id.amount, "3"));
    }
}
