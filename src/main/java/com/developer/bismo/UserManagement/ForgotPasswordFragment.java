/*
 * Sends a password-reset request for an email address. The button handler checks that the field is
 * non-empty and passes isEmailValid, then SendEmail posts the email as JSON and shows a progress
 * bar until a callback answers. On success it shows a fixed confirmation and restarts at the login
 * screen in a fresh task. Failures hide the progress bar and show either the server's own error
 * (status 401) or a generic one, and every callback returns early once the fragment is detached.
 */
package com.developer.bismo.UserManagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.utility.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment {
    private static String TAG = "ForgotPasswordFragment";
    /**
     * A new client is stored here on each SendEmail call, so every click that passes the checks
     * starts its own request.
     */
    AsyncHttpClient client;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgotpassword, container, false);
        ButterKnife.bind(this, view);

        bt_reset_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first so the two cases get different toasts: "" shows the
                // email-required message, while "abc" shows the format message.
                if (!et_email.getText().toString().equalsIgnoreCase("")){
                    if (isEmailValid(et_email.getText().toString())) {
                       SendEmail(et_email.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.format_email_check), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.email_check), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    //check email is valid or not
    private boolean isEmailValid(String email) {
        String EMAIL_STRING = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        return Pattern.compile(EMAIL_STRING,Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    private void SendEmail(String email) {
        llProgress.setVisibility(View.VISIBLE);
        //setup RestWebApi url
        String URL = Constant.API.FORGOTPASSWORD;
        System.out.println(TAG +" URL "+URL);
        client = new AsyncHttpClient();
        // The timeout is in milliseconds, so this waits ten seconds before reporting a failure.
        client.setTimeout(10000);

        //input json
        JSONObject json_input = new JSONObject();
        try {
            json_input.putOpt("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
            llProgress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        System.out.println(TAG +" input " + json_input.toString());
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json_input.toString());
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            llProgress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        //request post
        client.post(getActivity(), URL, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                // Returns when the fragment was detached during the request, because getString,
                // the toasts' context and starting an activity all need an attached fragment.
                if (getActivity() == null || !isAdded())
                    return;
                try {
                    // The "message" value is only logged. When it is missing, the generic error
                    // toast appears, and execution still falls through to the confirmation toast
                    // and the login redirect below.
                    String message = response.getString("message");
                    System.out.println(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                    llProgress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
                llProgress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.send_email), Toast.LENGTH_SHORT).show();

                //go to login page
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK empties the current task, so the login screen
                // becomes the only activity and Back cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseString);
                if (getActivity() == null || !isAdded())
                    return;

                llProgress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + errorResponse);
                if (getActivity() == null || !isAdded())
                    return;
                // Only a 401 that carries a JSON body shows the server's "error" text. A 401 with
                // no body, or any other status such as 500, gets the generic message.
                if (statusCode == 401 && errorResponse != null) {
                    try {
                        String error = errorResponse.getString("error");
                        System.out.println("error " + error);
                        llProgress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        llProgress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    llProgress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before it runs.
     */
    @BindView(R.id.et_email_forgot_pass)
    EditText et_email;
    @BindView(R.id.bt_reset_pass_forgot_pass)
    Button bt_reset_pass;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
