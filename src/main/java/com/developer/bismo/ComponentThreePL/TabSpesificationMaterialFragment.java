/*
 * Lists the specification entries of the material selected in the shared application JSON.
 * onCreateView sets up a RecyclerView over a list that the fragment fills itself, reads
 * id_material, and starts the first load. GetDataSpesification POSTs the id with a bearer token
 * and either appends one Spesification per array element or shows the error panel with a message.
 * The refreshlayout flag records whether the swipe spinner or the progress panel is showing, and
 * each completion path clears whichever one that is. Swipe-to-refresh cancels pending requests,
 * empties the list and reloads, and onDestroyView cancels whatever is still running.
 */
package com.developer.bismo.ComponentThreePL;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.SpesificationAdapter;
import com.developer.bismo.entity.Spesification;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list, adapter and flag live only as long as this fragment instance; each onCreateView builds
 * them anew.
 */
public class TabSpesificationMaterialFragment extends Fragment {

    @BindView(R.id.recycle_list) RecyclerView recyclerView;
    @BindView(R.id.ll_error)LinearLayout ll_error;
    @BindView(R.id.ll_progress)LinearLayout ll_progress;
    @BindView(R.id.tv_error)TextView tv_error;
    @BindView(R.id.fab)FloatingActionButton fab;
    @BindView(R.id.swipe_refresh)SwipeRefreshLayout swipe_refresh;

    private SpesificationAdapter mAdapter;
    /**
     * Filled only by the success handler and emptied only by the refresh listener; the adapter is
     * told of changes after each edit.
     */
    private List<Spesification> spesificationList;
    private static String TAG = ListComponentFragment.class.getSimpleName();
    /**
     * True while a swipe-started load runs; each completion path resets it to false and stops the
     * spinner. While false, the centred progress panel is the loading indicator instead.
     */
    private boolean refreshlayout = false;
    /**
     * Replaced by a new client on every load; the latest one is kept so refresh and onDestroyView
     * can cancel its requests.
     */
    private AsyncHttpClient client;
    private GlobalVariable gv;
    private SessionManager session;
    /**
     * Stays empty if the shared JSON lacks id_material, and that empty id is then what gets sent.
     */
    private String id_material = "";
    private Animation slideUpAnimation;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_with_swipe, container,false);
        ButterKnife.bind(this, view);

        // The session supplies the api_token used in the Authorization header of every request.
        session = new SessionManager(getActivity());
        gv = (GlobalVariable) getActivity().getApplicationContext();

        //hide fab floating button
        fab.setVisibility(View.GONE);

        spesificationList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter is given this fragment's list, and later additions and clears are followed
        // by notify calls.
        mAdapter = new SpesificationAdapter(getActivity(), spesificationList);
        recyclerView.setAdapter(mAdapter);

        System.out.println("data material detail" + gv.getObj_data_material());

        try {
            // A missing key only prints the exception; loading still proceeds below with the
            // default id.
            id_material = gv.getObj_data_material().getString("id_material");
            } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs on every view creation, so coming back to this tab always fetches again.
        GetDataSpesification(id_material);


        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling first keeps a slower earlier response from adding its rows to the
                // list cleared below.
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                // The progress and error panels are hidden because the swipe spinner becomes the
                // only indicator for this load.
                ll_progress.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);
                swipe_refresh.setRefreshing(true);
                // Set before the fetch so the completion handlers stop the spinner rather than the
                // progress panel.
                refreshlayout = true;
                // Clearing and then calling notifyDataSetChanged empties the screen while the new
                // data loads.
                spesificationList.clear();
                slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                slideUpAnimation.setDuration(700);
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(slideUpAnimation);

                GetDataSpesification(id_material);
            }
        });

        return view;
    }


    /**
     * Sends {"id_material": id} as JSON with the session token and handles each outcome. Each
     * outcome ends one loading indicator: success with rows, an empty array, a row parse error, or
     * either failure form.
     */
    private void GetDataSpesification(String id_material){

        // A swipe load already shows the spinner, so the progress panel is only shown for a
        // non-swipe load.
        if(!refreshlayout){
            ll_progress.setVisibility(View.VISIBLE);
        }

        String URL_POST = Constant.API.GET_DATA_SPEC_MATERIAL;
        Log.i(TAG+" URL_POST ", URL_POST);

        //create client and json parameter
        client = new AsyncHttpClient();
        // Ten-second timeout in milliseconds; slower replies go to onFailure.
        client.setTimeout(10000);
        JSONObject mJsonObject = new JSONObject();

        try{
            // putOpt leaves the key out when the value is null; a non-null id, empty included, is
            // always put.
            mJsonObject.putOpt("id_material",id_material);
        }catch (JSONException ex){
            ex.printStackTrace();

            if(refreshlayout){
                refreshlayout = false;
                swipe_refresh.setRefreshing(false);
            }else{
                ll_progress.setVisibility(View.GONE);
            }

            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));

        }

        System.out.println(TAG + " input " + mJsonObject.toString());

        StringEntity params = null;
        try{
            params = new StringEntity(mJsonObject.toString());
        }catch (Exception ex){
            ex.printStackTrace();

            if(refreshlayout){
                refreshlayout = false;
                swipe_refresh.setRefreshing(false);
            }else{
                ll_progress.setVisibility(View.GONE);
            }

            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
        }

        //set header
        client.addHeader("Authorization", "Bearer " + session.getUserProfile().get("api_token"));

        // Which handler runs depends on the body: a JSON array goes to onSuccess, a JSON object
        // error goes to the JSONObject onFailure, and a non-JSON error body goes to the String
        // onFailure.
        client.post(getActivity(), URL_POST, params, "application/json", new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                // Replies can arrive after the fragment is detached; getString and the bound views
                // need it attached, so late replies are ignored.
                if(getActivity() != null && isAdded()){

                    // An empty array is a normal reply but shows the empty-data message in the
                    // error panel.
                    if(response.length() == 0){
                        if(refreshlayout){
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        }else{
                            ll_progress.setVisibility(View.GONE);
                        }
                        ll_error.setVisibility(View.VISIBLE);

                        tv_error.setText(getString(R.string.empty_data));

                    }else{

                        try{
                            String id,value, key_parameter;
                            //looping data spesification json
                            for (int i=0; i<response.length(); i++){
                                JSONObject jsonObj = response.getJSONObject(i);

                                // Each element needs id, value and key_parameter as keys. If the
                                // second of three elements lacks value, the first row stays in the
                                // list and the error panel is shown as well.
                                id = jsonObj.getString("id");
                                value = jsonObj.getString("value");
                                key_parameter = jsonObj.getString("key_parameter");

                                spesificationList.add(new Spesification(id,value,key_parameter));
                                mAdapter.notifyItemInserted(spesificationList.size());
                                mAdapter.notifyDataSetChanged();
                            }

                            // Loading ends only after all elements are added, so the spinner or
                            // progress panel stays up during the loop.
                            if(refreshlayout){
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            }else if(refreshlayout){
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            }else{
                                ll_progress.setVisibility(View.GONE);
                            }

                        }catch (JSONException ex){
                            ex.printStackTrace();

                            if(refreshlayout){
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            }else{
                                ll_progress.setVisibility(View.GONE);
                            }

                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));

                        }



                    }


                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseString);
                // Same detached-fragment guard as onSuccess, for replies whose error body is plain
                // text.
                if(getActivity() != null && isAdded()){


                    // A text error body always shows the generic server-error message.
                    if(refreshlayout){
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    }else{
                        ll_progress.setVisibility(View.GONE);
                    }

                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                FragmentActivity activity = getActivity();

                // The activity is read once so the same reference is both checked and implied for
                // the view updates below.
                if(isAdded() && activity != null){

                    // Only a 404 with a JSON body shows the server's own error text; any other
                    // status gets the generic message.
                    if(statusCode == 404 && response != null){



                        if(refreshlayout){
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        }else{
                            ll_progress.setVisibility(View.GONE);
                        }


                        try{
                            // A 404 body without an error key falls to the catch and shows the
                            // generic message.
                            String error  =  response.getString("error");
                            System.out.println("error " + error);

                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(error);

                        }catch (JSONException ex){
                            ex.printStackTrace();

                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }

                    }else{
                        // Covers non-404 statuses and null JSON bodies; both show the generic
                        // message.
                        if(refreshlayout){
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        }else{
                            ll_progress.setVisibility(View.GONE);
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }

            }

        });
    }


    /**
     * Cancels the running request when the view goes away; the isAdded checks in the handlers
     * cover replies that still arrive.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");

        if (client!=null) {
            client.cancelAllRequests(true);
        }

    }


}
