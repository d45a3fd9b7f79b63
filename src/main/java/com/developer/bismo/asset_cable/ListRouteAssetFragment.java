/*
 * Shows a paged, searchable list of cable routes loaded from the server inside AssetCableActivity,
 * with entry points to scan screens and to the add, update and detail forms. onCreateView borrows
 * the activity's toolbar views and wires the RecyclerView, adapter and listeners. Each action that
 * starts a new query (swipe refresh, submit, clearing the text, or the one-second typing timer)
 * first cancels pending requests and handler callbacks, resets offset, allLoaded and the adapter
 * flags, and clears the shared list, then calls GetDataRouteCable at offset 0. Scrolling near the
 * end calls onLoadMore, which shows a placeholder row and then fetches the next page from the
 * current offset. The response handler appends rows, advances offset and releases the adapter's
 * loading flag, and onResume turns a value left by a scan screen into a submitted search.
 */
package com.developer.bismo.asset_cable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.entity.RouteCable;
import com.developer.bismo.ocr.CameraPreview;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRouteAssetFragment extends Fragment {

    /**
     * Used as the prefix of the log tag for the request URL.
     */
    private static String TAG = "ListRouteAssetFragment";

    private SessionManager session;
    private GlobalVariable gv;
    /**
     * A new client is created on every GetDataRouteCable call, so cancelAllRequests reaches only
     * the client of the most recent request.
     */
    private AsyncHttpClient client;

    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.tv_error)
    TextView tv_error;

    @BindString(R.string.cancel_middle)
    String cancel;
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    @BindString(R.string.scan_barcode)
    String scan_barcode;

    private RouteCableAdapter mAdapter;
    /**
     * Turns true once offset reaches the server's total count, and blocks onLoadMore until a reset
     * sets it back to false.
     */
    private boolean allLoaded = false;
    /**
     * Number of rows received so far for the current query, sent as the offset of the next page.
     */
    private int offset = 0;
    /**
     * search keeps the current query text in its typed case for later pages, and search_ocr holds
     * text handed over by a scan screen in onResume.
     */
    private String search = "", search_ocr = "";
    /**
     * refreshlayout is true while a swipe refresh drives the first page, so completion stops the
     * swipe spinner instead of hiding ll_progress.
     */
    private boolean refreshlayout = false, isFragmentLoaded = false;
    /**
     * Holds the delayed load-more runnables, and every reset drops them with
     * removeCallbacksAndMessages(null).
     */
    protected Handler handler;
    /**
     * The same list instance is handed to the adapter, so adds and clears here change what the
     * adapter shows, and a null entry stands for the loading row.
     */
    private List<RouteCable> routeCableList;
    private RouteCable routeCable;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    /**
     * Debounce timer restarted by every text change of two or more characters.
     */
    private CountDownTimer countDownTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        ButterKnife.bind(this, rootView);
        handler = new Handler();
        // The application object carries scanned text between the scan screens and this fragment
        // (see ChooseModeScan and onResume).
        gv = ((GlobalVariable) getActivity().getApplicationContext());
        session = new SessionManager(getActivity());

        // Reset each time the view is created so a new view starts again from the first page.
        allLoaded = false;
        offset = 0;

        // These views belong to the hosting activity's toolbar, so the fragment only works inside
        // AssetCableActivity.
        iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
        searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);

        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.asset_title));

        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_ocr));

        // Sizes are raw pixels, 40x40 when the isTablet resource is true and 60x60 otherwise.
        if (ViewUtils.isTablet(getActivity())) {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        } else {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
        }

        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
        fab.setVisibility(View.VISIBLE);

        routeCableList = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The layout manager must be set before this line, because the adapter constructor
        // attaches its scroll listener only when it finds a LinearLayoutManager, and without it no
        // further pages load.
        mAdapter = new RouteCableAdapter(getActivity(), routeCableList, recyclerView);
        recyclerView.setAdapter(mAdapter);

        // Looks up the text field inside the appcompat SearchView by its library id so its hint
        // and text colors can be changed.
        EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);

        // First page, offset 0 with an empty search.
        GetDataRouteCable(0, "");

        // Pull to refresh throws away the current query and list and reloads from offset 0 with no
        // search.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();

                // Pending requests are cancelled before the list is cleared so a late response
                // from the old query cannot append rows to the new list.
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                // With refreshlayout set, GetDataRouteCable keeps ll_progress hidden and the
                // response later turns this spinner off.
                swipe_refresh.setRefreshing(true);
                handler.removeCallbacksAndMessages(null);
                search = "";
                refreshlayout = true;
                routeCableList.clear();
                // The slide-in animation is loaded again on each refresh, set to 700 ms and played
                // on the whole list.
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                // Setting loading to true keeps the scroll listener from asking for more pages
                // until the first page arrives and calls setLoaded.
                mAdapter.reset(0, true);
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);
                offset = 0;
                allLoaded = false;
                GetDataRouteCable(0, "");
            }
        });

        // Submit runs the search at once, skipping the one-second wait used while typing.
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                System.out.println("text submit");
                // Collapsing the search view brings back the scan icon that was hidden when search
                // opened.
                searchView.onActionViewCollapsed();
                iv_toolbar.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);
                // Cancels any pending debounce so it cannot fire a second request for the same
                // text afterwards.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                ll_error.setVisibility(View.GONE);
                offset = 0;
                allLoaded = false;
                mAdapter.reset(0, true);
                routeCableList.clear();
                mAdapter.notifyDataSetChanged();
                handler.removeCallbacksAndMessages(null);
                search = s;
                // The server receives the lowercased text, while search keeps the typed form and
                // is lowercased again for later pages.
                GetDataRouteCable(0, s.toLowerCase());
                // Returning false leaves the default submit handling to the SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String s) {
                if (TextUtils.isEmpty(s)) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    System.out.println("kosong");
                    search = "";
                    handler.removeCallbacksAndMessages(null);
                    ll_progress.setVisibility(View.GONE);
                    if (client != null) {
                        client.cancelAllRequests(true);
                    }
                    ll_error.setVisibility(View.GONE);
                    tv_error.setVisibility(View.GONE);
                    offset = 0;
                    allLoaded = false;
                    mAdapter.reset(0, true);
                    routeCableList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetDataRouteCable(0, "");
                } else {
                    System.out.println("newtext "+s);
                    // Kept here for paging even while the request itself waits on the timer.
                    search = s;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // For example, typing "a" clears the list, typing "ab" starts the timer, and
                    // typing "abc" within the second cancels it and restarts, so only "abc" is
                    // sent.
                    if (s.length() < 2) {
                        handler.removeCallbacksAndMessages(null);
                        ll_progress.setVisibility(View.GONE);
                        if (client != null) {
                            client.cancelAllRequests(true);
                        }
                        ll_error.setVisibility(View.GONE);
                        tv_error.setVisibility(View.GONE);
                        offset = 0;
                        allLoaded = false;
                        mAdapter.reset(0, true);
                        routeCableList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Debounce: search only after typing pauses for a second
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // onFinish runs on the thread that created the timer, here the UI
                                // thread, so it can reset views and the adapter directly.
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }
                                handler.removeCallbacksAndMessages(null);
                                ll_error.setVisibility(View.GONE);
                                offset = 0;
                                allLoaded = false;
                                mAdapter.reset(0, true);
                                routeCableList.clear();
                                mAdapter.notifyDataSetChanged();
                                // Uses the text captured when this timer was created, lowercased
                                // as on submit.
                                GetDataRouteCable(0, s.toLowerCase());
                            }
                        }.start();
                    }
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });

        // Closing the search view shows the scan icon again, and returning false lets the
        // SearchView carry out its own close.
        searchView.setOnCloseListener(new android.support.v7.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                iv_toolbar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Opening the search view hides the scan icon so it does not sit next to the search field.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_toolbar.setVisibility(View.GONE);
            }
        });

        // Called by the adapter's scroll listener, and does nothing once the whole result has been
        // received.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!allLoaded) {
                    // After 100 ms a null entry is appended, which getItemViewType turns into a
                    // progress row at the end of the list.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            routeCableList.add(null);
                            mAdapter.notifyItemInserted(routeCableList.size() - 1);
                        }
                    }, 100);
                    // After 1000 ms the last entry, expected to be that null placeholder, is
                    // removed before the next page is requested, and a reset in between drops both
                    // runnables through handler.removeCallbacksAndMessages.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            routeCableList.remove(routeCableList.size() - 1);
                            // After the removal the size equals the placeholder's old index: with
                            // 20 rows the placeholder sits at 20, and once removed the size is 20
                            // again.
                            mAdapter.notifyItemRemoved(routeCableList.size());
                            mAdapter.notifyDataSetChanged();
                            // Later pages use the text kept in search by onQueryTextChange/Submit,
                            // lowercased as it was for the first page.
                            GetDataRouteCable(offset, search.toLowerCase());
                        }
                    }, 1000);
                }
            }
        });

        // The toolbar icon opens the scan mode chooser.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseModeScan();
            }
        });

        // The button opens the add form in "create" mode with every text field blank and an empty
        // list of points.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AssetCableActivity) getActivity()).PushFormAddFragment("", "21", "create", "", "", "", "", "", "", "", "", "", "", "", new ArrayList<String>());
            }
        });

        return rootView;
    }

    /**
     * Offers OCR scan, barcode scan or cancel in a dialog, and matches the tapped entry by its
     * string, not its index.
     */
    private void ChooseModeScan() {
        final CharSequence[] options = {scan_ocr, scan_barcode, cancel};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(scan_ocr)) {
                    // The shared scan text is emptied before the scan screen opens, so onResume
                    // acts only on a value that screen stores afterwards.
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getActivity(), CameraPreview.class);
                    intent.putExtra("tipe_ocr", "asset_ocr");
                    startActivity(intent);
                } else if (options[item].equals(scan_barcode)) { // Barcode
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getActivity(), BarcodeActivity.class);
                    startActivity(intent);
                } else if (options[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Reads the isTablet boolean resource, whose value comes from resource qualifiers.
     */
    private static class ViewUtils {
        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }

    /**
     * Feeds the fragment's list to the RecyclerView, rendering null entries as a progress row, and
     * owns the scroll detection that triggers onLoadMore.
     */
    class RouteCableAdapter extends RecyclerView.Adapter {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        /**
         * More is requested when the last visible position is within 5 of the item count. For
         * example, with 20 items a last visible position of 15 gives 20 <= 20 and triggers, while
         * 14 gives 20 <= 19 and does not.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;
        private Context context;
        private List<RouteCable> routeCableList;

        private RouteCableAdapter(Context context, List<RouteCable> routeCableList, RecyclerView recyclerView) {
            this.routeCableList = routeCableList;
            this.context = context;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);
                        // After calling the listener, loading stays true so further scroll events
                        // stay quiet until setLoaded or reset changes it.
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                                System.out.println("onload more");
                            }
                            loading = true;
                            System.out.println("loading");
                        }
                    }
                });
            }
        }

        /**
         * The fragment calls this with (0, true) on every new query, which blocks load-more until
         * the first page arrives, and lastVisibleItem is recomputed on the next scroll anyway.
         */
        private void reset(int lastVisibleItem, boolean loading) {
            this.lastVisibleItem = lastVisibleItem;
            this.loading = loading;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the load-more placeholder and maps to VIEW_PROG.
            return routeCableList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Each view type inflates its own layout and holder, and onBindViewHolder tells them
            // apart by holder class.
            if (viewType == VIEW_ITEM) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_layout_asset_cable, parent, false);
                viewHolder = new RouteCableViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new ProgressViewHolder(itemView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Text rows get their labels from string resources followed by the route's values, and
            // the child section is always hidden in this list.
            if (holder instanceof RouteCableViewHolder) {
                final RouteCable routeCable = routeCableList.get(position);
                System.out.println("route name " + routeCable.getRoute_name());
                ((RouteCableViewHolder) holder).tv_code.setText(routeCable.getRoute_name());
                ((RouteCableViewHolder) holder).tv_desc.setText(routeCable.getRoute_class());
                ((RouteCableViewHolder) holder).tv_brand.setText(context.getString(R.string.start_pop) + " " + routeCable.getAsset_start());
                ((RouteCableViewHolder) holder).tv_model.setText(context.getString(R.string.end_pop) + " " + routeCable.getAsset_end());
                ((RouteCableViewHolder) holder).tv_serial.setText(context.getString(R.string.asset_cable) + " " + routeCable.getAsset_cable());
                ((RouteCableViewHolder) holder).ll_child.setVisibility(View.GONE);
                ((RouteCableViewHolder) holder).ll_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each media holder entry becomes a
                        // "latitude,longitude,code_asset,address_asset" string for the form.
                        ArrayList<String> mediaHolders = new ArrayList<>();
                        // The loop runs from index 1 to length minus 2, so the first and last
                        // entries are left out; for example, an array of 4 entries yields indices
                        // 1 and 2.
                        for (int i = 1; i < routeCable.getMediaholder().length() - 1; i++) {
                            try {
                                mediaHolders.add(routeCable.getMediaholder().getJSONObject(i).getString("latitude") + "," + routeCable.getMediaholder().getJSONObject(i).getString("longitude") + "," + routeCable.getMediaholder().getJSONObject(i).getString("code_asset") + "," + routeCable.getMediaholder().getJSONObject(i).getString("address_asset"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ((AssetCableActivity) getActivity()).PushFormAddFragment(routeCable.getId_route(), "21", "update", routeCable.getRoute_name(), routeCable.getAsset_start(), routeCable.getAsset_end(), routeCable.getAsset_cable(), routeCable.getAsset_start_lat(), routeCable.getAsset_start_lng(), routeCable.getAsset_end_lat(), routeCable.getAsset_end_lng(), routeCable.getAsset_start_id(), routeCable.getAsset_end_id(), routeCable.getAsset_cable_id(), mediaHolders);
                    }
                });
                ((RouteCableViewHolder) holder).ll_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> mediaHolders = new ArrayList<>();
                        for (int i = 1; i < routeCable.getMediaholder().length() - 1; i++) {
                            try {
                                mediaHolders.add(routeCable.getMediaholder().getJSONObject(i).getString("latitude") + "," + routeCable.getMediaholder().getJSONObject(i).getString("longitude") + "," + routeCable.getMediaholder().getJSONObject(i).getString("code_asset") + "," + routeCable.getMediaholder().getJSONObject(i).getString("address_asset"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ((AssetCableActivity) getActivity()).PushFormAddFragment(routeCable.getId_route(), "21", "detail", routeCable.getRoute_name(), routeCable.getAsset_start(), routeCable.getAsset_end(), routeCable.getAsset_cable(), routeCable.getAsset_start_lat(), routeCable.getAsset_start_lng(), routeCable.getAsset_end_lat(), routeCable.getAsset_end_lng(), routeCable.getAsset_start_id(), routeCable.getAsset_end_id(), routeCable.getAsset_cable_id(), mediaHolders);
                    }
                });
            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Called after a page has been parsed so that scrolling can request the next one.
         */
        private void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            return routeCableList.size();
        }

        private void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Holds the progress bar of the loading row.
         */
        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }

        /**
         * Looks up the row views once per holder so binding does not search the layout again.
         */
        private class RouteCableViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_code, tv_desc, tv_brand, tv_model, tv_serial, tv_address, tv_count_child;
            private LinearLayout ll_address, ll_button_action, ll_update, ll_detail, ll_child;

            private RouteCableViewHolder(View view) {
                super(view);
                tv_code = (TextView) view.findViewById(R.id.tv_code_custom_superior);
                tv_desc = (TextView) view.findViewById(R.id.tv_desc_custom_superior);
                tv_brand = (TextView) view.findViewById(R.id.tv_brand_custom_superior);
                tv_model = (TextView) view.findViewById(R.id.tv_model_number_custom_superior);
                tv_serial = (TextView) view.findViewById(R.id.tv_serial_number_custom_superior);
                tv_address = (TextView) view.findViewById(R.id.tv_address_custom_superior);
                tv_count_child = (TextView) view.findViewById(R.id.tv_count_child);

                ll_address = (LinearLayout) view.findViewById(R.id.ll_address_custom_superior);
                ll_button_action = (LinearLayout) view.findViewById(R.id.ll_button_action_custom_superior);
                ll_update = (LinearLayout) view.findViewById(R.id.ll_update_custom_superior);
                ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail_custom_superior);
                ll_child = (LinearLayout) view.findViewById(R.id.ll_child_custom_superior);
            }
        }
    }

    /**
     * Slide-in animation applied to the list on each swipe refresh.
     */
    private Animation aup;

    /**
     * Posts {"offset": n, "search": text} as JSON to the route list endpoint and appends the
     * returned rows to the list. Only a first-page call (offset 0) shows or hides the full-screen
     * progress and error views.
     */
    private void GetDataRouteCable(final int Offset, final String Search) {
        if (Offset == 0) {
            // A swipe refresh already shows its own spinner, so the center progress view stays
            // hidden.
            if (!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }
        String url = Constant.API.LIST_ROUTE;
        Log.i(TAG + " URL", url);

        client = new AsyncHttpClient();
        // The timeout is given in milliseconds, here 10 seconds.
        client.setTimeout(10000);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.putOpt("offset", Offset);
            jsonBody.putOpt("search", Search);
        } catch (JSONException e) {
            // A JSON building error shows the server error message only when this is the first
            // page and the fragment is still attached.
            if (Offset == 0) {
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else {
                        ll_progress.setVisibility(View.GONE);
                    }
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }
        }

        Log.i("=== Input ===", String.valueOf(jsonBody));
        StringEntity entity = null;
        try {
            // The JSON text becomes the request body, and the content type is given separately in
            // the post call.
            entity = new StringEntity(jsonBody.toString());
        } catch (Exception e) {
            // On a failure here the same first-page error handling applies as for JSON building.
            if (Offset == 0) {
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else {
                        ll_progress.setVisibility(View.GONE);
                    }
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }
        }

        System.out.println("=====entity==== " + entity);
        // JsonHttpResponseHandler parses the body as JSON and dispatches to the success or failure
        // callback that matches its shape.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);

                // The response can arrive after the fragment has left its activity, and getString
                // or view updates would then fail, so the whole result is ignored in that case.
                if (getActivity() != null && isAdded()) {
                    try {
                        // "count" (the server's total for the query) and "data" are required, and
                        // a missing key throws into the catch below, leaving any rows already
                        // added in place.
                        String row_count = response.getString("count");
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);
                            String rn = childJSONObject.getString("rn");
                            String id = childJSONObject.getString("id");
                            String asset_start = childJSONObject.getString("asset_start");
                            String asset_end = childJSONObject.getString("asset_end");
                            String name = childJSONObject.getString("name");
                            String class_id = childJSONObject.getString("class_id");
                            String asset_cable_id = childJSONObject.getString("asset_cable_id");
                            // The nested asset objects are optional, and a missing one leaves its
                            // code and coordinates as empty strings.
                            JSONObject data_asset_cable = null, data_asset_start = null, data_asset_end = null;
                            if (childJSONObject.has("data_asset_cable")) {
                                data_asset_cable = childJSONObject.getJSONObject("data_asset_cable");
                            }
                            if (childJSONObject.has("data_asset_start")) {
                                data_asset_start = childJSONObject.getJSONObject("data_asset_start");
                            }
                            if (childJSONObject.has("data_asset_end")) {
                                data_asset_end = childJSONObject.getJSONObject("data_asset_end");
                            }

                            String code_asset_cable = "", lat_asset_start = "", lng_asset_start = "", lat_asset_end = "", lng_asset_end = "", code_asset_start = "", code_asset_end = "";
                            if (data_asset_cable != null) {
                                code_asset_cable = data_asset_cable.getString("code_asset");
                            }
                            if (data_asset_start != null) {
                                code_asset_start = data_asset_start.getString("code_asset");
                                lat_asset_start = data_asset_start.getString("latitude");
                                lng_asset_start = data_asset_start.getString("longitude");
                            }
                            if (data_asset_end != null) {
                                code_asset_end = data_asset_end.getString("code_asset");
                                lat_asset_end = data_asset_end.getString("latitude");
                                lng_asset_end = data_asset_end.getString("longitude");
                            }

                            // "mediaholder" is required on every row and is stored whole for the
                            // form buttons.
                            routeCable = new RouteCable(id, name, "ROUTE", code_asset_cable, code_asset_start, code_asset_end, asset_cable_id, asset_start, asset_end, lat_asset_start, lng_asset_start, lat_asset_end, lng_asset_end, childJSONObject.getJSONArray("mediaholder"));
                            routeCableList.add(routeCable);
                            // Rows are announced one by one so each insertion can animate.
                            mAdapter.notifyItemInserted(routeCableList.size() - 1);

                        }
                        // Turns off whichever indicator started the load, the swipe spinner after
                        // a refresh or the center progress view otherwise.
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            if (refreshlayout) {
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            } else {
                                ll_progress.setVisibility(View.GONE);
                            }
                        }
                        // Lets the scroll listener ask for another page.
                        mAdapter.setLoaded();
                        System.out.println("array length " + jsonArray.length());
                        System.out.println("offset sebelum ditambah " + offset);
                        // The offset advances by the rows actually returned, not by a fixed page
                        // size.
                        offset += jsonArray.length();
                        System.out.println("offset sesudah ditambah " + offset);
                        System.out.println("count row " + row_count + " offset " + offset);
                        // Once the server's total count is reached, allLoaded turns true and
                        // onLoadMore stops asking for pages until a refresh or a new search resets
                        // it. For example, a count of "45" after pages of 20, 20 and 5 rows gives
                        // an offset of 45, so paging ends.
                        if (Integer.valueOf(row_count) <= offset) {
                            System.out.println("offset " + offset + "count row " + row_count);
                            allLoaded = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (Offset == 0) {
                            e.printStackTrace();
                            if (refreshlayout) {
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            } else {
                                ll_progress.setVisibility(View.GONE);
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    if (Offset == 0) {
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    if (Offset == 0) {
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }
                        String err = "";
                        if (statusCode == 404) {
                            // If the body has no "error" key, err stays empty and only the "Not
                            // found" line is shown.
                            if (errorResponse != null) {
                                try {
                                    err = errorResponse.getString("error");
                                    Log.i("error", err);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(err + "\n Not found " + Search);
                        } else {
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }
            }
        });
    }

    /**
     * When a scan screen has left text in the application object, the text is taken, cleared so
     * the next resume does not repeat it, and submitted as a search through the expanded search
     * view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (gv.getSearch_ocr_asset() != null && !gv.getSearch_ocr_asset().equalsIgnoreCase("") && !gv.getSearch_ocr_asset().equalsIgnoreCase("")) {
            search_ocr = gv.getSearch_ocr_asset();
            gv.setSearch_ocr_asset("");
            searchView.onActionViewExpanded();
            // Passing true submits the query, which runs onQueryTextSubmit and its immediate
            // search.
            searchView.setQuery(search_ocr, true);
        }
    }
}
