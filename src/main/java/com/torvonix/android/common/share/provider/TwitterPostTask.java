/*
 * Sends one OAuth-signed POST to a Twitter endpoint off the main thread and reports the outcome to
 * the provider's listener. postRequest picks the body from params: a URL-encoded form when there
 * is no "media[]" key, otherwise a multipart body in which "media[]" names a file to upload. The
 * consumer must already hold the access token and secret, and it signs the request just before
 * sending. Only HTTP 200 counts as success, which reaches the listener as onAuthSuccess; any other
 * status or error calls notifyFailure.
 */
package com.torvonix.android.common.share.provider;

import android.os.AsyncTask;

import com.torvonix.android.common.share.ShareListener;
import com.torvonix.core.common.util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

final class TwitterPostTask extends AsyncTask<Void, Void, Boolean> {

    final TwitterProvider provider;

    private OAuthConsumer consumer;
    private String url;
    /**
     * Keys and values must be Strings, and the "media[]" value is a file path; other types fail
     * the casts with ClassCastException.
     */
    private Map params;
    private int mode;

    public TwitterPostTask(TwitterProvider provider, OAuthConsumer consumer, String url, Map params) {
        this.provider = provider;
        this.consumer = consumer;
        this.url = url;
        this.params = params;
        // Passed to the listener as its mode argument.
        this.mode = 3;
    }

    private HttpEntity buildFormEntity() {
        HttpEntity entity = null;

        try {
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // Each entry becomes one form field, and the body is encoded as UTF-8.
            final Set<Map.Entry> set = params.entrySet();

            for (final Iterator it = set.iterator(); it.hasNext();) {
                final Map.Entry entry = (Map.Entry) it.next();

                nvps.add(new BasicNameValuePair((String) entry.getKey(),
                        (String) entry.getValue()));
            }

            entity = new UrlEncodedFormEntity(nvps, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Null only when the UTF-8 encoding fails, which postRequest treats as failure.
        return entity;
    }

    private MultipartEntity buildMultipartEntity() {
        MultipartEntity entity = null;

        try {
            entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            final Charset charset = Charset.forName("UTF-8");

            final Set<Map.Entry> set = params.entrySet();

            for (final Iterator it = set.iterator(); it.hasNext();) {
                final Map.Entry entry = (Map.Entry) it.next();
                final String key = (String) entry.getKey();

                if (key.equals("media[]"))
                {
                    File img = new File((String) entry.getValue());
                    entity.addPart(key, new FileBody(img, "image/*"));
                } else {
                    final StringBody value = new StringBody((String) entry.getValue(), charset);
                    entity.addPart((String) entry.getKey(), value);
                }
            }
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }

    private Boolean postRequest() {
        Boolean success = false;

        // Map.get returns null both for a missing key and for a null value, and either case
        // selects the form body.
        final boolean textOnly = params.get("media[]") == null;

        // A new HTTP client is created for each request and shut down after it.
        final HttpClient httpClient = HttpUtils.createHttpClient();

        final HttpPost post = new HttpPost(url);
        final HttpEntity entity;
        if (textOnly) {
            entity = buildFormEntity();
        } else {
            entity = buildMultipartEntity();
        }
        // If no entity could be built, the request ends with false before anything is sent.
        if (entity == null) {
            return success;
        }

        post.setEntity(entity);

        try {
            // Signing happens after the entity is attached, so the request is complete when the
            // consumer signs it.
            consumer.sign(post);

            final HttpResponse resp = httpClient.execute(post);

            // Only 200 counts as success; any other status, including other 2xx codes, is reported
            // as failure.
            if (resp.getStatusLine().getStatusCode() == 200) {
                success = true;
            }
        } catch (OAuthMessageSignerException e) {
            e.printStackTrace();
        } catch (OAuthExpectationFailedException e) {
            e.printStackTrace();
        } catch (OAuthCommunicationException e) {
            e.printStackTrace();
        } catch (final ClientProtocolException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return success;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return postRequest();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the main thread, so listener callbacks arrive there.
        if (success) {
            final ShareListener listener = provider.getListener();

            if (listener != null) {
                // The listener receives 3 as its mode argument.
                listener.onAuthSuccess(provider, mode);
            }
        } else {
            provider.notifyFailure();
        }
    }
}
