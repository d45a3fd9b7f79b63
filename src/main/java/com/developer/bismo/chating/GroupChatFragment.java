/*
 * Shows the user's group chat rooms in a swipe-refreshable list and opens the Qiscus chat screen
 * for a tapped room. Loading takes two chained HTTP calls: getRoomId fetches room records from the
 * backend and keeps those with a usable room id in groupChatFilterList. GetDataGroupChat then
 * posts those ids with the user's email and joins each returned room with its backend record into
 * groupChatList, which the adapter renders. The refreshlayout flag tells each finishing callback
 * whether to stop the swipe spinner or hide the progress panel. The client field always holds the
 * newest HTTP client, so a reload or onDestroyView cancels its requests.
 */
package com.developer.bismo.chating;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.GroupListChatAdapter;
import com.developer.bismo.entity.GroupChat;
import com.developer.bismo.entity.GroupChatFilter;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiscus.sdk.Qiscus;
import com.qiscus.sdk.data.remote.QiscusApi;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds both lists, the adapter and the HTTP client as instance state shared by the view setup,
 * the two request methods and their callbacks, all of which run on the UI thread.
 */
public class GroupChatFragment extends Fragment {

    /**
     * Used as a prefix for the Log tags that record request URLs.
     */
    private static String TAG = "GroupChatFragment";
    /**
     * Replaced by each request method; getRoomId cancels the previous client's requests before
     * replacing it, and onDestroyView cancels whichever client is current.
     */
    private AsyncHttpClient client;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * reassigned; click positions index into it.
     */
    private List<GroupChat> groupChatList;
    /**
     * Backend records whose room id is non-empty, kept between the two calls so the room info
     * returned later can be matched back by group id.
     */
    private List<GroupChatFilter> groupChatFilterList;
    private SessionManager session;
    /**
     * Read from the session in onCreateView and sent in the second request's body.
     */
    private String user_email = "";
    private String password_chat = "CHAT_PASSWORD";
    private GlobalVariable gv;
    /**
     * Saved in onAttach and used to build the chat intent inside the room lookup's map step.
     */
    private Context context;
    /**
     * Rebuilt on each successful first call; holds only the room ids that passed the filter,
     * packed without gaps.
     */
    private JSONArray array_room_id;
    private GroupListChatAdapter mAdapter;
    /**
     * True from the start of a swipe refresh until a callback finishes the load; it picks which
     * loading indicator the callback clears, and it is reset to false whenever it is used.
     */
    private boolean refreshlayout = false;
    /**
     * Reloaded on each refresh so the list slides in again when it is repopulated.
     */
    private Animation aup;
    /**
     * Scratch holders reused for each row built while parsing; nothing reads them after the row is
     * added.
     */
    private GroupChat groupChat;
    private GroupChatFilter groupChatFilter;

    /**
     * These views are injected by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.recycle_group_chat)
    RecyclerView recycle_groupchat;
    @BindView(R.id.swipe_group_chat)
    SwipeRefreshLayout swipe_groupchat;
    /**
     * Error panel, shown with tv_error's text on empty data or any failure, and hidden again when
     * a refresh starts.
     */
    @BindView(R.id.ll_error_group_chat)
    LinearLayout ll_error;
    @BindView(R.id.tv_error_group_chat)
    TextView tv_error;

    /**
     * Inflates the layout, wires the list, adapter, refresh and click handling, and starts the
     * first load; the adapter must wrap groupChatList before getRoomId runs so the results reach
     * the screen.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_groupchat, container, false);
        // Must run before any bound view is touched, since the views below are used immediately.
        ButterKnife.bind(this, rootview);
        session = new SessionManager(getActivity());
        // The application object is expected to be GlobalVariable; it is where the tapped room id
        // is stored.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // get user email from session
        user_email = session.getUserProfile().get("email_user");
        // Created before the adapter because the adapter keeps a reference to this exact list.
        groupChatList = new ArrayList<>();
        groupChatFilterList = new ArrayList<>();

        // recycle list group chat
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_groupchat.setLayoutManager(mLayoutManager);
        recycle_groupchat.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycle_groupchat.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares groupChatList, so later add and clear calls plus notify are enough to
        // update the rows.
        mAdapter = new GroupListChatAdapter(getActivity(), groupChatList);
        recycle_groupchat.setAdapter(mAdapter);

        // get data room list
        getRoomId();

        // set refresh layout
        swipe_groupchat.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stands in for the progress panel during a refresh, so the
                // panel and any old error are hidden here.
                ll_error.setVisibility(View.GONE);
                llProgress.setVisibility(View.GONE);
                swipe_groupchat.setRefreshing(true);
                // Set before getRoomId so it skips showing the panel and so the callbacks stop the
                // spinner instead of hiding the panel.
                refreshlayout = true;
                // Both lists are emptied before reloading; without this every refresh would append
                // a second copy of each room.
                groupChatList.clear();
                groupChatFilterList.clear();
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                recycle_groupchat.startAnimation(aup);
                // Tells the adapter right away that its rows are gone, so it does not keep drawing
                // items that were removed from the shared list.
                mAdapter.notifyDataSetChanged();
                // get data room list
                getRoomId();
            }
        });

        // add list click listener
        recycle_groupchat.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycle_groupchat, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // getChildAdapterPosition can give -1 for a child without an adapter position, and
                // a refresh can empty the list under a visible row, so out-of-range taps are
                // ignored.
                if (position < 0 || position >= groupChatList.size()) {
                    return;
                }
                // The stored group id is a string; Integer.valueOf throws NumberFormatException if
                // it is not a plain integer.
                int chatRoomId = Integer.valueOf(groupChatList.get(position).getGroup_id());
                // call group chat room api
                llProgress.setVisibility(View.VISIBLE);
                // Records the chosen room id in the application-wide GlobalVariable before the
                // room is fetched.
                gv.setRoomId(chatRoomId);
                System.out.println("group chat id " + String.valueOf(chatRoomId));
                // The room request runs on the io scheduler and the result is observed on the main
                // thread, so the map step that builds the intent from context and the subscriber
                // that starts it both run on the UI thread.
                QiscusApi.getInstance().getChatRoom(chatRoomId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(room -> CustomChatActivity.generateIntent(context, room)) // function
                        .subscribe(chatIntent -> { // destination
                            // The response can arrive after the fragment was detached; the check
                            // avoids calling startActivity or touching views then.
                            if (getActivity() != null && isAdded()) {
                                // The send and attachment icons are set on the global Qiscus chat
                                // config just before the chat screen opens, so that screen uses
                                // them.
                                setupCustomChatConfig();
                                // close loader progress
                                llProgress.setVisibility(View.GONE);
                                startActivity(chatIntent); // next page
                            }
                        }, throwable -> {
                            // Failures are split into three cases: an HTTP error status (its body
                            // is logged and a not-registered message is shown), a network
                            // IOException, and anything else, both of which show the
                            // cannot-connect message.
                            if (throwable instanceof HttpException) { // Erroring because of server response
                                HttpException e = (HttpException) throwable;
                                try {
                                    if (getActivity() != null && isAdded()) {
                                        // close loader progress
                                        llProgress.setVisibility(View.GONE);
                                        // Reading the error body can itself throw IOException,
                                        // which the catch below reports as a connection problem.
                                        String errorMessage = e.response().errorBody().string();
                                        Log.i("error message", errorMessage);
                                        Toast.makeText(getActivity(), getString(R.string.not_register_groupchat), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (IOException ex) {
                                    if (getActivity() != null && isAdded()) {
                                        // close loader progress
                                        llProgress.setVisibility(View.GONE);
                                        ex.printStackTrace();
                                        Toast.makeText(getActivity(), getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (throwable instanceof IOException) { // Erroring because of network
                                if (getActivity() != null && isAdded()) {
                                    System.out.println("Can not connect to qiscus server!");
                                    // close loader progress
                                    llProgress.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT).show();
                                }
                            } else { // Erroring because of something else
                                // This last branch clears the panel and shows the same
                                // cannot-connect message as the network case.
                                if (getActivity() != null & isAdded()) {
                                    System.out.println("Unexpected error!");
                                    // close loader progress
                                    llProgress.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }

            // Long presses are delivered by RecyclerTouchListener but ignored on this screen.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return rootview;
    }

    /**
     * Changes the shared Qiscus chat config, so the icons also apply to chat screens opened later.
     */
    private void setupCustomChatConfig() {
        Qiscus.getChatConfig()
                .setSendButtonIcon(R.drawable.ic_qiscus_send_on)
                .setShowAttachmentPanelIcon(R.drawable.ic_qiscus_send_off);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /*Call API*/
    public void getRoomId() {
        // show loader progress
        if (refreshlayout == false) {
            // On a first load the progress panel is shown; during a swipe refresh the spinner is
            // already visible, so the panel stays hidden.
            llProgress.setVisibility(View.VISIBLE);
        }
        String URL = Constant.API.GETROOMID;
        Log.i(TAG + " URL_GET", URL);
        // A refresh started while a load is still running cancels the older requests, so two
        // responses cannot both fill the lists.
        if (client != null) {
            client.cancelAllRequests(true);
        }
        // A new client per load with a 10 * 1000 ms, that is 10 second, timeout.
        client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);
        // Fetches the room records; the callbacks below update views directly and first check that
        // the fragment is still added.
        client.get(getActivity(), URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                if (getActivity() != null && isAdded()) {
                    // An empty array ends the load with the empty-data message, and the second
                    // request is never made.
                    if (response.length() == 0) {
                        if (refreshlayout == true) {
                            refreshlayout = false;
                            swipe_groupchat.setRefreshing(false);
                        } else {
                            // close loader progress
                            llProgress.setVisibility(View.GONE);
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.empty_data));
                    } else {
                        try {
                            array_room_id = new JSONArray();
                            String no_incident = "";
                            String room_id = "";
                            String no_ar = "";
                            String no_wo = "";
                            String desc_incident = "";
                            int range = 0;
                            // Each record must have all five keys; a missing key makes getString
                            // throw and sends the whole parse to the catch with the server-error
                            // message.
                            for (int i = 0; i < response.length(); i++) {
                                // Parsing json
                                JSONObject object = response.getJSONObject(i);
                                // org.json's getString turns a JSON null into the text "null",
                                // which is why that text is filtered out below.
                                room_id = object.getString("room_id");
                                no_incident = object.getString("prob_id");
                                no_ar = object.getString("ar_id");
                                no_wo = object.getString("code_wo");
                                desc_incident = object.getString("prob_description");
                                // Only records with a real room id are kept and then sent to
                                // GetDataGroupChat, even if none pass; for records whose ids are
                                // "10", null and "12", the filter list and id array both end with
                                // "10" and "12".
                                if (room_id != null && !room_id.equalsIgnoreCase("") && !room_id.equalsIgnoreCase("null")) {
                                    // display to debug
                                    System.out.println("room_id " + room_id);
                                    System.out.println("no_incident " + no_incident);
                                    System.out.println("no_ar " + no_ar);
                                    // set to array list
                                    groupChatFilter = new GroupChatFilter(room_id, no_incident, no_ar, no_wo, desc_incident);
                                    groupChatFilterList.add(groupChatFilter);
                                    // set room_id to list name room_id
                                    array_room_id.put(range, room_id);
                                    // set range index
                                    range++;
                                }
                            }
                            // debug
                            System.out.println("array_room_id " + String.valueOf(array_room_id));
                            // get data qiscuss group chat
                            GetDataGroupChat(array_room_id, user_email);
                        } catch (JSONException e) {
                            // A parse error clears whichever indicator is active and shows the
                            // server-error message instead of a partial list.
                            e.printStackTrace();
                            if (refreshlayout == true) {
                                refreshlayout = false;
                                swipe_groupchat.setRefreshing(false);
                            } else {
                                // close loader progress
                                llProgress.setVisibility(View.GONE);
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + res);
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout == true) {
                        refreshlayout = false;
                        swipe_groupchat.setRefreshing(false);
                    } else {
                        // close loader progress
                        llProgress.setVisibility(View.GONE);
                    }
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject obj) {
                super.onFailure(statusCode, headers, e, obj);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + obj);
                if (getActivity() != null && isAdded()) {
                    // A 401 with a body shows the server's own "error" text; any other status, or
                    // a 401 without a body, shows the generic message.
                    if (statusCode == 401 && obj != null) {
                        try {
                            // If the 401 body has no "error" key, the catch falls back to the
                            // generic server-error text.
                            String error = obj.getString("error");
                            System.out.println("error " + error);
                            if (refreshlayout == true) {
                                refreshlayout = false;
                                swipe_groupchat.setRefreshing(false);
                            } else {
                                // close loader progress
                                llProgress.setVisibility(View.GONE);
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(error);
                        } catch (JSONException j) {
                            j.printStackTrace();
                            if (refreshlayout == true) {
                                refreshlayout = false;
                                swipe_groupchat.setRefreshing(false);
                            } else {
                                // close loader progress
                                llProgress.setVisibility(View.GONE);
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    } else {
                        if (refreshlayout == true) {
                            refreshlayout = false;
                            swipe_groupchat.setRefreshing(false);
                        } else {
                            // close loader progress
                            llProgress.setVisibility(View.GONE);
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }
        });
    }

    /**
     * Second step: posts the kept room ids and the user's email to the member endpoint, then
     * builds one list row for each backend record that matches a returned room.
     */
    private void GetDataGroupChat(JSONArray room_id, String user_email) {
        String URL = Constant.API.GetDataMemberQiscuss;
        Log.i(TAG + " URL_POST_QISCUSS", URL);
        // Replaces the field so onDestroyView cancels this request; getRoomId's client has already
        // delivered its response by the time this runs.
        client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);
        // Each request from this client carries the Qiscus SDK header, with its value taken from
        // Constant.API.
        client.addHeader("QISCUS_SDK_SECRET", Constant.API.QiscussSecret);
        // input parameter
        JSONObject input = new JSONObject();
        // The JSON body has the room id array, the user's email and show_participants set to
        // false.
        try {
            input.putOpt("room_id", room_id);
            input.putOpt("user_email", user_email);
            input.putOpt("show_participants", false);
        } catch (JSONException e) {
            // A failure here clears the indicator and shows the empty-data message.
            if (refreshlayout == true) {
                refreshlayout = false;
                swipe_groupchat.setRefreshing(false);
            } else {
                // close loader progress
                llProgress.setVisibility(View.GONE);
            }
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.empty_data));
        }
        System.out.println("input " + input.toString());
        StringEntity entity = null;
        try {
            // Wraps the JSON text in a request entity; the post below declares it as
            // application/json.
            entity = new StringEntity(input.toString());
        } catch (Exception e) {
            if (refreshlayout == true) {
                refreshlayout = false;
                swipe_groupchat.setRefreshing(false);
            } else {
                // close loader progress
                llProgress.setVisibility(View.GONE);
            }
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.empty_data));
        }
        client.post(getActivity(), URL, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + res);
                if (getActivity() != null && isAdded()) {
                    if (res.length() == 0) {
                        if (refreshlayout == true) {
                            refreshlayout = false;
                            swipe_groupchat.setRefreshing(false);
                        } else {
                            // close loader progress
                            llProgress.setVisibility(View.GONE);
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.empty_data));
                    } else {
                        try {
                            // beginning scan parameter result
                            JSONObject obj = res.getJSONObject("results");
                            System.out.println("result " + obj);

                            JSONObject meta = obj.getJSONObject("meta");
                            System.out.println("object meta " + meta.toString());

                            // rooms_not_found
                            JSONArray rooms_not_found = meta.getJSONArray("rooms_not_found");
                            System.out.println("rooms not found " + rooms_not_found.toString());

                            JSONArray info_rooms = obj.getJSONArray("rooms_info");
                            System.out.println("room info " + info_rooms);

                            for (int i = 0; i < info_rooms.length(); i++) {

                                // display to degbug
                                JSONObject room_info = info_rooms.getJSONObject(i);
                                System.out.println("object " + room_info);
                                // get attribute room json
                                String room_avatar_url = room_info.getString("room_avatar_url");
                                // room_id_str is the text form of the room id and is compared
                                // case-insensitively with both the not-found list and the backend
                                // ids.
                                String room_id = room_info.getString("room_id_str");
                                String room_name = room_info.getString("room_name");
                                String last_comment_message = room_info.getString("last_comment_message");

                                // display to debug
                                System.out.println("group image room " + room_avatar_url);
                                System.out.println("room id " + room_id);
                                System.out.println("room_name " + room_name);
                                System.out.println("last comment message " + last_comment_message);

                                // A room listed in rooms_not_found is skipped even if it appears
                                // in rooms_info.
                                boolean found_room_not_found = false;
                                // check data rooms_not_found
                                for (int j = 0; j < rooms_not_found.length(); j++) {
                                    System.out.println("room id not found " + rooms_not_found.get(j).toString());
                                    if (room_id.equalsIgnoreCase(rooms_not_found.get(j).toString())) {
                                        System.out.println("room id not found is true");
                                        found_room_not_found = true;
                                    }
                                }
                                // Joins Qiscus data (name, avatar, last message) with backend data
                                // (incident, ar, wo, description); if rooms_info has "10" and "11"
                                // and rooms_not_found has "11", only "10" gets a row, and a room
                                // matching two backend records gets two rows.
                                if (!found_room_not_found) {
                                    // get data from list room id
                                    for (int k = 0; k < groupChatFilterList.size(); k++) {
                                        System.out.println("masuk for");
                                        if (groupChatFilterList.get(k).getGroup_id().equalsIgnoreCase(room_id)) {
                                            System.out.println("masuk group id");
                                            // display to debug
                                            System.out.println("no_incident " + groupChatFilterList.get(k).getNo_incident());
                                            System.out.println("no_incident " + groupChatFilterList.get(k).getNo_incident());
                                            System.out.println("no_ar " + groupChatFilterList.get(k).getNo_ar());
                                            // assign parameter to class
                                            groupChat = new GroupChat(room_id, room_name, room_avatar_url, last_comment_message, groupChatFilterList.get(k).getNo_incident(),
                                                    groupChatFilterList.get(k).getNo_ar(), groupChatFilterList.get(k).getNo_wo(), groupChatFilterList.get(k).getDesc_incident());
                                            // Appends to the list the adapter shares, so the new
                                            // row is drawn after the notify calls.
                                            groupChatList.add(groupChat);
                                            // notify adapter
                                            mAdapter.notifyItemInserted(groupChatList.size());
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }

                            // After the loop the active indicator is cleared; no empty-data
                            // message is shown here even if no room matched.
                            if (refreshlayout == true) {
                                refreshlayout = false;
                                swipe_groupchat.setRefreshing(false);
                            } else if (refreshlayout == true) {
                                refreshlayout = false;
                                swipe_groupchat.setRefreshing(false);
                            } else {
                                // close loader progress
                                llProgress.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed result JSON clears the indicator and shows the server
                            // error; rows added before the failure stay in the list.
                            if (refreshlayout == true) {
                                refreshlayout = false;
                                swipe_groupchat.setRefreshing(false);
                            } else {
                                // close loader progress
                                llProgress.setVisibility(View.GONE);
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + res);
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout == true) {
                        refreshlayout = false;
                        swipe_groupchat.setRefreshing(false);
                    } else {
                        // close loader progress
                        llProgress.setVisibility(View.GONE);
                    }
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout == true) {
                        refreshlayout = false;
                        swipe_groupchat.setRefreshing(false);
                    } else {
                        // close loader progress
                        llProgress.setVisibility(View.GONE);
                    }
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel request
        System.out.println("destroy view");
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

    /**
     * Turns raw touches on the RecyclerView into click and long-click callbacks that carry the
     * touched row's adapter position, which can be -1.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returns true, so onTouchEvent reports true only on the event that
            // completes a single tap; long presses are sent straight to the listener from
            // onLongPress.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press point; presses on empty space below the rows
                    // are ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every touch event goes through the detector, and a row gets onClick only when the
            // detector reports a completed tap over it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes over the gesture, so scrolling, the refresh swipe and
            // child views keep receiving touches.
            return false;
        }

        /**
         * RecyclerView calls this only after onInterceptTouchEvent returns true, which this class
         * never does, so it can stay empty.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback pair used by RecyclerTouchListener; position comes from getChildAdapterPosition and
     * may be -1, so implementers must check it.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
