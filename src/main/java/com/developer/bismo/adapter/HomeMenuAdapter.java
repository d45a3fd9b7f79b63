/*
 * Fills a RecyclerView with home menu entries, each inflated row showing a HomeMenu's name and its
 * bitmap icon. The list is held by reference, so getItemCount and binding follow whatever the
 * caller has put in it.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.HomeMenu;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MyViewHolder> {

    private List<HomeMenu> homeMenuList;
    private Context context;

    public HomeMenuAdapter(Context context, List<HomeMenu> homeMenuList) {
        this.homeMenuList = homeMenuList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_home_menu, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final HomeMenu homeMenu = homeMenuList.get(position);
        holder.tv_menu.setText(homeMenu.getMenu_name());
        // The entry already holds a Bitmap, so binding does no loading or decoding of its own.
        holder.iv_menu.setImageBitmap(homeMenu.getMenu_image());
    }

    @Override
    public int getItemCount() {
        return homeMenuList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_menu;
        private ImageView iv_menu;

        public MyViewHolder(View view) {
            super(view);
            tv_menu = (TextView) view.findViewById(R.id.tv_home_menu);
            iv_menu = (ImageView) view.findViewById(R.id.iv_home_menu);
        }
    }

}
