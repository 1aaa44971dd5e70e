/*
 * Covers two features. The first is the toolbar's home action, which opens the main menu with a
 * rating dialog from the maps list but not from the videos list. The second is the push service,
 * which stores and registers a new token and shows incoming messages as toasts. The content server
 * is started before each test because token registration is checked against it.
 */
package com.lorrevo.cocmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.google.firebase.messaging.RemoteMessage;

import contentserver.ContentServer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushAndRatingTest {

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @Test
    public void mapsHomeActionOpensTheMenuWithItsRatingDialog() {
        Activity maps = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(maps).clickMenuItem(R.id.home);
        Activity menu = Ui.startNext(maps, MainMenuActivity.class);
        // The dialog is the latest one Robolectric recorded, and it must be showing once the menu
        // has opened.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.rate).performClick();
        // Rate both dismisses the dialog and opens the store page for this package, which is read
        // from the menu's started intent.
        assertFalse(rating.isShowing());
        assertEquals("market://details?id=com.lorrevo.cocmaps", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void videosHomeActionOpensTheMenuWithoutIt() {
        Activity videos = Robolectric.buildActivity(VideoCategoryActivity.class).setup().get();
        shadowOf(videos).clickMenuItem(R.id.home);
        Ui.startNext(videos, MainMenuActivity.class);
        // Robolectric clears its dialog record between tests, so null means the videos screen
        // opened no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tokenIsStoredAndRegisteredAndMessagesShowAsToasts() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);

        service.onNewToken("device-token-1");
        // The token is kept in the "ah_firebase" preferences under the "regId" key.
        assertEquals("device-token-1", service.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        // Registration is checked on the server's side, and the test waits for it rather than
        // checking once.
        assertTrue(Ui.idleUntil(() -> ContentServer.registeredDevices().contains("device-token-1"), 10000));

        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "New maps are in")));
        Ui.idleMain();
        // The toast shows the message's "message" value after a "Push notification: " prefix.
        assertEquals("Push notification: New maps are in", ShadowToast.getTextOfLatestToast());
    }
}
