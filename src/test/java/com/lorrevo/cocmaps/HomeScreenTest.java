/*
 * Checks that each entry point on the home screen and the main menu starts the expected screen. It
 * does so by clicking the entry and reading the intent Robolectric recorded, without building most
 * of the target screens. Where a screen depends on an extra, as the guide lists do with
 * "category", the test reads that extra from the started intent. Parallel arrays pair each button
 * with its expected class or extra by index, so they must keep the same order and length.
 */
package com.lorrevo.cocmaps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void tilesOpenTheirScreens() {
        GameActivity home = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The last three ids are image tiles, and they expect the same classes as their text
        // tiles.
        int[] tiles = {R.id.base, R.id.builder, R.id.funny, R.id.gems, R.id.guide, R.id.video, R.id.combo, R.id.xp,
                R.id.baseImage, R.id.gemsImage, R.id.xpImage};
        Class<?>[] screens = {MainActivity.class, BuilderBaseCategoryActivity.class, FunnyLayoutActivity.class,
                GemsCategoryActivity.class, GuideCategoryActivity.class, VideoCategoryActivity.class,
                ComboActivity.class, XPCalculatorActivity.class,
                MainActivity.class, GemsCategoryActivity.class, XPCalculatorActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // intent its own click produced.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.privacy).performClick();
        // The privacy entry is checked by the data URI it opens, not by an activity class.
        assertEquals("http://studio.example/map-coc-policy/privacy_policy.html",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyScreenOpensFromItsButton() throws Exception {
        // The content server is started first, because screens built below may load records when
        // created.
        ContentServer.start();
        GameActivity home = Robolectric.buildActivity(GameActivity.class).setup().get();
        home.findViewById(R.id.builder).performClick();
        Activity builder = Ui.startNext(home, BuilderBaseCategoryActivity.class);
        builder.findViewById(R.id.builder).performClick();
        Ui.startNext(builder, BuilderBaseActivity.class);
        builder.findViewById(R.id.guide).performClick();
        // Builder guides reuse GuideActivity and are told apart by the "category" extra.
        assertEquals("builder", Ui.startNext(builder, GuideActivity.class).getIntent().getStringExtra("category"));
        builder.findViewById(R.id.videoImage).performClick();
        Ui.startNext(builder, VideoActivity.class);

        home.findViewById(R.id.guide).performClick();
        Activity guides = Ui.startNext(home, GuideCategoryActivity.class);
        String[] categories = {"base", "news", "war", "tactics"};
        int[] buttons = {R.id.base, R.id.news, R.id.war, R.id.tactics};
        for (int i = 0; i < buttons.length; i++) {
            guides.findViewById(buttons[i]).performClick();
            // Only the intent is read here; the list screen is never built, so the loop does not
            // wait for records.
            Intent list = shadowOf(guides).getNextStartedActivity();
            assertEquals(categories[i], list.getStringExtra("category"));
        }
        guides.findViewById(R.id.warImage).performClick();
        // The war image button must send the same category as its text button.
        assertEquals("war", Ui.startNext(guides, GuideActivity.class).getIntent().getStringExtra("category"));

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        String[] ids = {"base", "builder", "funny", "gems", "guide", "video", "combo", "xp"};
        Class<?>[] screens = {MainActivity.class, BuilderBaseCategoryActivity.class, FunnyLayoutActivity.class,
                GemsCategoryActivity.class, GuideCategoryActivity.class, VideoCategoryActivity.class,
                ComboActivity.class, XPCalculatorActivity.class};
        android.widget.GridView grid = menu.findViewById(R.id.list);
        for (int i = 0; i < ids.length; i++) {
            // Each grid cell is built by the adapter with no view to reuse, and clicking its
            // action view must start screens[i] for position i.
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            cell.findViewById(R.id.action).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
