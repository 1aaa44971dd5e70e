/*
 * Exercises the screens whose rows come from the content server. These are the maps list with its
 * tabs, drawer and navigation menu, plus the builder base, funny layout, guide and video lists,
 * and the retry layout shown when a fetch fails. The server is started before every test, and rows
 * are awaited through waitForRow because they appear some time after the screen opens.
 * unreachable() replaces the process-wide default ProxySelector to make fetches fail, and always
 * puts it back. failHallSwitchThenReload combines the two to check that a failed hall switch
 * leaves no stale rows.
 */
package com.lorrevo.cocmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import contentserver.ContentServer;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list screens, filled from the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every screen below has a server to fetch from, whatever the
        // test order.
        ContentServer.start();
    }

    /**
     * The cast is unchecked, so id must name a TextView inside that row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the list's row at position shows expected in its view id. */
    static View waitForRow(ListView list, int position, int id, String expected) throws InterruptedException {
        // Each check asks the adapter for a fresh row view with no view to reuse, so it sees
        // current data. The count test comes first, so getView is never asked for a position the
        // adapter does not have yet.
        boolean shown = Ui.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position
                && expected.equals(text(list.getAdapter().getView(position, null, list), id)), 10000);
        assertTrue("row " + position + " never showed " + expected, shown);
        // After the wait another fresh view is built and returned, so callers can click inside it.
        return list.getAdapter().getView(position, null, list);
    }

    private static Activity openFromHome(int tile, Class<? extends Activity> screen) {
        // Each call builds its own home screen, so one test can open several screens
        // independently.
        GameActivity home = Robolectric.buildActivity(GameActivity.class).setup().get();
        home.findViewById(tile).performClick();
        return Ui.startNext(home, screen);
    }

    /**
     * Captured when the class loads, before any test replaces the default, so it holds the
     * selector to put back.
     */
    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    /** Runs fetch with the content server out of reach, and waits for the screen's retry layout. */
    private static <T extends Activity> T unreachable(Callable<T> fetch) throws Exception {
        // Connections that consult the default ProxySelector are sent to a local proxy address
        // that nothing answers, so the fetch fails.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            // The screen must be created or switched inside fetch, while the proxy is in place,
            // because that is when its request is made.
            T screen = fetch.call();
            View retry = screen.findViewById(R.id.retryLayout);
            assertTrue("retry layout shown", Ui.idleUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));
            return screen;
        } finally {
            // Restored in finally, so a failed assertion cannot leave later tests without a route
            // to the server.
            ProxySelector.setDefault(DIRECT);
        }
    }

    /** A failed switch to the drawer's second hall shows none of the first hall's rows; reload fetches it. */
    private static void failHallSwitchThenReload(Activity screen, ListView list, int id, String first, String second)
            throws Exception {
        // The first hall's rows must be on screen before the switch; otherwise an empty list
        // afterwards would prove nothing.
        waitForRow(list, 0, id, first);
        ListView halls = screen.findViewById(R.id.left_drawer);
        unreachable(() -> {
            // Drawer position 1 is the second hall; the click happens inside unreachable, so that
            // hall's fetch fails.
            halls.performItemClick(halls.getAdapter().getView(1, null, halls), 1, 1);
            return screen;
        });
        // Zero rows means the first hall's records were cleared, not left showing under the new
        // hall's selection.
        assertEquals(0, list.getAdapter().getCount());
        screen.findViewById(R.id.reload).performClick();
        // The proxy has been restored by now, so reload fetches the second hall normally.
        waitForRow(list, 0, id, second);
    }

    @Test
    public void mapsListSwitchesTabsAndHalls() throws Exception {
        Activity maps = openFromHome(R.id.base, MainActivity.class);
        ListView list = maps.findViewById(R.id.gridview);
        TextView title = maps.findViewById(R.id.toolbar_title);

        // Hall 11's four war maps, an ad row after the first and after every two more.
        waitForRow(list, 0, R.id.info, "Map #101");
        // Four maps plus two ad rows give 6. The ads stand at positions 1 and 4, so position 3 is
        // the third map.
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getView(1, null, list) instanceof NativeExpressAdView);
        assertEquals("Views: 33, Downloads: 13", text(list.getAdapter().getView(3, null, list), R.id.details));
        // Waits until the first visible row's image holds a Picasso drawable, which shows the
        // thumbnail was loaded through Picasso.
        assertTrue("thumbnail loaded", Ui.idleUntil(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0)
                .findViewById(R.id.image)).getDrawable().getClass().getName().endsWith("PicassoDrawable"), 10000));

        maps.findViewById(R.id.farming).performClick();
        waitForRow(list, 0, R.id.info, "Map #105");
        // The farming tab replaces the war rows with its own 3.
        assertEquals(3, list.getAdapter().getCount());

        // The drawer's hall list: each row with its icon; a tap loads that hall.
        Ui.findByClass(maps.findViewById(R.id.toolbar), android.widget.ImageButton.class).performClick();
        Ui.runFrames(maps, 1000);
        ListView halls = maps.findViewById(R.id.left_drawer);
        // The drawer must be visible before its rows are used.
        assertTrue(halls.isShown());
        assertEquals(11, halls.getAdapter().getCount());
        View eleven = halls.getAdapter().getView(0, null, halls);
        assertEquals("Town Hall 11", text(eleven, R.id.name));
        assertNotNull(((ImageView) eleven.findViewById(R.id.icon)).getDrawable());
        // Row 0 is Town Hall 11, so position 1 is Town Hall 10, whose first map and toolbar title
        // are checked next.
        halls.performItemClick(halls.getAdapter().getView(1, null, halls), 1, 1);
        waitForRow(list, 0, R.id.info, "Map #201");
        assertEquals("Town Hall 10", title.getText().toString());

        // The navigation menu's items load their hall too.
        Ui.findByClass(maps.findViewById(R.id.toolbar), android.widget.ImageButton.class).performClick();
        Ui.runFrames(maps, 1000);
        Ui.clickableAncestor(Ui.findByText(maps.findViewById(R.id.nav_view), "Town Hall 9")).performClick();
        // For Town Hall 9 the list empties and the title changes, which shows the menu selection
        // took effect even without rows.
        assertTrue(Ui.idleUntil(() -> list.getAdapter().getCount() == 0, 10000));
        assertEquals("Town Hall 9", title.getText().toString());
    }

    @Test
    public void builderBasesAndFunnyLayoutsShowTheirRecords() throws Exception {
        Activity category = openFromHome(R.id.builder, BuilderBaseCategoryActivity.class);
        category.findViewById(R.id.builder).performClick();
        Activity bases = Ui.startNext(category, BuilderBaseActivity.class);
        ListView list = bases.findViewById(R.id.listview);
        waitForRow(list, 0, R.id.info, "Builder Hall 6 base 1");
        assertEquals(4, list.getAdapter().getCount());

        Activity funny = openFromHome(R.id.funny, FunnyLayoutActivity.class);
        ListView layouts = funny.findViewById(R.id.list);
        waitForRow(layouts, 2, R.id.info, "Giant Heart");
        assertEquals(4, layouts.getAdapter().getCount());
    }

    @Test
    public void guidesAndVideosShowTheirRecords() throws Exception {
        Activity category = openFromHome(R.id.guide, GuideCategoryActivity.class);
        category.findViewById(R.id.base).performClick();
        Activity guides = Ui.startNext(category, GuideActivity.class);
        View row = waitForRow(guides.findViewById(R.id.list), 0, R.id.text, "Base building basics");
        row.findViewById(R.id.view).performClick();
        Activity detail = Ui.startNext(guides, GuideDetailActivity.class);
        assertEquals("Base building basics", text(detail.getWindow().getDecorView(), R.id.title));
        // The detail screen receives its body through the "content" extra, which must include the
        // guide's title.
        assertTrue(detail.getIntent().getStringExtra("content").contains("Base building basics"));

        // A row's play button opens its own video, whatever ad rows stand before it.
        Activity videos = openFromHome(R.id.video, VideoCategoryActivity.class);
        ListView list = videos.findViewById(R.id.listview);
        waitForRow(list, 2, R.id.text, "Queen walk at Town Hall 11").findViewById(R.id.play).performClick();
        // The started intent's data must carry the video id of the row whose play button was
        // pressed.
        assertEquals("http://www.youtube.com/watch?v=thVideo1102", shadowOf(videos).getNextStartedActivity().getDataString());

        Activity builder = openFromHome(R.id.builder, BuilderBaseCategoryActivity.class);
        builder.findViewById(R.id.video).performClick();
        Activity builderVideos = Ui.startNext(builder, VideoActivity.class);
        ListView builderList = builderVideos.findViewById(R.id.listview);
        waitForRow(builderList, 3, R.id.text, "Night Witch strategy").findViewById(R.id.play).performClick();
        assertEquals("http://www.youtube.com/watch?v=bbVideo0003",
                shadowOf(builderVideos).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkTheRetryLayoutShowsAndReloadFetchesAgain() throws Exception {
        // The ConnectivityManager comes from a separate home screen, so the network can be
        // switched off before the funny layouts screen opens.
        ConnectivityManager cm = (ConnectivityManager) Robolectric.setupActivity(GameActivity.class)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the reload.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity funny = openFromHome(R.id.funny, FunnyLayoutActivity.class);
        View retry = funny.findViewById(R.id.retryLayout);
        // Checked at once with no wait, so the retry layout must already be visible when the
        // screen finishes setting up.
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        funny.findViewById(R.id.reload).performClick();
        // Reload hides the retry layout right away, before any rows arrive.
        assertEquals(View.GONE, retry.getVisibility());
        waitForRow(funny.findViewById(R.id.list), 0, R.id.info, "Smiley Face");
    }

    @Test
    public void aFailedFetchOffersTheRetryLayoutAndNoOtherHallsRows() throws Exception {
        Activity maps = openFromHome(R.id.base, MainActivity.class);
        // The same failed-switch check runs on the maps, builder base and video lists, each with
        // the first row of its first and second hall.
        failHallSwitchThenReload(maps, maps.findViewById(R.id.gridview), R.id.info, "Map #101", "Map #201");

        Activity category = openFromHome(R.id.builder, BuilderBaseCategoryActivity.class);
        category.findViewById(R.id.builder).performClick();
        Activity bases = Ui.startNext(category, BuilderBaseActivity.class);
        failHallSwitchThenReload(bases, bases.findViewById(R.id.listview), R.id.info,
                "Builder Hall 6 base 1", "Builder Hall 5 base 1");

        Activity videos = openFromHome(R.id.video, VideoCategoryActivity.class);
        failHallSwitchThenReload(videos, videos.findViewById(R.id.listview), R.id.text,
                "Town Hall 11 war attacks", "Town Hall 10 hybrid base");

        // A failed first load offers the retry layout instead of a blank screen.
        Activity funny = unreachable(() -> openFromHome(R.id.funny, FunnyLayoutActivity.class));
        funny.findViewById(R.id.reload).performClick();
        waitForRow(funny.findViewById(R.id.list), 0, R.id.info, "Smiley Face");

        Activity builder = openFromHome(R.id.builder, BuilderBaseCategoryActivity.class);
        builder.findViewById(R.id.video).performClick();
        // The builder video screen is obtained inside unreachable because its fetch must happen
        // while the proxy is in place.
        Activity builderVideos = unreachable(() -> Ui.startNext(builder, VideoActivity.class));
        builderVideos.findViewById(R.id.reload).performClick();
        waitForRow(builderVideos.findViewById(R.id.listview), 0, R.id.text, "Builder Base 6 attack");
    }
}
