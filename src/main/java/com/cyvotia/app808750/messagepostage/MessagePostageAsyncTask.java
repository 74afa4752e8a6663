/*
 * Sends a text message, plus an optional picture encoded as Base64, to a server as a form in a
 * background HTTP POST and tells a callback whether it worked. The constructor checks and stores
 * the inputs and creates a default client. doInBackground builds the form, runs the request off
 * the UI thread and records a failure reason in errorCode. onPostExecute then runs on the UI
 * thread and passes either success or that code to the callback; AsyncTask orders the two, so the
 * field written in the background is seen afterwards.
 */
package com.cyvotia.app808750.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app808750.IOperationCallback;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.Base64;
import com.cyvotia.app808750.util.ConnectionUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a message text and an optional JPEG picture (Base64) to the url as a form, reporting the outcome to the
 * callback.
 */
public class MessagePostageAsyncTask extends AsyncTask<Void, Void, Boolean>
{
    /**
     * The codes start at 1, so they stay distinct from 0, the value errorCode keeps when an
     * unexpected exception is caught.
     */
    public static final int SERVER_ERROR_CODE = 1;
    public static final int SECURE_CONNECTION_ERROR_CODE = 2;
    public static final int NETWORK_ERROR_CODE = 3;

    private HttpClient client;
    private final String url;
    private final String message;
    private final byte[] picture;
    private final IOperationCallback callback;

    // Reason of the failed postage, reported to the callback
    private int errorCode;

    /**
     * @param picture the JPEG bytes of the attached picture, or null when there is none
     */
    public MessagePostageAsyncTask(String url, String message, byte[] picture, IOperationCallback callback)
    {
        super();

        // A url or message that is only whitespace is rejected too, since "   " trims to length 0,
        // so a task is never created with an empty form field.
        if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0)
            throw new InvalidParameterException();

        // The client is created here so that setClient can replace it before the task is executed.
        client = new DefaultHttpClient();
        this.url = url;
        this.message = message;
        this.picture = picture;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        boolean didPostageSucceed = false;
        try
        {
            // Configure the POST request and entity for the message
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // The "message" field is always sent; the list capacity of 2 fits it and the optional
            // picture.
            nameValuePairs.add(new BasicNameValuePair("message", message));
            // The "picture" field is added only when bytes were given, so the server receives
            // either one field or two.
            if (picture != null)
                nameValuePairs.add(new BasicNameValuePair("picture", Base64.encodeBytes(picture)));
            HttpPost post = new HttpPost(this.url);
            // UTF-8 encoding keeps non-ASCII message text intact; the Base64 picture text is plain
            // ASCII in any case.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            post.setEntity(entity);

            LogSystem.getLogger().debug(
                String.format("started submitting message through HTTP POST (URL=%s, Picture=%s)", url,
                    picture != null));

            // Execute the request and switch on status code representing either success or failure
            HttpResponse response = client.execute(post);
            // Only the numeric status is used; the response body is never read.
            final int statusCode = response.getStatusLine().getStatusCode();
            // Only a 2xx status counts as delivered; for example 204 succeeds, while 302 or 500
            // set SERVER_ERROR_CODE.
            if (ConnectionUtils.verifyRawResponseSuccess(statusCode))
            {
                didPostageSucceed = true;
                LogSystem.getLogger().debug(
                    String.format("message was successfully delivered (StatusCode=%s)", statusCode));
            }
            else
            {
                errorCode = SERVER_ERROR_CODE;
                LogSystem.getLogger().debug(
                    String.format("message postage failed because of a non-success HTTP " +
                        "status code received from the server (StatusCode=%s)", statusCode));
            }
        }
        catch (ClientProtocolException e)
        {
            // ClientProtocolException is a subclass of IOException, so it has to be caught first;
            // it is reported with the same code as a plain network failure.
            errorCode = NETWORK_ERROR_CODE;
            LogSystem.getLogger().debug(
                String.format("a ClientProtocolException occurred while sending message: %s", e.getMessage()));
        }
        catch (IOException e)
        {
            // SSLException is also an IOException; it is split out so that a failed TLS handshake
            // can be reported separately from other network errors.
            if (e instanceof SSLException)
            {
                errorCode = SECURE_CONNECTION_ERROR_CODE;
                LogSystem.getLogger().debug(
                    String.format("an SSLException occurred while sending message: %s", e.getMessage()));
            }
            else
            {
                errorCode = NETWORK_ERROR_CODE;
                LogSystem.getLogger().debug(
                    String.format("an IOException occurred while sending message: %s", e.getMessage()));
            }
        }
        catch (Exception e)
        {
            // errorCode stays 0, which the activity reports as a general error
            LogSystem.getLogger().debug(
                String.format("an unexpected exception occurred while sending message: %s", e.getMessage()));
        }

        // On every failure path this is false, with errorCode set to one of the codes or left at
        // 0.
        return didPostageSucceed;
    }

    @Override
    protected void onPostExecute(Boolean didPostageSucceed)
    {
        // The else binds to the inner if, so when there is no callback nothing is called and the
        // result is dropped.
        if (callback != null)
            if (didPostageSucceed)
                callback.onOperationSucceeded();
            else
                callback.onOperationFailed(errorCode);
    }

    /**
     * This must be called before execute, because doInBackground reads the field on the background
     * thread; for example, it can install a client from
     * ConnectionUtils.createHttpClientThatAcceptsAnySslCertificate.
     */
    public void setClient(HttpClient client)
    {
        this.client = client;
    }
}
