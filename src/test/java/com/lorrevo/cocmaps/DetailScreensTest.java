/*
 * Robolectric tests that go from the home screen through a list into each detail screen and check
 * both what the screen shows and what the server records. Counters are read straight from the
 * server by posting to the same list url the app fetches and searching the JSON reply for the
 * record's id. Because a counter update can reach the server after the click that caused it, these
 * checks poll with Ui.idleUntil for up to ten seconds instead of asserting at once.
 */
package com.lorrevo.cocmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The detail screens, opened from their lists with the content server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so the lists and counters the screens fetch are reachable from
        // the first screen on.
        ContentServer.start();
    }

    /** A counter of the server's record with this id, from the list the app fetches at url. */
    static int serverCount(String url, String id, String counter) {
        // Each call sends a new POST, so the count is the server's value at that moment. An
        // IOException is rethrown as an AssertionError, because the idleUntil lambdas that call
        // this cannot throw checked exceptions.
        List<NameValuePair> key = new ArrayList<>();
        key.add(new BasicNameValuePair("key", ""));
        try {
            // Example: for id 102 and counter like, the reply is searched for the object whose id
            // is "102", and its like field is read as text and then parsed. A count sent as either
            // a JSON string or a JSON number therefore works.
            return Integer.parseInt(find(new JsonParser().parse(new Json().postData(url, key)), id).get(counter).getAsString());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search through arrays and objects for an object whose id field equals the given
     * text. A match is returned without searching inside it, and null comes back when nothing
     * matches. Once found is set, the conditional skips every later child, so the earliest match
     * in document order wins.
     */
    private static JsonObject find(JsonElement e, String id) {
        JsonObject found = null;
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                found = found != null ? found : find(child, id);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsString().equals(id)) {
                return o;
            }
            for (Map.Entry<String, JsonElement> child : o.entrySet()) {
                found = found != null ? found : find(child.getValue(), id);
            }
        }
        return found;
    }

    /**
     * The id must name a TextView on that screen, or the cast fails.
     */
    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the view holds a drawable of Picasso's own class, so any drawable the layout
     * starts with does not count as the loaded image.
     */
    private static void assertImageShown(Activity detail) throws InterruptedException {
        ImageView image = detail.findViewById(R.id.image);
        assertTrue("image loaded", Ui.idleUntil(() -> image.getDrawable() != null
                && image.getDrawable().getClass().getName().endsWith("PicassoDrawable"), 10000));
    }

    /**
     * Polls the server rather than the screen, for up to 10000 ms, because the update need not
     * have arrived when the triggering click returns.
     */
    private static void assertCounted(String url, String id, String counter, int expected) throws InterruptedException {
        assertTrue(counter + " of " + id + " reaches " + expected,
                Ui.idleUntil(() -> serverCount(url, id, counter) == expected, 10000));
    }

    @Test
    public void townHallMapLikeDownloadAndShare() throws Exception {
        // The list for town hall 11; map 102's counters are read from this reply.
        String list = "http://coc.example/contents/get_data/11";
        GameActivity home = Robolectric.buildActivity(GameActivity.class).setup().get();
        home.findViewById(R.id.base).performClick();
        Activity maps = Ui.startNext(home, MainActivity.class);
        // Waits until row 2 shows Map #102 before reading the starting counts.
        View row = ListScreensTest.waitForRow(maps.findViewById(R.id.gridview), 2, R.id.info, "Map #102");
        // Starting counts are taken before the detail screen opens, because opening it adds a
        // view.
        int views = serverCount(list, "102", "view");
        int likes = serverCount(list, "102", "like");
        int downloads = serverCount(list, "102", "download");
        row.findViewById(R.id.download).performClick();
        Activity detail = Ui.startNext(maps, MapDetailActivity.class);

        assertEquals("Town Hall 11: #102", shown(detail, R.id.toolbar_title));
        // The screen shows the view count it was opened with, while the server's count moves one
        // past it for this visit.
        assertEquals(Integer.toString(views), shown(detail, R.id.view_count));
        assertImageShown(detail);
        assertCounted(list, "102", "view", views + 1);

        // A like is counted once, on the screen and on the server.
        View like = detail.findViewById(R.id.thumb_up);
        // The repeated click must leave the count one above the start, with the thumb still
        // selected.
        like.performClick();
        like.performClick();
        assertEquals(Integer.toString(likes + 1), shown(detail, R.id.like_count));
        assertTrue(like.isSelected());
        assertCounted(list, "102", "like", likes + 1);

        // A download asks for storage, saves the image into Download, is counted once, shows the dialog.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/th11_war2.png");
        // The Download folder is created beforehand, so the file the screen saves has a directory
        // to go into.
        saved.getParentFile().mkdirs();
        detail.findViewById(R.id.btnDownload).performClick();
        // Nothing is saved yet: the file appears only after the permission result is delivered.
        assertFalse(saved.exists());
        String[] storage = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Delivers the grant directly through the result callback, with request code 1 and both
        // storage permissions granted.
        detail.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A dialog with a close button marks the end of the save; only then are the file and the
        // counts checked.
        assertTrue(Ui.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close) != null, 10000));
        assertTrue(saved.length() > 0);
        assertEquals(Integer.toString(downloads + 1), shown(detail, R.id.download_count));
        assertCounted(list, "102", "download", downloads + 1);
        // With both permissions now granted, the second download click needs no permission
        // request.
        shadowOf(detail.getApplication()).grantPermissions(storage);
        // A second download shows a new dialog but must leave the download count one above the
        // start, on screen and on the server, and the like count unchanged.
        detail.findViewById(R.id.download).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // Compared by identity: the wait ends once any dialog newer than the captured one has been
        // shown.
        assertTrue(Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != second, 10000));
        assertEquals(Integer.toString(downloads + 1), shown(detail, R.id.download_count));
        assertEquals(downloads + 1, serverCount(list, "102", "download"));
        assertEquals(likes + 1, serverCount(list, "102", "like"));

        // Share offers the shown image.
        shadowOf(detail).clickMenuItem(R.id.share);
        // The chooser wraps the share intent, whose stream Uri must point to a non-empty file.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);
    }

    @Test
    public void builderBaseAndFunnyLayoutOpenWithTheirImageAndCounts() throws Exception {
        GameActivity home = Robolectric.buildActivity(GameActivity.class).setup().get();
        home.findViewById(R.id.builder).performClick();
        Activity category = Ui.startNext(home, BuilderBaseCategoryActivity.class);
        category.findViewById(R.id.builderImage).performClick();
        Activity bases = Ui.startNext(category, BuilderBaseActivity.class);
        // The list for builder hall 6; base 301 is its first row.
        String baseList = "http://maps-service.example/builder_bases/get_data/6";
        View row = ListScreensTest.waitForRow(bases.findViewById(R.id.listview), 0, R.id.info, "Builder Hall 6 base 1");
        int views = serverCount(baseList, "301", "view");
        row.findViewById(R.id.download).performClick();
        Activity base = Ui.startNext(bases, BuilderBaseDetailActivity.class);
        assertEquals("Builder Hall 6: #301", shown(base, R.id.toolbar_title));
        assertEquals(Integer.toString(views), shown(base, R.id.view_count));
        assertImageShown(base);
        assertCounted(baseList, "301", "view", views + 1);
        // The first detail screen shows the rating prompt, the next one the promotion.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate));

        home.findViewById(R.id.funny).performClick();
        Activity funny = Ui.startNext(home, FunnyLayoutActivity.class);
        String funnyList = "http://coc.example/funny_layouts/get_funny_layouts";
        row = ListScreensTest.waitForRow(funny.findViewById(R.id.list), 0, R.id.info, "Smiley Face");
        int likes = serverCount(funnyList, "401", "like");
        row.findViewById(R.id.download).performClick();
        Activity layout = Ui.startNext(funny, FunnyLayoutMapActivity.class);
        assertEquals("Funny Layout #401", shown(layout, R.id.toolbar_title));
        assertEquals(Integer.toString(likes), shown(layout, R.id.like_count));
        assertImageShown(layout);
        // On this second detail screen, the latest dialog is checked for a text view instead of
        // the rate button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.text));
        layout.findViewById(R.id.thumb_up).performClick();
        // Only the like counter is checked on the server for the funny layout.
        assertCounted(funnyList, "401", "like", likes + 1);
    }

    @Test
    public void comboDetailShowsItsTextAndOpensItsVideo() throws Exception {
        GameActivity home = Robolectric.buildActivity(GameActivity.class).setup().get();
        home.findViewById(R.id.combo).performClick();
        Activity combos = Ui.startNext(home, ComboActivity.class);
        ListView list = combos.findViewById(R.id.list);
        // The row is built straight from the adapter, so no layout pass or scrolling is needed;
        // position 2 is Giant+Healer.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Giant+Healer", ((TextView) row.findViewById(R.id.text)).getText().toString());
        row.findViewById(R.id.view).performClick();
        Activity detail = Ui.startNext(combos, ComboDetailActivity.class);
        assertEquals("Giant+Healer", shown(detail, R.id.title));
        // The body is the gianthealer string resource, reached through the id extra.
        assertEquals(detail.getString(R.string.gianthealer), shown(detail, R.id.content));
        detail.findViewById(R.id.play).performClick();
        // The play button starts a VIEW intent whose data is the watch address with this combo's
        // video id appended.
        assertEquals("http://www.youtube.com/watch?v=hip7p6o0YA0", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
