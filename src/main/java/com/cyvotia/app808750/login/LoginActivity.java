/*
 * Shows a username and password form and posts it to a login URL taken from the launching intent.
 * onCreate reads that URL, or restores it and the last error code after recreation, and enables
 * submission only when both fields hold non-blank text. A click shows a progress dialog and runs a
 * LoginAsyncTask. Its callback either opens MainActivity and finishes this activity, or stores the
 * error code and rebuilds the failure dialog, whose message onCreateDialog derives from that code.
 */
package com.cyvotia.app808750.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app808750.IOperationCallback;
import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.UiExtra;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.activity.MainActivity;
import com.cyvotia.app808750.util.ConnectionUtils;

import java.security.InvalidParameterException;

/**
 * This activity presents a form to the user where the username and password tokens can be keyed in. These tokens
 * together with a specified URL are sent to the server in a HTTP POST to retrieve a response determining whether the
 * user is authenticated. If authentication succeeds, the user proceeds to the MainActivity; otherwise, an alert
 * informing of the failed authentication is presented.
 */
public class LoginActivity extends BaseActivity
{
    /**
     * These ids are passed to showDialog and removeDialog and switched on in onCreateDialog, so
     * they must stay distinct.
     */
    private static final int PROGRESS_DIALOG_ID = 0;
    private static final int FAILURE_OUTCOME_DIALOG_ID = 1;

    private String url;
    /**
     * Read once per onCreate from the app config; when true, the task's default client is replaced
     * by the one from ConnectionUtils.createHttpClientThatAcceptsAnySslCertificate.
     */
    private boolean allowUntrustedSslCertificates;

    // UI elements
    private EditText usernameField;
    private EditText passwordField;
    private Button submissionButton;

    // Contextual storage fields
    private int errorCode;

    /**
     * @see com.cyvotia.app808750.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A fresh launch takes the URL from the intent. A recreated activity takes it from the
        // saved bundle, along with errorCode, so a failure dialog shown again keeps its message.
        if (savedInstanceState == null)
        {
            Intent receivedIntent = getIntent();
            // A launch without the URL extra fails at once instead of showing a form that has
            // nowhere to post.
            if (!receivedIntent.hasExtra(UiExtra.URL))
                throw new InvalidParameterException();
            url = receivedIntent.getStringExtra(UiExtra.URL);
        }
        else
        {
            url = savedInstanceState.getString(UiExtra.URL);
            errorCode = savedInstanceState.getInt("errorCode");
        }

        // Both paths are checked, so a whitespace-only URL such as "  " is rejected just like a
        // missing one.
        if (url == null || url.trim().length() == 0)
            throw new InvalidParameterException();

        allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig()
            .getAllowUntrustedSslCertificates();

        setContentView(R.layout.login_activity);

        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submissionButton = (Button) findViewById(R.id.login_activity_submission_button);

        // One watcher serves both fields. The button starts in whatever state the layout gives it
        // and changes only after an edit; username "bob" with password " " keeps it disabled.
        TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();

                if (username != null && username.trim().length() != 0 && password != null
                    && password.trim().length() != 0)
                    submissionButton.setEnabled(true);
                else
                    submissionButton.setEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

        };
        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);

        submissionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Setup the call-back that will navigate the user to the MainActivity if authentication succeeds.
                // If authentication fails, the user is presented with an alert dialog instead.
                IOperationCallback callback = new IOperationCallback()
                {
                    @Override
                    public void onOperationSucceeded()
                    {
                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        // No transition animation
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        // We never want the user to come here again
                        finish();
                        // Called right after finish to suppress the closing animation, matching
                        // the no-animation flag on the intent that starts MainActivity.
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onOperationFailed(int errorCode)
                    {
                        // Only a credentials failure clears the password, and the emptied field
                        // also disables the button through the watcher until the user types again.
                        if (errorCode == LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE)
                            passwordField.setText("");
                        // Stored before the dialog is rebuilt, because onCreateDialog reads this
                        // field to pick the message.
                        LoginActivity.this.errorCode = errorCode;
                        // The progress dialog cannot be cancelled, so on failure this call is what
                        // dismisses it; on success the activity finishes instead.
                        removeDialog(PROGRESS_DIALOG_ID);
                        // Recreate the outcome dialog so it shows the current error
                        removeDialog(FAILURE_OUTCOME_DIALOG_ID);
                        showDialog(FAILURE_OUTCOME_DIALOG_ID);
                    }
                };

                // Shown before the task starts; being non-cancelable, it blocks a second
                // submission while the request runs.
                showDialog(PROGRESS_DIALOG_ID);

                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();

                // The field values are passed untrimmed. The task's constructor throws on blank
                // values, which the watcher's enable rule prevents once the fields have been
                // edited.
                LoginAsyncTask task = new LoginAsyncTask(url, username, password, callback);
                // The client must be swapped before execute, since doInBackground uses whichever
                // client is set when it runs.
                if (allowUntrustedSslCertificates)
                    task.setClient(ConnectionUtils.createHttpClientThatAcceptsAnySslCertificate());
                task.execute();
            }
        });
    }

    /**
     * @see com.cyvotia.app808750.activity.BaseActivity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(UiExtra.URL, url);
        // The "errorCode" key must match the one onCreate reads back.
        outState.putInt("errorCode", errorCode);
    }

    /**
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // An unknown id falls through the switch and returns null.
        Dialog dlg = null;
        switch (id)
        {
            case PROGRESS_DIALOG_ID:
            {
                ProgressDialog progressDlg = new ProgressDialog(this);
                progressDlg.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                progressDlg.setCancelable(false);
                progressDlg.setIndeterminate(true);
                dlg = progressDlg;
                break;
            }
            case FAILURE_OUTCOME_DIALOG_ID:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder
                    .setCancelable(false)
                    .setMessage(convertToNotification(errorCode))
                    .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Dismissing leaves the user on the form with the username kept,
                                // ready to retry.
                                dialog.dismiss();
                            }
                        });
                dlg = builder.create();

                break;
            }
        }
        return dlg;
    }

    private String convertToNotification(int errorCode)
    {
        String notification;

        // NETWORK_ERROR_CODE (4) picks the network message, while 0, the initial value, or any
        // unlisted code falls to the general message.
        switch (errorCode)
        {
            case LoginAsyncTask.SECURE_CONNECTION_ERROR_CODE:
                notification = getString(R.string.login_activity_secure_connection_error_notification);
                break;
            case LoginAsyncTask.SERVER_ERROR_CODE:
                notification = getString(R.string.login_activity_server_error_notification);
                break;
            case LoginAsyncTask.NETWORK_ERROR_CODE:
                notification = getString(R.string.login_activity_network_error_notification);
                break;
            case LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE:
                notification = getString(R.string.login_activity_invalid_credentials_error_notification);
                break;
            default:
                notification = getString(R.string.login_activity_general_error_notification);
        }

        return notification;
    }
}
