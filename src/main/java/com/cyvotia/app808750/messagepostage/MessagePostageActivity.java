/*
 * Runs the message form. onCreate takes the target url from the intent or saved state and wires
 * the text field, the attachment chooser and the submit button. The gallery or camera answers in
 * onActivityResult, which turns the picture into JPEG bytes kept in picture. Submitting shows a
 * progress dialog and starts a MessagePostageAsyncTask whose callback clears the form or records
 * an error code. Dialogs are managed by id through showDialog and onCreateDialog, and
 * onCreateDialog reads errorCode to word the failure alert, so errorCode is saved with url and
 * picture across recreation.
 */
package com.cyvotia.app808750.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app808750.IOperationCallback;
import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.UiExtra;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.util.ConnectionUtils;
import com.cyvotia.app808750.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.InvalidParameterException;

/**
 * This activity presents a form to the user where a message can be keyed in and a picture from the gallery or the
 * camera can be attached. The message and the picture are sent to a specified URL in a HTTP POST, and an alert
 * informs the user of the outcome.
 */
public class MessagePostageActivity extends BaseActivity
{
    /**
     * Ids for the Activity's managed dialogs. The Activity builds each dialog once through
     * onCreateDialog and then reuses it, which is why showFailure removes the failure dialog
     * before showing it again.
     */
    private static final int PROGRESS_DIALOG_ID = 0;
    private static final int FAILURE_OUTCOME_DIALOG_ID = 1;
    private static final int SUCCESS_OUTCOME_DIALOG_ID = 2;
    private static final int ATTACHMENT_DIALOG_ID = 3;

    /**
     * Request codes that tell the gallery's answer from the camera's in onActivityResult.
     */
    private static final int GALLERY_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;

    // Reported when the picked or captured picture cannot be read; apart from MessagePostageAsyncTask's codes
    private static final int PICTURE_ABSENCE_ERROR_CODE = 100;

    /**
     * Quality for Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 90;

    private String url;
    /**
     * Read from the app config on every onCreate and never saved.
     */
    private boolean allowUntrustedSslCertificates;

    // UI elements
    private EditText textEditor;
    private Button attachmentButton;
    private ImageView attachmentIndicator;
    private Button submissionButton;

    // Contextual storage fields
    private byte[] picture;
    /**
     * Kept in a field because onCreateDialog receives only the dialog id; it is saved so that a
     * failure alert rebuilt after recreation shows the same text.
     */
    private int errorCode;

    /**
     * @see com.cyvotia.app808750.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A fresh start reads the intent; a recreation restores url, picture and errorCode from
        // the bundle instead.
        if (savedInstanceState == null)
        {
            Intent receivedIntent = getIntent();
            if (!receivedIntent.hasExtra(UiExtra.URL))
                throw new InvalidParameterException();
            url = receivedIntent.getStringExtra(UiExtra.URL);
        }
        else
        {
            url = savedInstanceState.getString(UiExtra.URL);
            picture = savedInstanceState.getByteArray("picture");
            errorCode = savedInstanceState.getInt("errorCode");
        }

        // Applies to both paths: a missing, empty or blank url stops creation with
        // InvalidParameterException.
        if (url == null || url.trim().length() == 0)
            throw new InvalidParameterException();

        allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig()
            .getAllowUntrustedSslCertificates();

        setContentView(R.layout.message_postage_activity);

        textEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        submissionButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

        // Reflects a restored picture; the button starts disabled and only the watcher below
        // enables it.
        updateAttachmentIndicator();
        submissionButton.setEnabled(false);

        textEditor.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                String text = textEditor.getText().toString();
                // Whitespace counts as empty: "   " keeps the button disabled, while " hi "
                // enables it.
                submissionButton.setEnabled(text.trim().length() != 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        attachmentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialog(ATTACHMENT_DIALOG_ID);
            }
        });

        submissionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Setup the call-back that clears the form and informs the user of the outcome
                IOperationCallback callback = new IOperationCallback()
                {
                    @Override
                    public void onOperationSucceeded()
                    {
                        // Clearing the text also disables the submit button through the watcher.
                        textEditor.setText("");
                        picture = null;
                        updateAttachmentIndicator();
                        removeDialog(PROGRESS_DIALOG_ID);
                        showDialog(SUCCESS_OUTCOME_DIALOG_ID);
                    }

                    @Override
                    public void onOperationFailed(int errorCode)
                    {
                        // The text and picture are left in place so the same message can be sent
                        // again.
                        showFailure(errorCode);
                    }
                };

                // The dialog is not cancellable, so the form cannot be submitted twice while the
                // task runs; the callback removes it on either outcome.
                showDialog(PROGRESS_DIALOG_ID);

                String message = textEditor.getText().toString();

                // picture is null when nothing is attached.
                MessagePostageAsyncTask task = new MessagePostageAsyncTask(url, message, picture, callback);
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
        // These keys match the ones read back in onCreate; the picture travels as its JPEG bytes.
        outState.putByteArray("picture", picture);
        outState.putInt("errorCode", errorCode);
    }

    /**
     * Reads back the picture picked from the gallery or taken with the camera and keeps it as JPEG bytes.
     *
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled pickers leave the current attachment untouched.
        if ((requestCode != GALLERY_REQUEST_CODE && requestCode != CAMERA_REQUEST_CODE)
            || resultCode != Activity.RESULT_OK)
            return;

        Bitmap bitmap = null;
        try
        {
            // A null result intent, a null uri or a camera result without extras all leave bitmap
            // null and end in the absence alert.
            if (data != null)
            {
                if (requestCode == GALLERY_REQUEST_CODE)
                {
                    Uri uri = data.getData();
                    if (uri != null)
                    {
                        InputStream inStream = getContentResolver().openInputStream(uri);
                        try
                        {
                            bitmap = ImageUtils.load(inStream);
                        }
                        finally
                        {
                            // Closed in finally so the stream is released even when decoding
                            // throws.
                            inStream.close();
                        }
                    }
                }
                else if (data.getExtras() != null)
                {
                    // The camera returns its picture as a bitmap in the "data" extra
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
            }
        }
        catch (Exception e)
        {
            // Any read failure is logged and then handled like a missing picture below.
            ErrorHandler.handleException(e);
        }

        if (bitmap == null)
        {
            showFailure(PICTURE_ABSENCE_ERROR_CODE);
            return;
        }

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Whatever the source format, the attachment is re-encoded as JPEG, and the new bytes
        // replace any earlier picture.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outStream);
        picture = outStream.toByteArray();
        updateAttachmentIndicator();
    }

    /**
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // An unknown id returns null.
        Dialog dlg = null;
        switch (id)
        {
            case PROGRESS_DIALOG_ID:
            {
                ProgressDialog progressDlg = new ProgressDialog(this);
                progressDlg.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
                progressDlg.setCancelable(false);
                progressDlg.setIndeterminate(true);
                dlg = progressDlg;
                break;
            }
            case ATTACHMENT_DIALOG_ID:
            {
                CharSequence[] items = new CharSequence[] {
                    getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name),
                    getString(R.string.message_postage_activity_attachment_dialog_camera_item_name) };

                AlertDialog.Builder builder = new AlertDialog.Builder(MessagePostageActivity.this);
                builder
                    .setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
                    .setItems(items, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int item)
                        {
                            // Item 0 is the gallery entry and 1 the camera entry, matching the
                            // order of items.
                            if (item == 0)
                            {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                startActivityForResult(intent, GALLERY_REQUEST_CODE);
                            }
                            else
                            {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(intent, CAMERA_REQUEST_CODE);
                            }
                        }
                    });
                dlg = builder.create();
                break;
            }
            case SUCCESS_OUTCOME_DIALOG_ID:
            case FAILURE_OUTCOME_DIALOG_ID:
            {
                // errorCode is read when the dialog is built, not when it is shown.
                String notification = (id == SUCCESS_OUTCOME_DIALOG_ID)
                    ? getString(R.string.message_postage_activity_success_notification)
                    : convertToNotification(errorCode);

                AlertDialog.Builder builder = new AlertDialog.Builder(MessagePostageActivity.this);
                builder
                    .setCancelable(false)
                    .setMessage(notification)
                    .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        });
                dlg = builder.create();

                break;
            }
        }
        return dlg;
    }

    private void showFailure(int errorCode)
    {
        // Stored before showDialog, because onCreateDialog reads this field to word the alert.
        this.errorCode = errorCode;
        // The progress dialog is removed whichever path failed.
        removeDialog(PROGRESS_DIALOG_ID);
        // Recreate the outcome dialog so it shows the current error
        removeDialog(FAILURE_OUTCOME_DIALOG_ID);
        showDialog(FAILURE_OUTCOME_DIALOG_ID);
    }

    private void updateAttachmentIndicator()
    {
        // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the form does
        // not shift when a picture comes or goes.
        attachmentIndicator.setVisibility(picture != null ? View.VISIBLE : View.INVISIBLE);
    }

    private String convertToNotification(int errorCode)
    {
        String notification;

        switch (errorCode)
        {
            case MessagePostageAsyncTask.SECURE_CONNECTION_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_secure_connection_error_notification);
                break;
            case MessagePostageAsyncTask.SERVER_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_server_error_notification);
                break;
            case MessagePostageAsyncTask.NETWORK_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_network_error_notification);
                break;
            case PICTURE_ABSENCE_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                break;
            // Any code not listed above gets the general error text.
            default:
                notification = getString(R.string.message_postage_activity_general_error_notification);
        }

        return notification;
    }
}
