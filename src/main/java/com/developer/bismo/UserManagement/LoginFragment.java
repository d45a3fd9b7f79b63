/*
 * Runs the login screen. It checks the typed username and password, then posts them with a
 * Firebase token to the login API, and on success reads the user profile, API token and module
 * list from the JSON reply. onCreateView binds the views, asks for runtime permissions and wires
 * the login and forgot-password taps. getREGTRANSID stores the token in the shared SessionManager,
 * and the login click needs that token before it calls PostLogin. A successful reply registers the
 * user with the Qiscus chat and call SDKs, writes the fields and module flags to the session, and
 * opens HomeActivity as a fresh task, while each failure path hides the progress bar, turns the
 * button red and clickable again, and shows a toast.
 */
package com.developer.bismo.UserManagement;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.HomeActivity;
import com.developer.bismo.R;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiscus.rtc.QiscusRTC;
import com.qiscus.sdk.Qiscus;
import com.qiscus.sdk.data.model.QiscusAccount;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forgot-password link swaps the contents of R.id.form_login for ForgotPasswordFragment, and a
 * completed login hands off to HomeActivity.
 */
public class LoginFragment extends Fragment {

    /**
     * Prefixed to the console prints of the request URL and of the user fields read from the
     * reply.
     */
    private static String TAG = "LoginFragment";

    /**
     * ButterKnife fills these five view fields from fragment_login when onCreateView calls bind,
     * so they are null before that call.
     */
    @BindView(R.id.et_username_login_fragment)
    EditText et_user_name;
    @BindView(R.id.et_pass_login_fragment)
    ShowHidePasswordEditText et_pass;
    @BindView(R.id.tv_forgot_pass_login)
    TextView tv_forgot_pass;
    @BindView(R.id.bt_login)
    Button bt_login;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    /**
     * Created in onCreateView and read by the click handler, onResume and the network callbacks.
     * It carries the Firebase token from getREGTRANSID to PostLogin and receives the login data.
     */
    private SessionManager session;
    /**
     * Kept as a field so onDestroy can cancel the request. It stays null until the first PostLogin
     * call, and each call replaces it with a new client.
     */
    private AsyncHttpClient client;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        session = new SessionManager(getActivity());

        //for permission
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_BOOT_COMPLETED};
        // Runtime permissions exist only above LOLLIPOP_MR1, that is from API 23. Older versions
        // grant them at install and skip the whole block.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Checks the same seven permissions listed in the array. If any one is missing the
            // dialog appears, and the request that follows asks for all seven, including those
            // already granted.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED) {

                // Explains why the permissions are needed before the system prompt appears, and is
                // built on the host activity.
                final AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                // Not cancelable, so the dialog can only be closed through its yes button, which
                // always leads to the system request.
                alertbox.setCancelable(false);
                alertbox.setMessage(getString(R.string.message_permission));
                alertbox.setTitle(getString(R.string.title_permission));
                alertbox.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Uses request code 0. Because the request goes through ActivityCompat
                        // with getActivity(), the answer is delivered to the host activity rather
                        // than to this fragment.
                        ActivityCompat.requestPermissions(getActivity(), permissions, 0);

                    }
                });

                // Showing a dialog on an activity that is finishing fails with a window error, so
                // the prompt is skipped in that case.
                if (!getActivity().isFinishing()) {
                    alertbox.show();
                }
            }


        }

        // On a login tap, the fields are validated first, then the token is checked, and only then
        // is the request sent.
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the Done action to both fields so their Done handling runs before the
                // input is read.
                et_user_name.onEditorAction(EditorInfo.IME_ACTION_DONE);
                et_pass.onEditorAction(EditorInfo.IME_ACTION_DONE);
                // Only a fully empty field is rejected, so a value of spaces passes and is sent as
                // typed. The username is checked first, so with both fields empty only the
                // username toast appears.
                if (et_user_name.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getString(R.string.username_check), Toast.LENGTH_SHORT).show();
                } else if (et_pass.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getString(R.string.pass_check), Toast.LENGTH_SHORT).show();
                } else {
                    // Without a stored Firebase token this tap only starts getREGTRANSID and sends
                    // no request. The user has to tap again once the token is saved. onResume
                    // starts the same fetch so the token can already be present at the first tap.
                    if (session.getRegisterId().equalsIgnoreCase("")) {
                        getREGTRANSID();
                    } else {
                        PostLogin(et_user_name.getText().toString(), et_pass.getText().toString(), session.getRegisterId());
                    }
                }
            }
        });

        // Opens the password reset screen in place of this one.
        tv_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new ForgotPasswordFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The first two animations play for the forward swap and the last two when the
                // back stack is popped.
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.form_login, fragment);
                // With addToBackStack, the back key pops ForgotPasswordFragment and restores the
                // contents the replace removed.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return view;
    }

    /**
     * Fetches the Firebase instance token on a background thread and stores it in the session,
     * where the login click and PostLogin read it as register_gcm. It is started from onResume and
     * from a login tap when no token is stored.
     */
    public void getREGTRANSID() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Stays empty on success. Any exception from the token fetch or the session write
                // turns it into an error text, which onPostExecute uses only as a flag.
                String msg = "";
                try {
                    String token = FirebaseInstanceId.getInstance().getToken();
                    session.setRegisterId(token);
                    System.out.println("save token");
                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                }
                System.out.println("*** Prepare Registrasion ID ***");
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // onPostExecute runs on the main thread but may run after the user left the
                // screen, so the toast is shown only while the fragment is still added. The
                // exception text itself is never displayed.
                if (!msg.equals("") && getActivity() != null && isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(null, null, null);

    }

    /**
     * Sends one login request and handles the whole reply. It is called only from the login click,
     * with a non-empty username, a non-empty password and a stored token.
     */
    private void PostLogin(String username, String pass, String regGcm) {

        // Greys out and disables the button while the request is open, so repeated taps cannot
        // send a second login. The reply branches below reverse these three steps.
        llProgress.setVisibility(View.VISIBLE);
        bt_login.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        bt_login.setClickable(false);

        // Endpoint taken from Constant.API. The URL is printed to the console before the request
        // is sent.
        String url = Constant.API.POSTLOGIN;
        System.out.println(TAG + " URL " + url);
        client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 10000 gives the request ten seconds.
        client.setTimeout(10000);

        // The body sent to POSTLOGIN has the form {"email": ..., "password": ..., "register_gcm":
        // ...}. The username field is sent under the email key.
        JSONObject jsonInput = new JSONObject();

        try {
            jsonInput.putOpt("email", username);
            jsonInput.putOpt("password", pass);
            jsonInput.putOpt("register_gcm", regGcm);
        } catch (JSONException e) {
            e.printStackTrace();
            llProgress.setVisibility(View.GONE);
            bt_login.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            bt_login.setClickable(true);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        // Holds the JSON text as the raw request body, so the server receives JSON rather than
        // form parameters.
        StringEntity entity = null;

        try {
            entity = new StringEntity(jsonInput.toString());
        } catch (Exception e) {
            e.printStackTrace();
            llProgress.setVisibility(View.GONE);
            bt_login.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            bt_login.setClickable(true);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        // Posts the body with a JSON content type. The handler calls onSuccess or one of the two
        // onFailure overloads, depending on the outcome and on how the body parses.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("success");
                System.out.println("status code " + statusCode);

                // The reply can arrive after the fragment was detached. In that case it is
                // dropped, no session is written and no screen opens.
                if (getActivity() != null && LoginFragment.this.isAdded()) {
                    try {
                        // The users object and the fields read next are required. getString throws
                        // JSONException when any of them is absent, and the outer catch then
                        // restores the button and shows error_server.
                        JSONObject object_user = response.getJSONObject("users");

                        final String user_id = object_user.getString("id");
                        String user_name = object_user.getString("name");
                        String user_email = object_user.getString("email");
                        String user_role_id = object_user.getString("user_role_id");

                        String user_region = object_user.getString("region_bismo");
                        String user_nip = object_user.getString("nip");
                        String user_phone = object_user.getString("phone");
                        String user_mobile = object_user.getString("mobile");
                        String user_address = object_user.getString("address");
                        String user_image = object_user.getString("image");
                        final String user_username = object_user.getString("user_name");
                        String rolename = object_user.getString("name_role");
                        String code_role = object_user.getString("code_role");
                        String timserpo_id_land = object_user.getString("timserpo_id");

                        // The storage fields are optional and stay empty strings unless a matching
                        // key turns up while walking the keys of the user object.
                        String id_storage = "", storage_desc = "", storage_type = "", storage_code = "";
                        for (Iterator<String> iter = object_user.keys(); iter.hasNext(); ) {
                            String curency_dynamic = iter.next();
                            System.out.println("curency dynamic " + curency_dynamic);
                            if (curency_dynamic.equalsIgnoreCase("id_storage")) {
                                id_storage = object_user.getString("id_storage");
                            }
                            if (curency_dynamic.equalsIgnoreCase("storage_description")) {
                                storage_desc = object_user.getString("storage_description");
                            }
                            if (curency_dynamic.equalsIgnoreCase("storage_code")) {
                                storage_code = object_user.getString("storage_code");
                            }
                            if (curency_dynamic.equalsIgnoreCase("storage_type")) {
                                storage_type = object_user.getString("storage_type");
                            }
                        }

                        // The supplier fields are read only when all three keys are present. For
                        // example, a reply with id_supplier and name_supplier but no type stores
                        // three empty strings.
                        String id_supplier = "", name_suppler = "", type = "";
                        if (object_user.has("id_supplier") && object_user.has("name_supplier") && object_user.has("type")) {
                            id_supplier = object_user.getString("id_supplier");
                            name_suppler = object_user.getString("name_supplier");
                            type = object_user.getString("type");
                        }

                        // The API token sits in a separate top-level token object and is also
                        // required. It is saved to the session together with the profile.
                        JSONObject object_token = response.getJSONObject("token");
                        String api_token = object_token.getString("api_token");

                        // The field-team and job fields are optional in the same way as the
                        // storage fields and default to empty strings. tim_serpoid read here is
                        // distinct from the required timserpo_id read above, and both go to the
                        // session separately.
                        String timserpo_id = "", service_point_id = "", tim_serpo_name = "", tim_serpo_address = "", job = "", expertise = "", location_type = "";
                        for (Iterator<String> iter = object_user.keys(); iter.hasNext(); ) {
                            String curency_dynamic = iter.next();
                            System.out.println("curency dynamic " + curency_dynamic);
                            if (curency_dynamic.equalsIgnoreCase("tim_serpoid")) {
                                timserpo_id = object_user.getString("tim_serpoid");
                            }
                            if (curency_dynamic.equalsIgnoreCase("service_point_id")) {
                                service_point_id = object_user.getString("service_point_id");
                            }
                            if (curency_dynamic.equalsIgnoreCase("tim_serpo_name")) {
                                tim_serpo_name = object_user.getString("tim_serpo_name");
                            }
                            if (curency_dynamic.equalsIgnoreCase("tim_serpo_address")) {
                                tim_serpo_address = object_user.getString("tim_serpo_address");
                            }
                            if (curency_dynamic.equalsIgnoreCase("job")) {
                                job = object_user.getString("job");
                            }
                            if (curency_dynamic.equalsIgnoreCase("expertise")) {
                                expertise = object_user.getString("expertise");
                            }
                            if (curency_dynamic.equalsIgnoreCase("location_type")) {
                                location_type = object_user.getString("location_type");
                            }
                        }

                        System.out.println(TAG + " user_id " + user_id);
                        System.out.println(TAG + " user_name " + user_name);
                        System.out.println(TAG + " user_email " + user_email);
                        System.out.println(TAG + " role id " + user_role_id);

                        // modul_access is required. An empty array means the account has no
                        // modules, and login stops with the no_module toast before any SDK call or
                        // session write.
                        JSONArray array_modul = response.getJSONArray("modul_access");

                        if (array_modul.length() != 0) {
                            // final copies for use inside the listener
                            final String final_id_storage = id_storage, final_storage_desc = storage_desc, final_storage_code = storage_code, final_storage_type = storage_type;
                            final String final_id_supplier = id_supplier, final_name_suppler = name_suppler, final_type = type;
                            final String final_timserpo_id = timserpo_id, final_service_point_id = service_point_id, final_tim_serpo_name = tim_serpo_name, final_tim_serpo_address = tim_serpo_address, final_job = job, final_expertise = expertise, final_location_type = location_type;
                            // Sets up the Qiscus chat user keyed by the email, with the username
                            // as display name and an avatar URL made of GETIMAGEPROFILE plus the
                            // image value. save is asynchronous, and the session is written only
                            // inside its onSuccess, so no session exists when this step fails.
                            Qiscus.setUser(user_email, "123456")
                                    .withUsername(user_username)
                                    .withAvatarUrl(Constant.API.GETIMAGEPROFILE + user_image)
                                    .save(new Qiscus.SetUserListener() {
                                        @Override
                                        public void onSuccess(QiscusAccount qiscusAccount) {
                                            Log.i("QISCUS_CHAT", "Initialized");
                                            // The callback can run after the fragment was
                                            // detached, and then getResources throws. The try
                                            // keeps that from stopping the rest of the login.
                                            try {
                                                llProgress.setVisibility(View.GONE);
                                                bt_login.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                                                bt_login.setClickable(true);
                                            } catch (Exception e) {
                                                Log.d("LoginFragment", "Check fragment if not attached");
                                            }

                                            // Module flags are stored as the strings "0" and "1".
                                            // For example, a single element whose id_modul equals
                                            // Constant.Code.ModulDashboard turns DASHBOARD to "1".
                                            // An id that matches no constant in the chain sets
                                            // nothing there.
                                            String PREVENTIVE = "0", CORRECTIVE = "0", ASSET = "0", CHATGROUP = "0", GPSTRACKING = "0", UPDATEASSET = "0", DASHBOARD = "0", CABLE = "0", FINDING = "0";
                                            String ThreePL = "0", Reservation = "0", Approve = "0", Delivery = "0", Gr = "0", Stock = "0", Stocop = "0", ApStockOp = "0";
                                            for (int i = 0; i < array_modul.length(); i++) {
                                                try {
                                                    JSONObject objmodul = array_modul.getJSONObject(i);
                                                    String id_modul = objmodul.getString("id_modul");
                                                    Log.i("Modulnya", id_modul);
                                                    if (id_modul.equalsIgnoreCase(Constant.Code.ModulPreventiveMaintenance)) {
                                                        PREVENTIVE = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulCorrectiveMaintenance)) {
                                                        CORRECTIVE = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulAssetManagement)) {
                                                        ASSET = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulChatGroup)) {
                                                        CHATGROUP = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.FunctionGpsTracking)) {
                                                        GPSTRACKING = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.FunctionUpdateAsset)) {
                                                        UPDATEASSET = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulDashboard)) {
                                                        DASHBOARD = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulCableAndRoute)) {
                                                        CABLE = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulFinding)) {
                                                        FINDING = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.Modul3PL)) {
                                                        ThreePL = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulReservationMaterial)) {
                                                        Reservation = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulApproveReservation)) {
                                                        Approve = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulDelivery)) {
                                                        Delivery = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulGoodReceive)) {
                                                        Gr = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulStock)) {
                                                        Stock = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulStockOpname)) {
                                                        Stocop = "1";
                                                    } else if (id_modul.equalsIgnoreCase(Constant.Code.ModulApproveStockOpname)) {
                                                        ApStockOp = "1";
                                                    }
                                                    UPDATEASSET = "1";
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    try {
                                                        llProgress.setVisibility(View.GONE);
                                                        bt_login.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                                                        bt_login.setClickable(true);

                                                        Toast.makeText(getActivity(), getString(R.string.no_module), Toast.LENGTH_SHORT).show();
                                                    } catch (Exception e1) {
                                                        Log.d("LoginFragment", "Handle if fragment is attached");
                                                    }
                                                }
                                            }

                                            // Writes all profile, token, storage, supplier and
                                            // team fields in one call. Every value is a String, so
                                            // the argument order alone decides which value lands
                                            // in which session field.
                                            session.createLoginSession(user_id, user_name, user_email, user_role_id, final_job, final_expertise, user_region, user_nip, user_phone, user_mobile, user_address, user_image, final_timserpo_id, final_service_point_id, final_tim_serpo_name, final_tim_serpo_address, user_username, api_token, final_id_supplier, final_name_suppler, final_type, rolename, final_id_storage, final_storage_desc, final_storage_code, final_storage_type, timserpo_id_land, final_location_type, code_role);
                                            // The seventeen flags are passed in the order they
                                            // were declared, and setModul sees only their
                                            // positions.
                                            session.setModul(PREVENTIVE, CORRECTIVE, ASSET, CHATGROUP, GPSTRACKING, UPDATEASSET, DASHBOARD, CABLE, FINDING, ThreePL, Reservation, Approve, Delivery, Gr, Stock, Stocop, ApStockOp);

                                            // Registers the same user with QiscusRTC for calls,
                                            // using the username as the id and the same avatar URL
                                            // as the chat account.
                                            QiscusRTC.register(user_username, user_name, Constant.API.GETIMAGEPROFILE + user_image);
                                            QiscusRTC.setSession();

                                            // Checked again because the chat setup completes later
                                            // than the HTTP reply. The session is already saved
                                            // even if the screen is gone by then.
                                            if (getActivity() != null && LoginFragment.this.isAdded()) {
                                                Intent iSuccess = new Intent(getActivity(), HomeActivity.class);
                                                // CLEAR_TASK together with NEW_TASK removes the
                                                // login screen from the task, so pressing back in
                                                // HomeActivity does not return here.
                                                iSuccess.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivityForResult(iSuccess, 0);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            throwable.printStackTrace();
                                            try {
                                                llProgress.setVisibility(View.GONE);
                                                bt_login.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                                                bt_login.setClickable(true);

                                                Toast.makeText(getActivity(), getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                                Log.d("LoginFragment", "Handle if fragment not attached");
                                            }
                                        }
                                    });
                        } else {
                            // Reached when modul_access is empty, so the account is not logged in.
                            llProgress.setVisibility(View.GONE);
                            bt_login.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                            bt_login.setClickable(true);

                            Toast.makeText(getActivity(), getString(R.string.no_module), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        llProgress.setVisibility(View.GONE);
                        bt_login.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                        bt_login.setClickable(true);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseString);

                if (getActivity() != null && LoginFragment.this.isAdded()) {
                    llProgress.setVisibility(View.GONE);
                    bt_login.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                    bt_login.setClickable(true);

                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + errorResponse);

                if (getActivity() != null && LoginFragment.this.isAdded()) {
                    llProgress.setVisibility(View.GONE);
                    bt_login.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                    bt_login.setClickable(true);

                    if (statusCode == 401 && errorResponse != null) {
                        try {
                            // A 401 body without an error key throws here and falls back to the
                            // generic toast.
                            String error_code = errorResponse.getString("error");
                            System.out.println("error " + error_code);

                            Toast.makeText(getActivity(), error_code, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onresume");
        if (session.getRegisterId().equalsIgnoreCase("")) {
            getREGTRANSID();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // client stays null if no login was ever sent. Passing true lets a request that is still
        // running be interrupted as the fragment is destroyed.
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

}
