/*
 * Lets a signed-in user set a new password from the settings screen. A click checks the two
 * password fields, reads the user id from the stored session and passes both to
 * PostChangePassword, which posts them as JSON and reports the outcome with toasts. While a
 * request is in flight, the progress bar shows and the button is unclickable and grey. Each
 * response callback first checks that the fragment is still attached, then restores the red button
 * and hides the progress bar.
 */
package com.developer.bismo.UserManagement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment {
    /**
     * Created in onCreateView and read on each click to fetch the current user's id.
     */
    private SessionManager session;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changepassword, container, false);
        ButterKnife.bind(this,view);

        // This assumes the host is SettingActivity, whose shared toolbar is retitled for this
        // screen; any other host throws a ClassCastException.
        Toolbar toolbar = ( (SettingActivity) getActivity()).findViewById(R.id.toolbar_setting);
        toolbar.setTitle(getString(R.string.change_pass));

        session = new SessionManager(getActivity());

        bt_changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a truly empty field is rejected, so three spaces pass and are sent as the
                // password. The confirm comparison that follows is case-sensitive, so "Abc"
                // against "abc" shows the mismatch toast.
                if (et_newpass.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), getString(R.string.password_check), Toast.LENGTH_SHORT).show();
                } else if (!et_confirmpass.getText().toString().equals(et_newpass.getText().toString())){
                    Toast.makeText(getActivity(), getString(R.string.password_check_not_same), Toast.LENGTH_SHORT).show();
                } else {
                    //post pass
                    String user_id = session.getUserProfile().get("user_id");
                    Log.i("userId", user_id);
                    PostChangePassword(user_id, et_newpass.getText().toString());
                }
            }
        });

        return view;
    }

    /**
     * Builds a JSON body with "user_id" and "password" and posts it to the change-password
     * endpoint. The result arrives later on the handler callbacks, which end the busy state
     * started here.
     */
    private void PostChangePassword(String user_id, String pass) {
        llProgress.setVisibility(View.VISIBLE);
        // Disabling clicks stops a second request while one is running; each callback below makes
        // the button clickable again.
        bt_changepass.setClickable(false);
        bt_changepass.setBackgroundColor(getResources().getColor(R.color.gray_700));

        AsyncHttpClient client;
        String URL_POST = Constant.API.POSTCHANGEPASS;
        Log.i("FULL_URL_POST", URL_POST);
        client = new AsyncHttpClient();
        // The timeout is in milliseconds, so the request gives up after ten seconds and is
        // reported as a failure.
        client.setTimeout(10000);

        //input post
        JSONObject input_post = new JSONObject();
        try {
            // putOpt skips a null value instead of storing it, so a missing session id gives a
            // body with no user_id key.
            input_post.putOpt("user_id", user_id);
            input_post.putOpt("password", pass);
        } catch (JSONException e) {
            llProgress.setVisibility(View.GONE);
            bt_changepass.setClickable(true);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        Log.i("=== Input ===", "user_id " + user_id);
        StringEntity stringEntity = null;
        try {
            // The body is the JSON text as a plain string entity; the "application/json" content
            // type is passed separately to client.post.
            stringEntity = new StringEntity(input_post.toString());
        } catch (Exception error) {
            llProgress.setVisibility(View.GONE);
            bt_changepass.setClickable(true);
            bt_changepass.setBackgroundColor(getResources().getColor(R.color.red));
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }
        System.out.println("=====entity==== "+stringEntity);
        client.post(getActivity(), URL_POST, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("statuscode "+statusCode);
                System.out.println("response "+response);
                System.out.println("success");

                // Callbacks can arrive after the user has left the screen. When the fragment is
                // detached, getString and getResources would throw, so the handler returns without
                // touching the UI.
                if (getActivity() == null || !isAdded())
                    return;

                llProgress.setVisibility(View.GONE);
                bt_changepass.setClickable(true);
                // Red is the button's idle colour, replacing the grey set while the request was
                // running.
                bt_changepass.setBackgroundColor(getResources().getColor(R.color.red));

                try {
                    // A success body without "message" lands in the catch and shows the generic
                    // server error, and both fields stay filled.
                    String message = response.getString("message");
                    System.out.println("message "+message);
                    Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    et_confirmpass.setText("");
                    et_newpass.setText("");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("statuscode "+statusCode);
                System.out.println("response "+responseString);
                System.out.println("failed");

                if (getActivity() == null || !isAdded())
                    return;

                llProgress.setVisibility(View.GONE);
                bt_changepass.setClickable(true);
                bt_changepass.setBackgroundColor(getResources().getColor(R.color.red));
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("statuscode "+statusCode);
                System.out.println("response "+errorResponse);
                System.out.println("failed");

                if (getActivity() == null || !isAdded())
                    return;

                llProgress.setVisibility(View.GONE);
                bt_changepass.setClickable(true);
                bt_changepass.setBackgroundColor(getResources().getColor(R.color.red));

                try {
                    if (statusCode == 404){
                        String error = errorResponse.getString("error");
                        Log.i("error", error);
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null until then, so no
     * code may touch them earlier.
     */
    @BindView(R.id.ti_newpassword_changepass)
    TextInputLayout ti_newpass;
    @BindView(R.id.ti_confirmpassword_changepass)
    TextInputLayout ti_confirmpass;
    @BindView(R.id.et_newpassword_changepass)
    ShowHidePasswordEditText et_newpass;
    @BindView(R.id.et_confirmpassword_changepass)
    ShowHidePasswordEditText et_confirmpass;
    @BindView(R.id.ll_root_view_changepass)
    LinearLayout root_view;
    @BindView(R.id.bt_changepass)
    Button bt_changepass;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
