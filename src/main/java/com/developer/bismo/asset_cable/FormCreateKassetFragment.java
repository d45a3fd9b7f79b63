/*
 * Shows a form that ties an asset, given as code_asset in the arguments, to an input cable and an
 * output cable, then saves the link to the server as an insert or an update. Tapping either cable
 * opens SuperiorAssetFragment in the R.id.form container. The picked value comes back through the
 * shared GlobalVariable name_old_asset, and onResume writes it to the side recorded in
 * tipe_asset_cable. The toolbar send icon checks that both sides are filled, then calls
 * InsertUpdateKaset, which posts JSON with AsyncHttpClient and pops the back stack on success.
 * onDestroyView cancels any request still running.
 */
package com.developer.bismo.asset_cable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.asset.SuperiorAssetFragment;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class FormCreateKassetFragment extends Fragment {

    /**
     * Application object shared with the picker fragment; it carries the selected cable back
     * through name_old_asset.
     */
    private GlobalVariable gv;
    private SessionManager session;
    /**
     * Created anew for each submit and kept here so onDestroyView can cancel its requests.
     */
    private AsyncHttpClient client;

    /**
     * These toolbar views belong to the host activity, and this fragment changes their visibility,
     * image, size and click handler.
     */
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;

    /**
     * code_asset and tipe_input come from the arguments. An empty id_kasset stays empty on insert,
     * because it is only read from the arguments on update.
     */
    private String code_asset = "", tipe_input = "", id_kasset = "";
    /**
     * tipe_asset_cable is "input" or "output" depending on the picker opened last. The two cable
     * fields keep the chosen codes while the view is destroyed and recreated around the picker.
     */
    private String user_id = "", tipe_asset_cable = "", asset_cable_input = "", asset_cable_output = "";
    private String name_kasset = "";
    /**
     * Guards the update arguments so they load only once. onCreateView runs again each time the
     * form returns from a picker. Without this flag the argument values would overwrite a side
     * already changed by an earlier pick, for example input changed to A, then a return from the
     * output picker, which would set input back to the original.
     */
    private boolean update_args_loaded = false;

    @BindView(R.id.tv_input_cable_form_kasset)
    TextView tv_input_cable;

    @BindView(R.id.tv_output_cable_form_kasset)
    TextView tv_output_cable;

    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;

    private String TAG = FormCreateKassetFragment.class.getSimpleName();

    public FormCreateKassetFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must happen before any use of tv_input_cable, tv_output_cable or ll_progress
        // below.
        View view = inflater.inflate(R.layout.fragment_form_create_kasset, container, false);
        ButterKnife.bind(this,view);
        session          = new SessionManager(getActivity());
        // The cast requires the application class to be GlobalVariable.
        gv               = (GlobalVariable)getActivity().getApplicationContext();
        HashMap<String, String> user = session.getUserProfile();
        user_id          = user.get("user_id");
        System.out.println("user id "+user_id);
        // The casts require the host activity to be AssetCableActivity, which owns these toolbar
        // ids.
        iv_toolbar       = ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title         = ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
        searchView       = ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);

        iv_toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_send));

        // LayoutParams sizes are raw pixels: 60x60 when the isTablet resource is true, 40x40
        // otherwise.
        if (ViewUtils.isTablet(getActivity())) {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
        }else{
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        }

        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If arguments are present they must include tipe_input, because it is dereferenced
            // right below.
            code_asset      = bundle.getString("code_asset");
            tipe_input      = bundle.getString("tipe_input");

            System.out.println("code_asset "+code_asset);
            System.out.println("tipe_input"+tipe_input);

            if(tipe_input.equalsIgnoreCase("update") && !update_args_loaded){
                update_args_loaded    = true;
                id_kasset             = bundle.getString("id_kasset");
                asset_cable_input     = bundle.getString("code_asset_cable_left");
                asset_cable_output    = bundle.getString("code_asset_cable_right");
                name_kasset           = bundle.getString("name_kasset");

                tv_input_cable.setText(asset_cable_input);
                tv_output_cable.setText(asset_cable_output);
            }
        }

        // Records the side before navigating, so that onResume knows where to put the value the
        // picker returns.
        tv_input_cable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipe_asset_cable = "input";

                // Both pickers get the same arguments, so only tipe_asset_cable tells the input
                // side from the output side.
                Fragment fragment = new SuperiorAssetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tipe_asset", "asset_cable_kasset");
                bundle.putString("tipe_form_asset", "asset_cable_kasset");

                fragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // Replacing the form with a back stack entry lets Back return here, which rebuilds
                // this view and runs onResume.
                transaction.replace(R.id.form, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        tv_output_cable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipe_asset_cable = "output";

                Fragment fragment = new SuperiorAssetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tipe_asset", "asset_cable_kasset");
                bundle.putString("tipe_form_asset", "asset_cable_kasset");

                fragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.form, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Checks input before output, so only the first empty side is reported, and nothing is
        // sent until both have text.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_input_cable.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), getString(R.string.cable_input_check), Toast.LENGTH_SHORT).show();
                }else if(tv_output_cable.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), getString(R.string.cable_output_check), Toast.LENGTH_SHORT).show();
                }else{
                    // Sends the text currently shown in the two views, together with the update
                    // id, which stays empty on insert.
                    InsertUpdateKaset(tipe_input, id_kasset, code_asset, tv_input_cable.getText().toString(), tv_output_cable.getText().toString(), user_id);
                }
            }
        });

        return view;
    }

    /**
     * Shows progress, and grays and disables the send icon while the request runs. Each error path
     * below restores the icon; on success the fragment is popped instead.
     */
    private void InsertUpdateKaset(final String tipe_input, String id_kasset, String code_asset_sc, String code_asset_cable_left, String code_asset_cable_right, String user_id){
        ll_progress.setVisibility(View.VISIBLE);
        iv_toolbar.setColorFilter(getResources().getColor(R.color.gray_700));
        iv_toolbar.setClickable(false);

        String URL = "";
        // Only "insert", in any case, picks the insert endpoint; any other value, "update"
        // included, posts to the update endpoint.
        if(tipe_input.equalsIgnoreCase("insert")){
            URL = Constant.API.INSERT_DATA_KASSET;
        }else{
            URL  = Constant.API.UPDATE_DATA_KASSET;
        }

        Log.i(TAG +" URL", URL);
        client = new AsyncHttpClient();
        // The timeout is given in milliseconds, so 10000 means 10 seconds.
        client.setTimeout(10000);
        JSONObject jsonBody = new JSONObject();
        try {
            // id_kasset is sent only for updates. putOpt skips a null value, so a missing argument
            // string leaves its key out of the body.
            if(tipe_input.equalsIgnoreCase("update")){
                jsonBody.putOpt("id_kasset", id_kasset);
            }
            jsonBody.putOpt("code_asset_sc", code_asset_sc);
            jsonBody.putOpt("code_asset_cable_left", code_asset_cable_left);
            jsonBody.putOpt("code_asset_cable_right", code_asset_cable_right);
            jsonBody.putOpt("user_update", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
            iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
            iv_toolbar.setClickable(true);
            ll_progress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        Log.i("=== Input ===", String.valueOf(jsonBody));

        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonBody.toString());
        } catch (Exception e) {
            e.printStackTrace();
            iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
            iv_toolbar.setClickable(true);
            ll_progress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        System.out.println("=====entity==== "+entity);

        client.post(getActivity(), URL, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("Status code "+statusCode);
                System.out.println("response "+response);

                // The response can arrive after the fragment is detached, and getActivity,
                // resources or the fragment manager must not be touched then.
                if (getActivity() != null && isAdded()) {
                    try {
                        // The body must contain both "message" and "id_jointing_cable". If either
                        // is missing, a JSONException sends control to the error branch, which
                        // re-enables the icon.
                        String message = response.getString("message");
                        String id_jointing_cable = response.getString("id_jointing_cable");
                        System.out.println("id_jointing_cable "+id_jointing_cable);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        ll_progress.setVisibility(View.GONE);
                        getFragmentManager().popBackStack();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
                        iv_toolbar.setClickable(true);
                        ll_progress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("Status code "+statusCode);
                System.out.println("response "+responseString);
                if (getActivity() != null && isAdded()) {
                    iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
                    iv_toolbar.setClickable(true);
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("failure");
                System.out.println("Status code "+statusCode);
                System.out.println("response "+errorResponse);

                if (getActivity() != null && isAdded()) {
                    iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
                    iv_toolbar.setClickable(true);
                    ll_progress.setVisibility(View.GONE);
                    if (statusCode == 404){
                        try {
                            String message = errorResponse.getString("error");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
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

    /**
     * Runs on first display and on every return from a picker.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onresume");

        // Only a cable picked since that side's picker opened is taken; backing out of the picker
        // keeps the side as it was.
        if (gv.getName_old_asset() != null && !gv.getName_old_asset().equalsIgnoreCase("")) {
            if(tipe_asset_cable.equalsIgnoreCase("input")){
                asset_cable_input = gv.getName_old_asset();
            }else if(tipe_asset_cable.equalsIgnoreCase("output")){
                asset_cable_output = gv.getName_old_asset();
            }
            // Clearing the shared value keeps one pick from being applied again on a later resume.
            // A value found while tipe_asset_cable is still empty is cleared without being used.
            gv.setName_old_asset("");
        }

        // The rebuilt view starts with layout text, so both sides are written again from the
        // fields every time.
        tv_input_cable.setText(asset_cable_input);
        tv_output_cable.setText(asset_cable_output);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");
        System.out.println("client "+client);
        if (client != null){
            client.cancelAllRequests(true);
        }
    }

    private static class ViewUtils {
        /**
         * Reads the isTablet boolean resource, so the result follows the resource qualifiers that
         * match the current configuration.
         */
        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }
}
