/*
 * Exercises the message screen against the test content server. open starts the screen with a
 * target url, attachFromCamera feeds it a camera result through the attachment chooser, and send
 * types text, submits and waits for the outcome alert. The tests then read that alert's message,
 * the text field, the attachment indicator and the messages the server recorded. Cases cover a
 * post with a picture, a server error, an unreachable port, a self-signed https host before and
 * after the config allows it, and a cancelled or empty camera result.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.cyvotia.app808750.messagepostage.MessagePostageActivity;

import contentserver.ContentServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The message screen posts a text and an optional picture to its url and shows the outcome. */
public class MessagePostageTest extends AppTestCase {

    private MessagePostageActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class)
            .putExtra(UiExtra.URL, url);
        return Robolectric.buildActivity(MessagePostageActivity.class, intent).setup().get();
    }

    private static String latestMessage() {
        // Only the most recent alert is read, so callers use this right after the action that
        // should show one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Types the text, taps "Send" and waits for the outcome dialog; returns its message. */
    private String send(MessagePostageActivity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
        screen.findViewById(R.id.message_postage_activity_submission_button).performClick();
        // While posting, the latest dialog is a ProgressDialog; once it has been replaced, the
        // outcome alert is the latest.
        idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return latestMessage();
    }

    /** Taps "Attach picture", picks "Camera" and hands the camera's answer back to the screen. */
    private static void attachFromCamera(MessagePostageActivity screen, int resultCode, Intent data) {
        screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 1 of the chooser is the camera choice; the intent it starts is handed back with the
        // given result code so the screen's result handling runs.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        shadowOf(screen).receiveResult(request, resultCode, data);
    }

    private static int indicator(Activity screen) {
        return screen.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility();
    }

    @Test
    public void messageWithPictureArrivesAtTheServer() throws Exception {
        MessagePostageActivity screen = open(HOST + "/message");
        // Submit starts disabled while the text is empty.
        assertFalse(screen.findViewById(R.id.message_postage_activity_submission_button).isEnabled());
        // An 8x6 bitmap is passed under the "data" extra, where a capture result returns its
        // thumbnail.
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        attachFromCamera(screen, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(View.VISIBLE, indicator(screen));

        assertEquals(screen.getString(R.string.message_postage_activity_success_notification),
            send(screen, "Hello from the harbour"));
        // A successful send clears the text and hides the indicator, leaving the screen ready for
        // a new message.
        assertEquals("", ((EditText) screen.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());
        assertEquals(View.INVISIBLE, indicator(screen));

        List<ContentServer.Message> messages = server.getMessages();
        // The newest message is the last one in the server's list, since other tests may have
        // posted earlier.
        ContentServer.Message arrived = messages.get(messages.size() - 1);
        assertEquals("Hello from the harbour", arrived.text);
        // 0xFF 0xD8 is the JPEG start marker, so the picture is posted as JPEG; decoding it back
        // to 8 by 6 shows it was not scaled.
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(arrived.picture, 2));
        Bitmap decoded = BitmapFactory.decodeByteArray(arrived.picture, 0, arrived.picture.length);
        assertEquals(8, decoded.getWidth());
        assertEquals(6, decoded.getHeight());
    }

    @Test
    public void serverAndNetworkFailuresShowTheirMessagesAndKeepTheText() throws Exception {
        MessagePostageActivity screen = open(HOST + "/nomessage");
        // The /nomessage path gives the server-error message, and the typed text stays in the
        // field for another try.
        assertEquals(screen.getString(R.string.message_postage_activity_server_error_notification), send(screen, "Lost"));
        assertEquals("Lost", ((EditText) screen.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());

        // Nothing is expected to listen on port 1 of the loopback address, so the connection fails
        // before any response and the network-error message shows.
        assertEquals(screen.getString(R.string.message_postage_activity_network_error_notification),
            send(open("http://127.0.0.1:1/message"), "Lost"));
    }

    @Test
    public void selfSignedCertificateIsRefusedUnlessTheConfigAllowsIt() throws Exception {
        // The https host's certificate is self-signed, so without the config flag the
        // secure-connection message shows.
        MessagePostageActivity refused = open(SecureServers.selfSigned() + "/message");
        assertEquals(refused.getString(R.string.message_postage_activity_secure_connection_error_notification),
            send(refused, "Lost"));

        SystemManager.getInstance().getConfigSystem().getAppConfig().setAllowUntrustedSslCertificates(true);
        // Counting first makes get(before) pick the message that this send adds.
        int before = server.getMessages().size();
        MessagePostageActivity screen = open(SecureServers.selfSigned() + "/message");
        assertEquals(screen.getString(R.string.message_postage_activity_success_notification), send(screen, "Text only"));
        ContentServer.Message arrived = server.getMessages().get(before);
        assertEquals("Text only", arrived.text);
        // Nothing was attached, so the server records no picture.
        assertNull(arrived.picture);
    }

    @Test
    public void unreadablePictureIsReportedAndACancelledOneIgnored() throws Exception {
        MessagePostageActivity screen = open(HOST + "/message");

        // After a cancelled capture the chooser is still the latest alert, which means no error
        // was shown and nothing was attached.
        attachFromCamera(screen, Activity.RESULT_CANCELED, null);
        assertEquals(screen.getString(R.string.message_postage_activity_attachment_dialog_title),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.INVISIBLE, indicator(screen));

        // An OK result without the "data" extra is reported as a missing picture.
        attachFromCamera(screen, Activity.RESULT_OK, new Intent());
        assertEquals(screen.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification),
            latestMessage());
        assertEquals(View.INVISIBLE, indicator(screen));
    }
}
