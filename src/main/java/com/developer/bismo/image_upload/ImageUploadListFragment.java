/*
 * Shows the photos waiting to be uploaded, read from a JSON array string that SessionManager holds
 * under the key "array_uploadfoto". onCreateView builds the list once from that string. It then
 * starts a Timer whose task runs on the UI thread every three seconds, rereads the session and
 * rebuilds the list when the array length differs from total_upload. A pull-to-refresh reloads the
 * list every time. All three paths share uploadFotoList, which the adapter holds by reference, and
 * each row decodes its Base64 image and labels it by image type.
 */
package com.developer.bismo.image_upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.entity.UploadFoto;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.google.vr.cardboard.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadListFragment extends Fragment {
    @BindView(R.id.swipe_image_upload) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle_image_upload) RecyclerView recyclerView;
    @BindView(R.id.progress_image_upload) ProgressBar progressBar;
    @BindView(R.id.ll_error_image_upload) LinearLayout ll_error;
    @BindView(R.id.tv_error_image_upload) TextView tv_error;
    /**
     * Built over the same uploadFotoList instance, so every refill below must change that list in
     * place and then notify this adapter.
     */
    private ListUploadFotoAdapter mAdapter;
    private Animation aup;
    /**
     * Rows on screen, shared by reference with mAdapter; replacing the field with a new list would
     * leave the adapter drawing the old one.
     */
    private List<UploadFoto> uploadFotoList;
    private UploadFoto uploadFoto;
    private SessionManager session;
    /**
     * sessionJsonArrayUploadFoto keeps the raw JSON string read most recently from the session; an
     * empty string means nothing is pending.
     */
    private String sessionJsonArrayUploadFotoTemp="",sessionJsonArrayUploadFoto = "";
    /**
     * Length of the array last loaded, which the poller compares against. A change that keeps the
     * same length, such as one photo swapped for another, is not picked up until a
     * pull-to-refresh.
     */
    private int total_upload = 0;
    private Timer timer = new Timer();
    private boolean refreshlayout = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields marked with BindView are set only by the bind call on the next line, so no
        // view field may be used before it.
        View view = inflater.inflate(R.layout.fragment_imageuploadlist, container, false);
        ButterKnife.bind(this, view);
        session = new SessionManager(getActivity());
        System.out.println("session json array "+sessionJsonArrayUploadFoto);
        // A new list is made each time the view is created, and the adapter built below takes this
        // instance.
        uploadFotoList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ListUploadFotoAdapter(getActivity(), uploadFotoList);
        recyclerView.setAdapter(mAdapter);
        try {
            HashMap<String, String> arrayUploadFoto = session.getArrayUploadFoto();
            sessionJsonArrayUploadFoto = arrayUploadFoto.get("array_uploadfoto");
            // The empty-string check skips parsing when nothing is pending, since new
            // JSONArray("") would throw.
            if (!sessionJsonArrayUploadFoto.equalsIgnoreCase("")){
                // If an entry is malformed or lacks a key, JSONException goes to the catch, and
                // the list keeps the rows added before the failure.
                JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFoto);
                System.out.println("array_upload foto "+jsonArray.toString());
                total_upload = jsonArray.length();
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject uploadFotoObject = jsonArray.getJSONObject(i);
                    // Only image_data, name_image and tipe_image are read from each object; the
                    // other eight constructor arguments are empty strings.
                    uploadFotoList.add(new UploadFoto(uploadFotoObject.getString("image_data"),
                            uploadFotoObject.getString("name_image"),
                            "", "", "", "",
                            uploadFotoObject.getString("tipe_image"),
                            "", "", "", ""));
                }
                mAdapter.notifyItemInserted(uploadFotoList.size());
                mAdapter.notifyDataSetChanged();
            }else {
                total_upload = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Poll the pending uploads stored in the session and reload the list when their count changes
        timer.cancel();
        // onCreateView can run again for the same fragment, so the old Timer is cancelled first; a
        // cancelled Timer cannot schedule tasks again, so a new one is made.
        timer = new Timer();
        // The first tick comes after 1000 ms and later ones every 3000 ms. The task itself runs on
        // the Timer's background thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The work goes in a Runnable passed to ThreadUtils.runOnUiThread, because a
                // RecyclerView's adapter and its backing list must be changed on the main thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> arrayUploadFoto = session.getArrayUploadFoto();
                        sessionJsonArrayUploadFoto = arrayUploadFoto.get("array_uploadfoto");
                        System.out.println("session json array "+sessionJsonArrayUploadFoto);
                        if (!sessionJsonArrayUploadFoto.equalsIgnoreCase("")) {
                            try {
                                JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFoto);
                                System.out.println("array_upload foto "+jsonArray.toString());
                                // Example: three photos were loaded, so total_upload is 3; after
                                // one upload the session holds two, 2 != 3, and the list is
                                // cleared and refilled with two rows.
                                if (jsonArray.length()!=total_upload){
                                    // Clearing and notifying before the refill keeps the adapter
                                    // from holding positions that no longer exist while the list
                                    // is rebuilt.
                                    uploadFotoList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    total_upload = jsonArray.length();
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject uploadFotoObject = jsonArray.getJSONObject(i);
                                        uploadFotoList.add(new UploadFoto(uploadFotoObject.getString("image_data"),
                                                uploadFotoObject.getString("name_image"),
                                                "", "", "", "",
                                                uploadFotoObject.getString("tipe_image"),
                                                "", "", "", ""));
                                    }
                                    mAdapter.notifyItemInserted(uploadFotoList.size());
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            // With the session string empty, the list is emptied and the counter
                            // reset to 0, so any later array with at least one entry differs from
                            // 0 and causes a rebuild.
                            total_upload = 0;
                            uploadFotoList.clear();
                            mAdapter.notifyDataSetChanged();
                            mAdapter.notifyItemInserted(uploadFotoList.size());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        },1000, 3000);



        // Unlike the poller, a refresh reloads without comparing lengths, so it also picks up
        // changes that keep the count the same.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ll_error.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(true);
                uploadFotoList.clear();
                // The slide-in animation is reloaded on each refresh, set to 700 ms and played on
                // the whole RecyclerView as the rows come back.
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapter.notifyDataSetChanged();

                recyclerView.startAnimation(aup);

                try {
                    HashMap<String, String> arrayUploadFoto = session.getArrayUploadFoto();
                    sessionJsonArrayUploadFoto = arrayUploadFoto.get("array_uploadfoto");
                    // This path has no empty-string check: an empty session string makes JSONArray
                    // throw, the catch runs, and the list stays empty.
                    JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFoto);
                    System.out.println("array_upload foto "+jsonArray.toString());
                    total_upload = jsonArray.length();
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject uploadFotoObject = jsonArray.getJSONObject(i);
                        uploadFotoList.add(new UploadFoto(uploadFotoObject.getString("image_data"),
                                uploadFotoObject.getString("name_image"),
                                "", "", "", "",
                                uploadFotoObject.getString("tipe_image"),
                                "", "", "", ""));
                    }
                    mAdapter.notifyItemInserted(uploadFotoList.size());
                    mAdapter.notifyDataSetChanged();
                    // The spinner is stopped here and in the catch, so it ends whether parsing
                    // succeeds or fails.
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        return view;
    }
    /**
     * RecyclerView adapter over the fragment's shared list; each row shows the decoded image, its
     * name and a colored type label.
     */
    public class ListUploadFotoAdapter extends RecyclerView.Adapter<ListUploadFotoAdapter.ViewHolder> {
        private List<UploadFoto> uploadFotoList;
        private Context context;
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_foto;
            private ProgressBar progressBar;
            private RelativeLayout rl_foto;
            private TextView tv_name;
            private TextView tv_tipe_image;

            public ViewHolder(View view) {
                super(view);
                iv_foto = (ImageView) view.findViewById(R.id.iv_foto_custom_uploadfoto);
                progressBar = (ProgressBar) view.findViewById(R.id.progress_custom_uploadfoto);
                rl_foto = (RelativeLayout) view.findViewById(R.id.rl_foto_custom_upload_foto);
                tv_name = (TextView)view.findViewById(R.id.tv_name_image_custom_uploadfoto);
                tv_tipe_image = (TextView)view.findViewById(R.id.tv_tipe_image_custom_uploadfoto);
            }

        }
        /**
         * context is used only to look up the label colors.
         */
        public ListUploadFotoAdapter(Context context,List<UploadFoto> uploadFotoList) {
            this.uploadFotoList = uploadFotoList;
            this.context = context;
        }

        @Override
        public ListUploadFotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_uploadfoto_list, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ListUploadFotoAdapter.ViewHolder holder, final int position) {
            UploadFoto uploadFoto = uploadFotoList.get(position);

            // If the decoded bytes are not an image, BitmapFactory.decodeByteArray returns null
            // and the ImageView shows no picture.
            byte[] decodedString = Base64.decode(uploadFoto.getImage_data(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.iv_foto.setImageBitmap(bitmap);
            holder.tv_name.setText(uploadFoto.getName_image());
            // tipe_image is compared case-insensitively against four Constant codes. A value that
            // matches none leaves the label unchanged, so a recycled holder keeps the text and
            // color of the row it showed before.
            if (uploadFoto.getTipe_image().equalsIgnoreCase(Constant.Code.Tipe_Image_Asset)){
                holder.tv_tipe_image.setText("Asset Image");
                holder.tv_tipe_image.setTextColor(context.getResources().getColor(R.color.red));
            }else if (uploadFoto.getTipe_image().equalsIgnoreCase(Constant.Code.Tipe_Image_Asset_360)){
                holder.tv_tipe_image.setText("Asset Image 360");
                holder.tv_tipe_image.setTextColor(context.getResources().getColor(R.color.black));
            }else if (uploadFoto.getTipe_image().equalsIgnoreCase(Constant.Code.Tipe_Image_Task)){
                holder.tv_tipe_image.setText("Task Image");
                holder.tv_tipe_image.setTextColor(context.getResources().getColor(R.color.blue_template));
            }else if (uploadFoto.getTipe_image().equalsIgnoreCase(Constant.Code.Tipe_Image_CM)){
                holder.tv_tipe_image.setText("Corrective Maintenance Image");
                holder.tv_tipe_image.setTextColor(context.getResources().getColor(R.color.orange));
            }

        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so clearing the list and notifying empties the
            // view.
            return uploadFotoList.size();
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancelling here stops further polling ticks once the fragment is destroyed; a Runnable
        // already posted can still run.
        timer.cancel();
    }
}
