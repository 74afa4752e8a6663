/*
 * Opens LoginActivity with a url extra and drives its form. It fills the user name and password,
 * taps submit, and waits until the activity finishes or the latest dialog is no longer a progress
 * dialog. It then returns the alert's message, or null on success. The tests use a local login
 * url, a url without a login, an unreachable port and a self-signed HTTPS server. Together they
 * check success, refused credentials, server, network and certificate errors, and that allowing
 * untrusted certificates in the app config lets the same login through.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.cyvotia.app808750.activity.MainActivity;
import com.cyvotia.app808750.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** LoginActivity posts the user name and password to its url and acts on the answer. */
public class LoginTest extends AppTestCase {

    private LoginActivity open(String url) {
        // The url travels in the UiExtra.URL extra; each call builds a new activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(UiExtra.URL, url);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static EditText field(LoginActivity login, int id) {
        return (EditText) login.findViewById(id);
    }

    /** Types the credentials, taps "Log in" and waits for the answer; returns the message shown, or null. */
    private String logIn(final LoginActivity login, String user, String password) throws Exception {
        field(login, R.id.login_activity_username_field).setText(user);
        field(login, R.id.login_activity_password_field).setText(password);
        login.findViewById(R.id.login_activity_submission_button).performClick();
        // Finishing means success. Otherwise the wait ends when the progress dialog is replaced,
        // and the alert read below is the answer.
        idleUntil(() -> login.isFinishing() || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return login.isFinishing() ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String logIn(String url, String user, String password) throws Exception {
        return logIn(open(url), user, password);
    }

    @Test
    public void demoUserLogsInToTheHomeScreen() throws Exception {
        LoginActivity login = open(HOST + "/login");
        field(login, R.id.login_activity_username_field).setText("demo");
        // With only a user name filled in, the submit button stays disabled.
        assertFalse(login.findViewById(R.id.login_activity_submission_button).isEnabled());

        assertNull(logIn(login, "demo", "secret"));
        // A successful login starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginSaysSoAndClearsThePassword() throws Exception {
        LoginActivity login = open(HOST + "/login");

        assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification),
            logIn(login, "demo", "wrong"));
        // A refusal clears only the password. The user name stays, and the button is disabled
        // again because the password is empty.
        assertEquals("", field(login, R.id.login_activity_password_field).getText().toString());
        assertEquals("demo", field(login, R.id.login_activity_username_field).getText().toString());
        assertFalse(login.findViewById(R.id.login_activity_submission_button).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void serverAndNetworkFailuresShowTheirMessages() throws Exception {
        // The /nologin url gives the server error message. Port 1 on the loopback address, where
        // the connection fails, gives the network error message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_activity_server_error_notification),
            logIn(HOST + "/nologin", "demo", "secret"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_activity_network_error_notification),
            logIn("http://127.0.0.1:1/login", "demo", "secret"));
    }

    @Test
    public void selfSignedCertificateIsRefusedUnlessTheConfigAllowsIt() throws Exception {
        // By default a self-signed certificate stops the login with the secure connection message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_activity_secure_connection_error_notification),
            logIn(SecureServers.selfSigned() + "/login", "demo", "secret"));

        // The flag is set on the shared app config, so the activity opened next sees it.
        SystemManager.getInstance().getConfigSystem().getAppConfig().setAllowUntrustedSslCertificates(true);
        LoginActivity login = open(SecureServers.selfSigned() + "/login");
        assertNull(logIn(login, "demo", "secret"));
        assertTrue(login.isFinishing());
    }
}
