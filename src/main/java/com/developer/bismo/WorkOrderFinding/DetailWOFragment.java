/*
 * Shows a read-only detail screen for one work order and opens its group chat on request. When the
 * view is created, it binds the layout's views with ButterKnife and reads the user's profile from
 * SessionManager and the work order's fields from the application-wide GlobalVariable. It then
 * fills the views: optional rows appear only when their value is present, and the status id sets
 * the status colour and may reveal a reason row. Tapping the chat icon stores the room id back in
 * GlobalVariable, fetches the room from Qiscus off the main thread, and on success applies chat
 * icons and starts CustomChatActivity. While the request is pending the icon is greyed and
 * disabled, and every outcome restores it unless the fragment has been detached.
 */
package com.developer.bismo.WorkOrderFinding;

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

/**
 * No arguments Bundle is read, so everything shown comes from GlobalVariable and SessionManager as
 * they stand when onCreateView runs. The work order fields in GlobalVariable must therefore be set
 * before this fragment's view is created.
 */
public class DetailWOFragment extends Fragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and stay null until then, so no
     * view may be touched before that call.
     */
    @BindView(R.id.tv_wo_code_wo_detail) TextView tv_wo_code;
    @BindView(R.id.tv_datetime_wo_detail) TextView tv_wo_datetime;
    @BindView(R.id.tv_status_wo_detail) TextView tv_status;
    @BindView(R.id.tv_address_wo_detail) TextView tv_wo_address;
    @BindView(R.id.tv_description_wo_detail) TextView tv_description;
    @BindView(R.id.tv_reason_wo_detail) TextView tv_reason_detail;
    @BindView(R.id.tv_title_reason_wo_detail) TextView tv_title_reason;
    @BindView(R.id.tv_status_level_wo_detail) TextView tv_status_level;
    @BindView(R.id.ll_status_wo_detail) LinearLayout ll_status;
    @BindView(R.id.ll_address_wo_detail) LinearLayout ll_address;
    @BindView(R.id.ll_reason_wo_detail) LinearLayout ll_reason;
    @BindView(R.id.ll_description_wo_detail) LinearLayout ll_description;
    @BindView(R.id.ll_status_level_wo_detail) LinearLayout ll_status_level;
    @BindView(R.id.ll_duration_wo_detail) LinearLayout ll_duration;
    @BindView(R.id.tv_duration_wo_detail) TextView tv_duration;
    @BindView(R.id.iv_group_chat_wo_detail) ImageView iv_group_chat;
    @BindView(R.id.iv_status_level_wo_detail) ImageView iv_status_level;
    @BindView(R.id.iv_code_asset_wo_detail) ImageView ivCodeAssetWoDetail;
    @BindView(R.id.tv_code_asset_wo_detail) TextView tvCodeAssetWoDetail;
    @BindView(R.id.ll_code_asset_wo_detail) LinearLayout llCodeAssetWoDetail;
    @BindView(R.id.ll_progress) LinearLayout llProgress;


    private SessionManager session;
    private Context context;
    private GlobalVariable gv;

    /**
     * These are copies of the work order taken from GlobalVariable in onCreateView, which
     * overwrites the empty defaults. Only duration, asset code, description and address are
     * null-checked before use. status_level, id_status and id_status_temp have methods called on
     * them directly, so they must be non-null.
     */
    private String code_wo = "";
    private String created_date = "";
    private String wo_address = "";
    private String wo_lat = "";
    private String wo_long = "";
    private String id_status = "";
    private String status_name = "";
    private String description_wo = "";
    private String reason = "";
    private String id_status_temp = "";
    private String status_level = "";
    private String wo_duration = "";
    private String code_asset = "";
    /**
     * Stays 0 until it is read from GlobalVariable, and is passed to Qiscus as it stands when the
     * chat icon is tapped.
     */
    private int group_chat_id = 0;
    private String email_chat = "";
    private String password_chat = "CHAT_PASSWORD_PLACEHOLDER";
    private String user_name = "";
    private String image_profile = "";
    private String service_point_id, timserpo_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View x = inflater.inflate(R.layout.fragment_detailwo, container, false);
        // Binding must come before any view field is used; it assigns the @BindView fields through
        // DetailWOFragment_ViewBinding.
        ButterKnife.bind(this, x);

        session = new SessionManager(getActivity());
        // The application object is cast to GlobalVariable, so the app must use that class as its
        // Application or this line throws ClassCastException.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        // The profile map supplies the service point, team, chat email, name and image values
        // under the keys read below.
        HashMap<String, String> user = session.getUserProfile();
        service_point_id = user.get("service_point_id");
        timserpo_id = user.get("tim_serpo_id");
        email_chat = user.get("email_user");
        user_name = user.get("user_name");
        image_profile = user.get("image_user");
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

        // The code is prefixed with '#', so a code of 123 shows as #123.
        tv_wo_code.setText("#" + code_wo);

        // An empty level leaves the level row as the layout defines it. Any non-empty value
        // matching neither the critical nor the high code falls through to the green standard
        // label.
        if (!status_level.equalsIgnoreCase("")){
            ll_status_level.setVisibility(View.VISIBLE);
            if (status_level.equalsIgnoreCase(Constant.Code.LevelWOCritical)){
                iv_status_level.setColorFilter(getResources().getColor(R.color.red));
                tv_status_level.setText(getString(R.string.level_wo_critical));
            }else if (status_level.equalsIgnoreCase(Constant.Code.LevelWOHigh)){
                iv_status_level.setColorFilter(getResources().getColor(R.color.yellow));
                tv_status_level.setText(getString(R.string.level_wo_high));
            }else {
                iv_status_level.setColorFilter(getResources().getColor(R.color.green));
                tv_status_level.setText(getString(R.string.level_wo_standar));
            }
        }

        // A row is revealed only for a value that is non-null, non-empty and not the text "null"
        // in any letter case, so a value of "NULL" hides the row just like a missing one.
        if (wo_duration != null && !wo_duration.equalsIgnoreCase("") && !wo_duration.equalsIgnoreCase("null")){
            ll_duration.setVisibility(View.VISIBLE);
            tv_duration.setText(wo_duration);
        }

        if (code_asset != null && !code_asset.equalsIgnoreCase("") && !code_asset.equalsIgnoreCase("null")){
            llCodeAssetWoDetail.setVisibility(View.VISIBLE);
            tvCodeAssetWoDetail.setText(code_asset);
            System.out.println("code asset "+code_asset);
        }

        if (description_wo != null && !description_wo.equalsIgnoreCase("") && !description_wo.equalsIgnoreCase("null")){
            ll_description.setVisibility(View.VISIBLE);
            tv_description.setText(description_wo);
        }

        if (wo_address != null && !wo_address.equalsIgnoreCase("") && !wo_address.equalsIgnoreCase("null")){
            ll_address.setVisibility(View.VISIBLE);
            tv_wo_address.setText(wo_address);
        }

        String dateStr = created_date;
        // Only the leading yyyy-MM-dd part is read, because SimpleDateFormat.parse(String) stops
        // when the pattern is matched and ignores trailing text such as a time. Locale.UK fixes
        // the month names the display pattern produces.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        Date dateObj = null;
        try {
            dateObj = curFormater.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The same formatter is reused with the display pattern, which prints the day without a
        // leading zero (5, not 05) followed by a three-letter month and the full year.
        curFormater.applyPattern("d MMM yyyy");
        if (dateObj != null) {
            String newDateStr = curFormater.format(dateObj);
            System.out.println("tanggal " + newDateStr);
            tv_wo_datetime.setText(newDateStr);
        }
        // The status name is shown as given; the id below only chooses its colour and extra rows.
        tv_status.setText(status_name);

        // Ids are compared case-insensitively in this order and the first match wins. An id that
        // matches none leaves the status in its layout colour with no reason row.
        if (id_status.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){
            tv_status.setTextColor(getResources().getColor(R.color.orange));
        }else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){
            tv_status.setTextColor(getResources().getColor(R.color.black));
        }else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
            tv_status.setTextColor(getResources().getColor(R.color.blue_dark));
        }else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingCompleted)){
            tv_status.setTextColor(getResources().getColor(R.color.green));
        }else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOCompleted)){
            tv_status.setTextColor(getResources().getColor(R.color.green));
            // A completed work order hides the chat icon, so its click handler cannot be reached
            // for that status.
            iv_group_chat.setVisibility(View.GONE);
        }else if (id_status.equalsIgnoreCase(Constant.Code.StatusWORejectCompleted)){
            tv_status.setTextColor(getResources().getColor(R.color.red));
            // The reason row is revealed for reject completed, stop clock by admin and reject stop
            // clock. Each has its own title but shows the same reason text taken from
            // GlobalVariable.
            ll_reason.setVisibility(View.VISIBLE);
            tv_title_reason.setText(getString(R.string.reason_reject_completed));
            tv_reason_detail.setText(reason);
        }else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingStopClock)){
            tv_status.setTextColor(getResources().getColor(R.color.red));
        }else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClock)){
            tv_status.setTextColor(getResources().getColor(R.color.red));
            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){

            }else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){

            }else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){

            }
        }else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin)){
            tv_status.setTextColor(getResources().getColor(R.color.red));
            ll_reason.setVisibility(View.VISIBLE);
            tv_title_reason.setText(getString(R.string.reason_stopclock_admin));
            tv_reason_detail.setText(reason);
            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){
            }else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){
            }else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
            }
        }else if (id_status.equalsIgnoreCase(Constant.Code.StatusWORejectStopClock)){
            tv_status.setTextColor(getResources().getColor(R.color.red));
            ll_reason.setVisibility(View.VISIBLE);
            tv_title_reason.setText(getString(R.string.reason_reject_stopclock));
            tv_reason_detail.setText(reason);
            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){
            }else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){
            }else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
            }
        }else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock)){
            tv_status.setTextColor(getResources().getColor(R.color.green));
            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){
            }else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){
            }else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
            }
        }

        iv_group_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is shown and the icon greyed and made unclickable before the request,
                // so a second tap cannot start another lookup while this one runs.
                llProgress.setVisibility(View.VISIBLE);
                iv_group_chat.setColorFilter(getResources().getColor(R.color.gray_700));
                iv_group_chat.setClickable(false);

                gv.setRoomId(group_chat_id);

                // The room lookup runs on the io scheduler. Because map comes after observeOn,
                // building the CustomChatActivity intent and both callbacks run on the main
                // thread, where views may be changed.
                QiscusApi.getInstance().getChatRoom(group_chat_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(room -> CustomChatActivity.generateIntent(getActivity(), room))
                        .subscribe(intent -> {
                            // The fragment may have been detached while the request ran, and
                            // getResources needs it attached. Each callback therefore returns
                            // early in that case and leaves the views as they were.
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            // The chat config is applied just before the activity starts, so its
                            // send and attachment icons take effect on that screen.
                            setupCustomChatConfig();
                            llProgress.setVisibility(View.GONE);
                            // blue_dark_40 is the colour restored after every outcome, undoing the
                            // gray_700 pending state set on tap.
                            iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                            iv_group_chat.setClickable(true);
                            startActivity(intent);
                        }, throwable -> {
                            // An HTTP error logs the response's error body and shows the
                            // not_register_groupchat message. If reading that body throws
                            // IOException, the not_connect_qiscuss message is shown instead, after
                            // the same icon reset.
                            if (throwable instanceof HttpException) {
                                HttpException error = (HttpException) throwable;
                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }
                                try {
                                    llProgress.setVisibility(View.GONE);
                                    iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                                    iv_group_chat.setClickable(true);
                                    Log.i("error message", error.response().errorBody().string());
                                    Toast.makeText(getActivity(), getString(R.string.not_register_groupchat), Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    llProgress.setVisibility(View.GONE);
                                    iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                                    iv_group_chat.setClickable(true);
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT).show();
                                }
                            } else if (throwable instanceof IOException) {
                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }
                                System.out.println("Can not connect to qiscus server!");
                                llProgress.setVisibility(View.GONE);
                                iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                                iv_group_chat.setClickable(true);
                                Toast.makeText(getActivity(), getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT).show();
                            } else {
                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }
                                System.out.println("Unexpected error!");
                                llProgress.setVisibility(View.GONE);
                                iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                                iv_group_chat.setClickable(true);
                                Toast.makeText(getActivity(), getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        return x;
    }

    /**
     * Sets the send and attachment-panel icons on the config returned by Qiscus.getChatConfig();
     * the chat success callback is its only caller.
     */
    private void setupCustomChatConfig() {
        Qiscus.getChatConfig()
                .setSendButtonIcon(R.drawable.ic_qiscus_send_on)
                .setShowAttachmentPanelIcon(R.drawable.ic_qiscus_send_off);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        // Saves the attaching context, which in the fragment lifecycle happens before
        // onCreateView.
        this.context = context;
        super.onAttach(context);
    }
}
