/*
 * Runs as a sticky background service whose timer checks for a mobile or Wi-Fi connection and then
 * uploads at most one queued photo. The queue is a JSON array string stored by SessionManager
 * under "array_uploadfoto". UploadImage parses it, takes the first entry, adds the stored latitude
 * and longitude, picks an endpoint from the image type and posts the JSON with a blocking client.
 * On a successful response the first entry of the stored queue is removed and the rest is written
 * back, so one photo leaves the queue per successful tick. On failure the queue is untouched and
 * the same photo is sent again later.
 */
package com.developer.bismo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.developer.bismo.entity.SessionUploadFoto;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFotoService extends Service {
    private static final String TAG = "Upload Foto Service";
    /**
     * Source of the stored location and of the upload queue; it is created in onCreate, so it is
     * null before that.
     */
    private SessionManager session;
    /**
     * Raw JSON text of the queue as last read in UploadImage; null, empty or the text "null" all
     * mean there is nothing to upload.
     */
    private String sessionJsonArrayUploadFoto = "";
    /**
     * Rebuilt from scratch each time the queue is parsed; the success callback only reads its size
     * for logging.
     */
    private List<SessionUploadFoto> sessionUploadFotoList;
    /**
     * The service itself, kept so the anonymous timer task can reach system services.
     */
    private Context context;
    /**
     * Its single background thread runs every upload check; it is cancelled in onDestroy.
     */
    private Timer t;
    /**
     * While true the timer task does nothing; it is set when UploadImage starts parsing and
     * cleared after parsing, in the error handlers and in the response callbacks.
     */
    private boolean parsing = false;

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        super.onCreate();
        session = new SessionManager(this);
        context = this;
        t = new Timer();
        // Fixed-rate schedule: first run 1000 ms after creation, then every 10000 ms. A run that
        // overruns delays the following runs on the same thread, which then execute back to back
        // to catch up.
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Skips the whole tick, connectivity check included, while the flag is set.
                if (!parsing) {
                    ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // A mobile or Wi-Fi network that is connected or still connecting counts. A
                    // null NetworkInfo, for a device without that network type, counts as not
                    // connected.
                    NetworkInfo NetInfo = ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    boolean isConnected = NetInfo != null && NetInfo.isConnectedOrConnecting();
                    NetworkInfo NetInfo2 = ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    boolean isConnected2 = NetInfo2 != null && NetInfo2.isConnectedOrConnecting();

                    System.out.println(isConnected + " net " + isConnected2);
                    if (isConnected || isConnected2) {
                        System.out.println(" Connection");
                        // Runs on the timer thread, and the HTTP client below is synchronous, so
                        // the next tick cannot start until this upload answers or times out.
                        UploadImage();

                    } else {
                        System.out.println("Please make sure your Network Connection is ON ");
                    }
                }
            }

        }, 1000, 10000);

    }

    /**
     * The locals below hold the first queue entry's fields and stay empty strings when the queue
     * has no entries.
     */
    private void UploadImage() {
        String IMAGE_DATA = "",
                NAME_IMAGE = "",
                CODE_WO = "",
                CODE_IMAGE = "",
                STATUS = "",
                USER_ID = "",
                ID_UPDATE_STATUS = "",
                TIPE_IMAGE = "",
                DESCRIPTION = "",
                STATUS_IMAGE = "",
                ID_PARAMETER = "",
                ID_CLASSIFICATION = "";

        HashMap<String, String> sessionLocation;
        String lat = "";
        String longt = "";
        // Coordinates come from the session rather than a fresh fix, so the photo carries whatever
        // location was last saved there. A missing key gives null, which putOpt then leaves out of
        // the request.
        sessionLocation = session.getLocation();
        lat = sessionLocation.get("location_latitude");
        longt = sessionLocation.get("location_longitude");

        HashMap<String, String> sessionImageArray = session.getArrayUploadFoto();
        sessionJsonArrayUploadFoto = sessionImageArray.get("array_uploadfoto");
        System.out.println("session json array " + sessionJsonArrayUploadFoto);
        // The queue counts as empty when the stored value is null, blank or the literal text
        // "null"; the tick then ends without a request.
        if (sessionJsonArrayUploadFoto != null && !sessionJsonArrayUploadFoto.equalsIgnoreCase("") && !sessionJsonArrayUploadFoto.equalsIgnoreCase("null")) {
            parsing = true;
            try {
                // Every entry is parsed, not only the first, so any entry lacking one of these
                // keys makes getString throw and nothing is sent on that tick.
                sessionUploadFotoList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFoto);
                System.out.println("session array upload foto " + jsonArray.toString());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectImage = jsonArray.getJSONObject(i);
                    String imageData = jsonObjectImage.getString("image_data");
                    String nameImage = jsonObjectImage.getString("name_image");
                    String codeWo = jsonObjectImage.getString("code_wo");
                    String codeImage = jsonObjectImage.getString("code_image");
                    String status = jsonObjectImage.getString("status");
                    String userId = jsonObjectImage.getString("user_id");
                    String idUpdateStatus = jsonObjectImage.getString("id_update_status");
                    String tipeImage = jsonObjectImage.getString("tipe_image");
                    String description = jsonObjectImage.getString("description");
                    String statusImage = jsonObjectImage.getString("status_image");
                    String idParameter = jsonObjectImage.getString("id_parameter");
                    String idClassification = jsonObjectImage.getString("id_classification");

                    System.out.println("image name loop " + nameImage);

                    sessionUploadFotoList.add(new SessionUploadFoto(imageData, nameImage, codeWo, codeImage,
                            status, userId, idUpdateStatus, tipeImage, description, statusImage,
                            idParameter, idClassification));

                    // Only the first queued image is uploaded in this run
                    if (i == 0) {
                        IMAGE_DATA = imageData;
                        TIPE_IMAGE = tipeImage;
                        STATUS = status;
                        DESCRIPTION = description;
                        CODE_IMAGE = codeImage;
                        STATUS_IMAGE = statusImage;
                        CODE_WO = codeWo;
                        ID_PARAMETER = idParameter;
                        NAME_IMAGE = nameImage;
                        ID_CLASSIFICATION = idClassification;
                        ID_UPDATE_STATUS = idUpdateStatus;
                        USER_ID = userId;
                    }
                }

                // Cleared before the request goes out. Ticks still cannot overlap, because the
                // Timer runs its task on one thread and the post below blocks that thread.
                parsing = false;

                String URL_POST = "";

                // Picks the endpoint by image type, compared without case. A type that matches
                // none of the four constants leaves URL_POST empty, and the post is made with it.
                if (TIPE_IMAGE.equalsIgnoreCase(Constant.Code.Tipe_Image_CM)) {
                    URL_POST = Constant.API.POSTUPLOADIMAGEWO;
                } else if (TIPE_IMAGE.equalsIgnoreCase(Constant.Code.Tipe_Image_Asset)) {
                    URL_POST = Constant.API.UPLOADIMAGEASSET;
                } else if (TIPE_IMAGE.equalsIgnoreCase(Constant.Code.Tipe_Image_Task)) {
                    URL_POST = Constant.API.UPLOADTASKIMAGE;
                } else if (TIPE_IMAGE.equalsIgnoreCase(Constant.Code.Tipe_Image_Asset_360)) {
                    URL_POST = Constant.API.UPLOADIMAGEASSET360;
                }
                Log.i("URL_POST", URL_POST);
                // SyncHttpClient runs the request on the calling thread and invokes the handler
                // callbacks before post returns; the timeout is 20000 ms.
                AsyncHttpClient asyncHttpClient = new SyncHttpClient();
                asyncHttpClient.setTimeout(20000);
                // Body repeats the first entry's fields, with name_image sent under the key
                // image_name, plus latitude and longitude from the session.
                JSONObject jsonObjectUploadFoto = new JSONObject();
                try {
                    jsonObjectUploadFoto.putOpt("image_name", NAME_IMAGE);
                    jsonObjectUploadFoto.putOpt("code_wo", CODE_WO);
                    jsonObjectUploadFoto.putOpt("code_image", CODE_IMAGE);
                    jsonObjectUploadFoto.putOpt("status", STATUS);
                    jsonObjectUploadFoto.putOpt("user_id", USER_ID);
                    jsonObjectUploadFoto.putOpt("id_update_status", ID_UPDATE_STATUS);
                    jsonObjectUploadFoto.putOpt("description", DESCRIPTION);
                    jsonObjectUploadFoto.putOpt("status_image", STATUS_IMAGE);

                    jsonObjectUploadFoto.putOpt("tipe_image", TIPE_IMAGE);
                    jsonObjectUploadFoto.putOpt("id_parameter", ID_PARAMETER);
                    jsonObjectUploadFoto.putOpt("id_classification", ID_CLASSIFICATION);

                    jsonObjectUploadFoto.putOpt("latitude", lat);
                    jsonObjectUploadFoto.putOpt("longitude", longt);
                    jsonObjectUploadFoto.putOpt("image_data", IMAGE_DATA);

                } catch (JSONException e) {
                    e.printStackTrace();
                    parsing = false;
                }


                System.out.println("input " + jsonObjectUploadFoto.toString());

                // Body is the JSON text encoded as UTF-8; stringEntity stays null if construction
                // throws.
                StringEntity stringEntity = null;
                try {
                    stringEntity = new StringEntity(jsonObjectUploadFoto.toString(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    parsing = false;
                }

                asyncHttpClient.post(this, URL_POST, stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("success");
                        System.out.println("status code " + statusCode);
                        System.out.println("response " + response);


                        System.out.println("count session upload foto before " + sessionUploadFotoList.size());
                        // Drops the image that was just uploaded, the first entry of the queue as
                        // it is stored now: images that the app queued during the upload stay, in
                        // their order, so the next tick sends the next one.
                        JSONArray jsonArray = new JSONArray();
                        try {
                            // Re-reads the stored queue rather than reusing the parsed copy. If
                            // parsing throws, jsonArray stays the empty array created above, so
                            // the stored queue is cleared below.
                            jsonArray = new JSONArray(session.getArrayUploadFoto().get("array_uploadfoto"));
                            jsonArray.remove(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        System.out.println("count session upload foto after " + jsonArray.length());
                        // Example: a queue of three entries leaves two after the removal, and
                        // those two are written back. A queue of one leaves zero, and the stored
                        // value becomes an empty string, which UploadImage treats as empty.
                        if (jsonArray.length() != 0) {
                            System.out.println("json array upload foto temp " + jsonArray.toString());
                            session.CreateArrayUploadFoto("");
                            session.CreateArrayUploadFoto(jsonArray.toString());
                        } else {
                            session.CreateArrayUploadFoto("");
                        }

                        parsing = false;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        System.out.println("failure");
                        System.out.println("status code " + statusCode);
                        System.out.println("response " + responseString);

                        parsing = false;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        System.out.println("failure");
                        System.out.println("status code " + statusCode);
                        System.out.println("response " + errorResponse);

                        parsing = false;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                parsing = false;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops future ticks; a run already in progress, including a blocking upload, is not
        // interrupted.
        super.onDestroy();
        t.cancel();
    }
}
