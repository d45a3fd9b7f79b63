/*
 * Shows the details of one work order and opens its group chat. onCreateView reads the signed-in
 * user's profile from SessionManager and the current work order's fields from GlobalVariable. It
 * then shows or hides the optional rows, colours the priority level and status, and formats the
 * creation date. Tapping the chat icon fetches the chat room through QiscusApi off the main thread
 * and starts a CustomChatActivity for it, then returns the icon and progress row to their idle
 * state. Everything shown is read once per view creation, so GlobalVariable must be filled before
 * the view is built.
 */
package com.developer.bismo.WorkOrder;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.developer.bismo.chating.CustomChatActivity;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.qiscus.sdk.Qiscus;
import com.qiscus.sdk.data.remote.QiscusApi;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailWOFragment extends Fragment{
    @BindView(R.id.tv_wo_code_wo_detail) TextView tv_wo_code;
    @BindView(R.id.tv_datetime_wo_detail) TextView tv_wo_datetime;
    @BindView(R.id.tv_address_wo_detail) TextView tv_wo_address;
    @BindView(R.id.tv_description_wo_detail) TextView tv_description;
    @BindView(R.id.tv_duration_wo_detail) TextView tv_duration;
    @BindView(R.id.tv_status_wo_detail) TextView tv_status;
    @BindView(R.id.tv_reason_wo_detail) TextView tv_reason_detail;
    @BindView(R.id.tv_title_reason_wo_detail) TextView tv_title_reason;
    @BindView(R.id.tv_code_asset_wo_detail) TextView tvCodeAssetWoDetail;
    @BindView(R.id.iv_group_chat_wo_detail) ImageView iv_group_chat;
    @BindView(R.id.iv_status_level_wo_detail) ImageView iv_status_level;
    @BindView(R.id.ll_address_wo_detail) LinearLayout ll_address;
    @BindView(R.id.ll_description_wo_detail) LinearLayout ll_description;
    @BindView(R.id.ll_reason_wo_detail) LinearLayout ll_reason;
    @BindView(R.id.ll_duration_wo_detail) LinearLayout ll_duration;
    @BindView(R.id.ll_status_level_wo_detail) LinearLayout ll_status_level;
    @BindView(R.id.ll_status_wo_detail) LinearLayout ll_status;
    @BindView(R.id.ll_code_asset_wo_detail) LinearLayout llCodeAssetWoDetail;
    /**
     * Visible only while a chat room request is running; each result path hides it again.
     */
    @BindView(R.id.ll_progress) LinearLayout llProgress;

    @BindView(R.id.tv_status_level_wo_detail) TextView tv_status_level;
    @BindView(R.id.iv_code_asset_wo_detail) ImageView ivCodeAssetWoDetail;

    private GlobalVariable gv;
    private Context context;

    /**
     * Each string is filled from GlobalVariable in onCreateView; the empty initial values hold
     * only until then.
     */
    private String code_wo = "",created_date = "",wo_address = "",
            wo_lat = "",wo_long = "",id_status = "",status_name = "",description_wo = "",reason = "",
            id_status_temp = "",status_level = "",wo_duration = "",code_asset = "";
    /**
     * Room id read from GlobalVariable; it is the id the chat icon's request asks QiscusApi for.
     */
    private int group_chat_id = 0;

    /**
     * Both are read from the session profile in onCreateView; a key missing from the profile
     * leaves the field null.
     */
    private String service_point_id,timserpo_id;

    private SessionManager session;

    private String email_chat="";
    private String password_chat="YOUR_CHAT_PASSWORD";
    private String user_name="";
    private String image_profile="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detailwo,container,false);
        // Binding fills every @BindView field from v; all the view work below depends on it
        // running first.
        ButterKnife.bind(this,v);

        session = new SessionManager(getActivity());
        gv =(GlobalVariable) getActivity().getApplicationContext();
        // getUserProfile returns a HashMap, so a key that is absent yields null for the field
        // assigned from it.
        HashMap<String, String> user_data = session.getUserProfile();
        service_point_id = user_data.get("service_point_id");
        timserpo_id = user_data.get("tim_serpo_id");

        email_chat = user_data.get("email_user");
        user_name = user_data.get("user_name");
        image_profile= user_data.get("image_user");

        code_wo = gv.getCodeWO();
        created_date = gv.getDateTimeWO();
        wo_address = gv.getAddressWO();
        wo_lat = gv.getLatWO();
        wo_long = gv.getLongWO();
        id_status = gv.getStatusIDWO();
        status_name = gv.getStatusNameWO();
        description_wo = gv.getDescriptionWO();
        group_chat_id = gv.getRoomId();
        reason = gv.getReason();
        id_status_temp = gv.getStatusIDWOTemp();
        status_level = gv.getStatusLevel();
        wo_duration = gv.getWODuration();
        code_asset = gv.getCodeAsset();

        // The work order code is shown with a "#" prefix and no space.
        tv_wo_code.setText("#"+code_wo);

        // An empty level leaves the level row with its layout visibility. Any non-empty level
        // other than the critical or high code falls through to the green standard label, so an
        // unknown code still shows as standard.
        if(!status_level.equalsIgnoreCase("")){
            ll_status_level.setVisibility(View.VISIBLE);
            if(status_level.equalsIgnoreCase(Constant.Code.LevelWOCritical)){
                iv_status_level.setColorFilter(getResources().getColor(R.color.red));
                tv_status_level.setText(getString(R.string.level_wo_critical));
            }else if(status_level.equalsIgnoreCase(Constant.Code.LevelWOHigh)){
                iv_status_level.setColorFilter(getResources().getColor(R.color.yellow));
                tv_status_level.setText(getString(R.string.level_wo_high));
            }else{
                iv_status_level.setColorFilter(getResources().getColor(R.color.green));
                tv_status_level.setText(getString(R.string.level_wo_standar));
            }
        }

        // This row and the rows below appear only for values that are non-null, non-empty and not
        // the word "null" in any letter case. Otherwise each row keeps its layout visibility.
        if(wo_duration!=null && !wo_duration.equalsIgnoreCase("") && !wo_duration.equalsIgnoreCase("null")){
            ll_duration.setVisibility(View.VISIBLE);
            tv_duration.setText(wo_duration);
        }

        if(code_asset!=null && !code_asset.equalsIgnoreCase("") && !code_asset.equalsIgnoreCase("null")){
            llCodeAssetWoDetail.setVisibility(View.VISIBLE);
            tvCodeAssetWoDetail.setText(code_asset);
            System.out.println("code asset "+code_asset);
        }

        if(description_wo!=null && !description_wo.equalsIgnoreCase("") && !description_wo.equalsIgnoreCase("null")) {
            ll_description.setVisibility(View.VISIBLE);
            tv_description.setText(description_wo);
        }

        if(wo_address!=null && !wo_address.equalsIgnoreCase("") && !wo_address.equalsIgnoreCase("null")) {
            ll_address.setVisibility(View.VISIBLE);
            tv_wo_address.setText(wo_address);
        }

        String date_wo = created_date;

        // Only a leading yyyy-MM-dd date is parsed and any trailing text is ignored. An
        // unparseable value throws ParseException, which is caught and leaves date_fix null.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        Date date_fix = null;
        try{
            date_fix = input.parse(date_wo);
        }catch (ParseException e){
            e.printStackTrace();
        }
        // With Locale.UK, day 05 of month 03 prints as "5 Mar" followed by the year. A failed
        // parse leaves dateTaken empty.
        input.applyPattern("d MMM yyyy");
        String dateTaken = "";
        if (date_fix != null) {
            dateTaken = input.format(date_fix);
        }
        System.out.println("tanggal "+dateTaken);

        tv_wo_datetime.setText(dateTaken);
        // The status name is shown as given; only its colour depends on the status id.
        tv_status.setText(status_name);

        // The status id is compared case-insensitively against each code in order, and the first
        // match wins. An id matching none of them keeps the text colour set in the layout.
        if(id_status.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){
            tv_status.setTextColor(getResources().getColor(R.color.orange));
        }else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){
            tv_status.setTextColor(getResources().getColor(R.color.black));
        }else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
            tv_status.setTextColor(getResources().getColor(R.color.blue_dark));
        }else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingCompleted)){
            tv_status.setTextColor(getResources().getColor(R.color.green));
        }else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOCompleted)){
            tv_status.setTextColor(getResources().getColor(R.color.green));
            // A completed work order hides the chat icon, so its room cannot be opened from this
            // screen.
            iv_group_chat.setVisibility(View.GONE);
        }else if(id_status.equalsIgnoreCase(Constant.Code.StatusWORejectCompleted)){
            tv_status.setTextColor(getResources().getColor(R.color.red));
            // The reason row is shown for reject completed, stop clock by admin and reject stop
            // clock. Each uses its own title string and the same reason text.
            ll_reason.setVisibility(View.VISIBLE);
            tv_title_reason.setText(getString(R.string.reason_reject_completed));
            tv_reason_detail.setText(reason);
        }else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingStopClock)){
            // Waiting stop clock only changes the colour and shows no reason row.
            tv_status.setTextColor(getResources().getColor(R.color.red));
        }else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClock)){
            tv_status.setTextColor(getResources().getColor(R.color.red));
            if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){

            } else if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){

            } else if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){

            }
        }else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin)){
            tv_status.setTextColor(getResources().getColor(R.color.red));
            ll_reason.setVisibility(View.VISIBLE);
            tv_title_reason.setText(getString(R.string.reason_stopclock_admin));
            tv_reason_detail.setText(reason);
            if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){

            } else if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){

            } else if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){

            }
        }else if(id_status.equalsIgnoreCase(Constant.Code.StatusWORejectStopClock)){
            tv_status.setTextColor(getResources().getColor(R.color.red));
            ll_reason.setVisibility(View.VISIBLE);
            tv_title_reason.setText(getString(R.string.reason_reject_stopclock));
            tv_reason_detail.setText(reason);
            if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){

            } else if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){

            } else if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){

            }
        }else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock)){
            // Release stop clock is shown in green, like the waiting completed and completed
            // statuses.
            tv_status.setTextColor(getResources().getColor(R.color.green));
            if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){

            } else if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){

            } else if(id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){

            }
        }

        iv_group_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During the request the icon is greyed and made unclickable, so further taps
                // cannot start a second request before this one finishes.
                llProgress.setVisibility(View.VISIBLE);
                iv_group_chat.setColorFilter(getResources().getColor(R.color.gray_700));
                iv_group_chat.setClickable(false);

                // The room id is written back to GlobalVariable before the request is made.
                gv.setRoomId(group_chat_id);
                // getChatRoom is subscribed on an io thread. Because observeOn comes before map,
                // the intent is built on the main thread and both callbacks run there too.
                QiscusApi.getInstance()
                        .getChatRoom(group_chat_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(qiscusChatRoom -> CustomChatActivity.generateIntent(getActivity(), qiscusChatRoom))
                        .subscribe(customChatIntent -> {
                            // The result can arrive after the fragment is detached. Returning here
                            // avoids using getActivity, resources or startActivity with no host,
                            // and the now-detached views are left as they are.
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            // The chat icons are configured on every successful fetch, just before
                            // the chat screen is started.
                            setupCustomChatConfig();
                            llProgress.setVisibility(View.GONE);
                            // The blue_dark_40 tint, the clickable icon and the hidden progress
                            // row form the idle state that every result path restores.
                            iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                            iv_group_chat.setClickable(true);
                            startActivity(customChatIntent);
                        }, throwable -> {
                            // An HttpException means the server answered with an error status.
                            // That case is reported as the group chat not being registered.
                            if (throwable instanceof HttpException) {
                                HttpException e = (HttpException) throwable;
                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }
                                try {
                                    llProgress.setVisibility(View.GONE);
                                    iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                                    iv_group_chat.setClickable(true);
                                    // Reading the error body can itself throw IOException. The
                                    // catch below then restores the idle state and shows the
                                    // connection message instead.
                                    Log.i("error message",e.response().errorBody().string());
                                    Toast.makeText(getActivity(),getString(R.string.not_register_groupchat),Toast.LENGTH_SHORT).show();
                                } catch (IOException e1) {
                                    llProgress.setVisibility(View.GONE);
                                    iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                                    iv_group_chat.setClickable(true);
                                    e1.printStackTrace();
                                    Toast.makeText(getActivity(),getString(R.string.not_connect_qiscuss),Toast.LENGTH_SHORT).show();
                                }
                            } else if (throwable instanceof IOException) {
                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }
                                System.out.println("Can not connect to qiscus server!");
                                llProgress.setVisibility(View.GONE);
                                iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                                iv_group_chat.setClickable(true);
                                Toast.makeText(getActivity(),getString(R.string.not_connect_qiscuss),Toast.LENGTH_SHORT).show();
                            } else {
                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }
                                System.out.println("Unexpected error!");
                                llProgress.setVisibility(View.GONE);
                                iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                                iv_group_chat.setClickable(true);
                                Toast.makeText(getActivity(),getString(R.string.not_connect_qiscuss),Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        return v;
    }

    /**
     * Sets the send button icon and the attachment panel icon on the config returned by
     * Qiscus.getChatConfig(). It is called only from the successful fetch path.
     */
    private void setupCustomChatConfig() {
        Qiscus.getChatConfig()
                .setSendButtonIcon(R.drawable.ic_qiscus_send_on)
                .setShowAttachmentPanelIcon(R.drawable.ic_qiscus_send_off);
    }

    @Override
    public void onAttach(Context context) {
        // The host context is stored before the superclass attach runs.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
