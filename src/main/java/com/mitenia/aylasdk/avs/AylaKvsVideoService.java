/*
 * Fetches camera provisioning records for one device from the video cloud service and saves
 * captured frames as PNG images in the shared Pictures collection. The fetch builds its URL from
 * an AylaVideoFilterBuilder, which supplies a path template and a camera id query. It then sends a
 * GET that carries the session manager through the shared MiteNia instance and hands the unwrapped
 * AylaVideo array to the caller. The session manager comes from the weakly held reference in
 * AylaVideoService, so each fetch first checks that it is still present.
 */
package com.mitenia.aylasdk.avs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.util.ServiceUrls;
import com.mitenia.aylasdk.util.URLHelper;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * AylaKvsVideoService provides APIs to fetch AWS KVS Video provisioning information and save video snapshots
 */
public class AylaKvsVideoService extends AylaVideoService {

    private final String LOG_TAG = "AylaKvsVideoService";

    /**
     * A null session manager is logged by the base constructor rather than thrown, so the failure
     * only shows later when getSessionManager() returns null.
     */
    public AylaKvsVideoService(AylaSessionManager sessionManager) {
        super(sessionManager);
    }


    // VIDEO Backend
    public AylaAPIRequest fetchAVSCredentialsforDsn(AylaVideoFilterBuilder aylaVideoFilterBuilder,
                                                    String deviceDsn,
                                                    Response.Listener<AylaVideo[]> successListener,
                                                    ErrorListener errorListener) {
        // Each precondition failure is reported synchronously to errorListener and null is
        // returned, so callers must handle a null request as well as the callback.
        if (getSessionManager() == null) {
            errorListener.onErrorResponse(new PreconditionError("Session manager is null."));
            return null;
        }

        if (aylaVideoFilterBuilder == null || TextUtils.isEmpty(deviceDsn)) {
            errorListener.onErrorResponse(new PreconditionError("Invalid input."));
            return null;
        }

        String uriPath = aylaVideoFilterBuilder.getAvsUriPath();
        if (uriPath == null) {
            errorListener.onErrorResponse(new PreconditionError("Invalid URI path."));
            return null;
        }

        // The template holds one %s slot for the DSN, e.g. a Stream filter and DSN ABC123 give
        // videoservice/apiv1/dsns/ABC123/streams.json.
        uriPath = String.format(uriPath, deviceDsn);
        String url = MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.Avs, uriPath);
        // Camera ids, if any, are added as a single comma separated camera_ids parameter; with
        // none the URL carries no query.
        url = URLHelper.appendParameters(url, aylaVideoFilterBuilder.getQueryParams());

        AylaAPIRequest request = new AylaAPIRequest<AylaVideo.Wrapper>(
                Request.Method.GET,
                url,
                null,
                AylaVideo.Wrapper.class,
                getSessionManager(),
                new Response.Listener<AylaVideo.Wrapper>() {
                    @Override
                    public void onResponse(AylaVideo.Wrapper wrapper) {
                        // A null body and a wrapper with neither array both reach the success
                        // listener as null, so success does not guarantee results.
                        if (wrapper != null) {
                            successListener.onResponse(wrapper.unWrap());
                        } else {
                            successListener.onResponse(null);
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError err) {
                        errorListener.onErrorResponse(err);
                    }
                }
        );

        MiteNia.sharedInstance().sendUserServiceRequest(request);
        return request;
    }



    // Gallery
    /**
     * Lib level API to save Video frame Image to the shared Pictures collection.
     * @param label prefix of the encoded file name
     * @param videoFrame frame to save as PNG
     * @param successListener receives the path of the saved media
     * @param errorListener unused
     */
    public void saveBitmapToGallery(String label, Bitmap videoFrame,
                                    Response.Listener<String> successListener,
                                    ErrorListener errorListener) {

        String LOG_TAG = "TAG";
        try {
            // Each early return below ends the call without invoking either listener, so a caller
            // waiting on a callback gets none when the context, app label, MediaStore row or
            // output stream is missing.
            Context context = MiteNia.sharedInstance().getContext();
            if(context == null) {
                return;
            }

            String appName = null;
            if (context.getApplicationInfo() != null) {
                appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
            // Without an app name there is no folder to save into
            if (appName == null)
                return;

            // Remove spaces in the name
            appName = appName.replaceAll(" ", "");
            // The folder is the app label without spaces, e.g. "My App" gives Pictures/MyApp, and
            // the file name is the label plus the current time in milliseconds, Base64 encoded
            // without line breaks, so repeated saves with one label get distinct names.
            label = label + "_" + System.currentTimeMillis();
            String encoded = Base64.encodeToString(label.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            //TODO: handle other formats
            encoded = encoded + ".png";
            ContentValues values = new ContentValues();
            // Add media properties
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, encoded);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + appName);

            ContentResolver resolver = context.getContentResolver();
            // The MediaStore row is created first and its URI is then opened for writing; pixels
            // are written only after both steps succeed.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null)
                return;
            OutputStream outStream = resolver.openOutputStream(uri);
            if (outStream == null)
                return;
            videoFrame.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
            // Return the path to the media for usage in messages
            successListener.onResponse(uri.getPath());

        } catch(Exception e2) {
            // Any exception, from the content resolver or from compression, is only logged under
            // the local "TAG" tag and no listener is told.
            AylaLog.e(LOG_TAG, "Snapshot failed: " + e2.getMessage());
        }
    }

    /**
     * Validates the filter for fetching a media list.
     * @param aylaMediaFilter filter to check
     * @param successListener unused
     * @param errorListener receives filter errors
     */
    public void getMediaList(AylaMediaFilter aylaMediaFilter,
                             Response.Listener<List<AylaMedia>> successListener,
                             ErrorListener errorListener){

        // Only the filter and its source are checked; a non-null source that matches one of the
        // listed cases passes without any callback.
        if(aylaMediaFilter == null){
            errorListener.onErrorResponse(new PreconditionError("AylaMediaFilter is null"));
            return;
        }
        if(aylaMediaFilter.aylaMediaSource == null){
            errorListener.onErrorResponse(new PreconditionError("Filter type is null"));
            return;
        }
        // Every current AylaMediaSource value is listed, so the default branch only reports a
        // value not named here.
        switch (aylaMediaFilter.aylaMediaSource){
            case LOCAL:
            case CLOUD:
            case SD_CARD:
                break;
            default:
                errorListener.onErrorResponse(new PreconditionError("Invalid media source specified in filter"));
                break;
        }

    }

    /**
     * These lifecycle overrides do no work, as this service keeps no state beyond the base class's
     * session manager reference.
     */
    @Override
    public void onResume(){

    }

    @Override
    public void onPause() {

    }

    @Override
    public void shutDown(){

    }

}
