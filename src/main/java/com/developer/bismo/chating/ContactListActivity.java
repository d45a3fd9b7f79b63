package com.developer.bismo.chating;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.ContactListAdapter;
import com.developer.bismo.entity.Contact;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the members of the current chat room, leaving out the signed-in user. Supports swipe to
 * reload.
 */
public class ContactListActivity extends AppCompatActivity{
    private static String TAG = ContactListActivity.class.getSimpleName();
    @BindView(R.id.toolbar_contactlist)
    Toolbar toolbar_contactlist;
    @BindView(R.id.recycle_contactlist)
    RecyclerView recycle_contactlist;
    @BindView(R.id.swipe_contactlist)
    SwipeRefreshLayout swipe_contactlist;
    @BindView(R.id.ll_error_contactlist)
    LinearLayout ll_error;
    @BindView(R.id.tv_error_contactlist)
    TextView tv_error;

    private GlobalVariable gv;
    private SessionManager session;
    private AsyncHttpClient client;
    private ProgressDialog progressDialog;
    private ContactListAdapter mAdapter;
    private List<Contact> contactList;
    private Contact contact;
    private Animation aup;
    /**
     * Tells which indicator is active: true means the swipe spinner, false the progress dialog.
     * Every completion path clears it and stops the matching indicator.
     */
    private boolean refreshlayout = false;
    private String room_id = "", email_user = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactlist);
        ButterKnife.bind(this);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        setSupportActionBar(toolbar_contactlist);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.list_member));
        session=new SessionManager(getApplicationContext());
        gv=(GlobalVariable) getApplicationContext();
        HashMap<String, String> userDetails = session.getUserProfile();
        email_user = userDetails.get("email_user");
        // The room id is sent as text, so the numeric id is turned into a string.
        room_id  = String.valueOf(gv.getRoomId());
        Log.i("room_id",room_id);
        Log.i("email_user",email_user);

        contactList=new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycle_contactlist.setLayoutManager(mLayoutManager);
        recycle_contactlist.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ContactListAdapter(this, contactList);
        recycle_contactlist.setAdapter(mAdapter);
        GetDataMemberQiscuss(room_id,email_user);
        swipe_contactlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ll_error.setVisibility(View.GONE);
                // The dialog was made by the first load, which ran with the flag false, so it
                // exists here.
                progressDialog.dismiss();
                swipe_contactlist.setRefreshing(true);
                refreshlayout = true;
                // The list is emptied before reloading, so results are not appended twice.
                contactList.clear();
                aup = AnimationUtils.loadAnimation(ContactListActivity.this, R.anim.slide_in_up);
                aup.setDuration(700);
                recycle_contactlist.startAnimation(aup);
                mAdapter.notifyDataSetChanged();
                GetDataMemberQiscuss(room_id,email_user);
            }
        });
    }

    /**
     * Posts the room id and user email to the member endpoint and fills contactList from the
     * reply. The dialog is shown only on first load; a refresh uses the swipe spinner.
     */
    private void GetDataMemberQiscuss(String room_id, String email_user){
        if(!refreshlayout) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
        }
        String url = Constant.API.GetDataMemberQiscuss;
        Log.i(TAG + " URL_POST",url);
        // A new client is made on each call, so onDestroy() cancels only the requests of the
        // latest one.
        client = new AsyncHttpClient();
        // Timeout in milliseconds: 10000 is 10 seconds.
        client.setTimeout(10000);
        client.addHeader("QISCUS_SDK_SECRET",Constant.API.QiscussSecret);

        // Body shape: {"room_id":["<room id>"],"user_email":"<email>","show_participants":true}.
        // The room id goes in as a one-element array.
        JSONObject input = new JSONObject();
        try {
            JSONArray myJsArray = new JSONArray();
            myJsArray.put(0,room_id);
            input.putOpt("room_id", myJsArray);
            input.putOpt("user_email",email_user);
            input.putOpt("show_participants",true);
        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
        }
        System.out.println("input "+input.toString());
        StringEntity entity = null;
        try {
            entity = new StringEntity(input.toString());
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
        }
        client.post(ContactListActivity.this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code "+statusCode);
                System.out.println("response "+response);
                // An empty JSON object counts as no data rather than a server error.
                if (response.length() == 0){
                    if(refreshlayout){
                        refreshlayout = false;
                        swipe_contactlist.setRefreshing(false);
                    } else {
                        progressDialog.dismiss();
                    }
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.empty_data));
                } else {
                    try {
                        // Expects results.rooms_info[].participants[]; any missing key lands in
                        // the catch below as a server error.
                        JSONObject jsonObject = response.getJSONObject("results");
                        System.out.println("result "+jsonObject);
                        JSONArray rooms_info = jsonObject.getJSONArray("rooms_info");
                        System.out.println("room info "+rooms_info);
                        for (int i = 0; i < rooms_info.length(); i++){
                            // Only the first room in rooms_info is read; the others are ignored.
                            if(i==0){
                                JSONObject objects = rooms_info.getJSONObject(i);
                                System.out.println("object "+objects);
                                String room_avatar_url = objects.getString("room_avatar_url");
                                String room_id_str = objects.getString("room_id_str");
                                String room_name = objects.getString("room_name");
                                JSONArray participants = objects.getJSONArray("participants");
                                System.out.println("array participant "+participants);
                                for (int j = 0 ; j < participants.length(); j++){
                                    JSONObject detail_participant = participants.getJSONObject(j);
                                    String image_user = detail_participant.getString("avatar_url");
                                    // This local shadows the field, so the check below names the
                                    // field through ContactListActivity.this.
                                    String email_user = detail_participant.getString("email");
                                    String name_user = detail_participant.getString("username");
                                    System.out.println(TAG+" image_user "+image_user);
                                    Log.i(TAG+" email_user",email_user);
                                    Log.i(TAG+" name_user",name_user);
                                    // skip the signed-in user
                                    if(!email_user.equalsIgnoreCase(ContactListActivity.this.email_user)){
                                        contact =  new Contact(name_user,email_user, image_user);
                                        contactList.add(contact);
                                        mAdapter.notifyItemInserted(contactList.size());
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        // Stops whichever indicator this load started.
                        if(refreshlayout){
                            refreshlayout = false;
                            swipe_contactlist.setRefreshing(false);
                        } else if(refreshlayout){
                            refreshlayout = false;
                            swipe_contactlist.setRefreshing(false);
                        } else {
                            progressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(refreshlayout){
                            refreshlayout = false;
                            swipe_contactlist.setRefreshing(false);
                        } else {
                            progressDialog.dismiss();
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code "+statusCode);
                System.out.println("response "+responseString);
                if(refreshlayout){
                    refreshlayout = false;
                    swipe_contactlist.setRefreshing(false);
                } else {
                    progressDialog.dismiss();
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("failure");
                System.out.println("status code "+statusCode);
                System.out.println("response "+errorResponse);
                if(refreshlayout){
                    refreshlayout = false;
                    swipe_contactlist.setRefreshing(false);
                } else {
                    progressDialog.dismiss();
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("destroy view");
        if (client != null){
            // true lets requests still running be interrupted.
            client.cancelAllRequests(true);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
