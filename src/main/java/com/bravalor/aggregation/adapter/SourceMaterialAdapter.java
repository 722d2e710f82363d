/*
 * Shows a list of material posts, each with a title, body text, formatted creation time and a
 * nested three-column grid of image thumbnails. The isWhere mode picks the look: "sm" shows the
 * logo image, while "mc" hides it and colors the title blue. The constructor reads the screen
 * width once, and each child grid sizes its square thumbnails from it. Every post gets its own
 * ChildSourceAdapter that remembers the post index, so taps and long presses on a thumbnail reach
 * SMOnItemClickListener as a pair of post index and image index.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.AlbumIndexBean;
import com.bravalor.aggregation.view.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class SourceMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AlbumIndexBean.DataBean> list;
    private int screen_width;
    private int screen_height;
    /**
     * Display mode, compared with equals against "sm" and "mc". It must not be null, and any other
     * value leaves the logo view and title color as the layout defines them.
     */
    private String isWhere;

    public SourceMaterialAdapter(Context context, List<AlbumIndexBean.DataBean> list  , String isWhere) {
        this.context = context;
        this.list = list;
        this.isWhere = isWhere;
        //1.获取屏幕信息
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height are read once here, so the thumbnail size does not follow later changes
        // to the display size.
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_source_material,parent,false);
        SourceMaterialHolder materialHolder = new SourceMaterialHolder(view);
        materialHolder.iv_ism_img =  view.findViewById(R.id.iv_ism_img);
        // Visibility depends only on the fixed mode, so it is set once per holder instead of on
        // every bind.
        if (isWhere.equals("sm")){
            materialHolder.iv_ism_img.setVisibility(View.VISIBLE);
        }else if (isWhere.equals("mc")){
            materialHolder.iv_ism_img.setVisibility(View.GONE);
        }
        materialHolder.tv_ism_name = view.findViewById(R.id.tv_ism_name);
        materialHolder.tv_ism_context = view.findViewById(R.id.tv_ism_context);
        materialHolder.tv_ism_time = view.findViewById(R.id.tv_ism_time);
        materialHolder.rcv_ism_img = view.findViewById(R.id.rcv_ism_img);
        // Each nested grid gets its layout manager and a SpacesItemDecoration(5) when the holder
        // is created. Adding the decoration in onBindViewHolder would stack another one on each
        // rebind of a recycled holder.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        materialHolder.rcv_ism_img.setLayoutManager(gridLayoutManager);
        materialHolder.rcv_ism_img.addItemDecoration(new SpacesItemDecoration(5));

        return materialHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int index) {
        SourceMaterialHolder materialHolder = (SourceMaterialHolder) holder;

        // In "sm" mode the logo is loaded through Glide on each bind, with the same logo as the
        // placeholder.
        if (isWhere.equals("sm")){
            Glide.with(context).load(R.mipmap.logo_jhtc).placeholder(R.mipmap.logo_jhtc).into(materialHolder.iv_ism_img);
        }else if (isWhere.equals("mc")){
            materialHolder.tv_ism_name.setTextColor(ContextCompat.getColor(context,R.color.color_blue_qian));
        }
        materialHolder.tv_ism_name.setText(list.get(index).getTitle());
        // Title and body are made selectable so the text can be copied.
        materialHolder.tv_ism_name.setTextIsSelectable(true);
        materialHolder.tv_ism_context.setText(list.get(index).getContent());
        materialHolder.tv_ism_context.setTextIsSelectable(true);

        // create_time is first turned into a "yyyy-MM-dd HH:mm:ss" string, and friendly_time
        // receives that string rather than the raw value.
        String times = StringMyUtils.stampToDateTime(list.get(index).getCreate_time() , "yyyy-MM-dd HH:mm:ss");
        materialHolder.tv_ism_time.setText(StringMyUtils.friendly_time(times));

        materialHolder.itemView.setBackgroundResource(R.drawable.shape_white_kuang);

        List<AlbumIndexBean.DataBean.ImagesBean> clist = list.get(index).getImages();
        //子RecyclerView适配器
         ChildSourceAdapter childSourceAdapter = new ChildSourceAdapter(index,clist);
        // A fresh child adapter on each bind ties the grid to this post's image list and index, so
        // a recycled holder never keeps the previous post's images.
        materialHolder.rcv_ism_img.setAdapter(childSourceAdapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SourceMaterialHolder extends RecyclerView.ViewHolder{

        ImageView iv_ism_img;
        TextView tv_ism_name;
        TextView tv_ism_context;
        TextView tv_ism_time;
        RecyclerView rcv_ism_img;

        public SourceMaterialHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives thumbnail taps and long presses. It must be set before any thumbnail is touched,
     * since both handlers call it directly.
     */
    public SMOnItemClickListener smOnItemClickListener;

    public interface SMOnItemClickListener{
        /**
         * index is the post position in the outer list; index2 is the image position within that
         * post.
         */
        void onclickSM(int index , int index2);
        void onLongClickSM(int index , int index2);
    }

    public void setSmOnItemClickListener(SMOnItemClickListener smOnItemClickListener){
        this.smOnItemClickListener = smOnItemClickListener;
    }

    /**
     * 子RecyclerView适配器
     */
    private class ChildSourceAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * The image list and the owning post index are fixed for the life of this adapter. It
         * reads context, screen_width and the click listener from the enclosing adapter.
         */
        private List<AlbumIndexBean.DataBean.ImagesBean> clist;
        private int index;

        public ChildSourceAdapter(int index ,List<AlbumIndexBean.DataBean.ImagesBean> clist) {
            this.clist = clist;
            this.index = index;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_img,parent,false);
            ChildSourceHolder childSourceHolder = new ChildSourceHolder(view);
            childSourceHolder.iv_ii_img = view.findViewById(R.id.iv_ii_img);

            // Thumbnails are square, with side screen_width / 5 in whole pixels; for example, a
            // screen 1080 px wide gives 216 x 216.
            int iv_with = screen_width / 5;
            LinearLayout.LayoutParams ivWh = new LinearLayout.LayoutParams(iv_with, iv_with);
            childSourceHolder.iv_ii_img.setLayoutParams(ivWh);

            return childSourceHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int index2) {
            ChildSourceHolder childSourceHolder = (ChildSourceHolder) holder;

            // Each cover URL is loaded through Glide, with icon_zwt shown until the image arrives.
            Glide.with(context).load(clist.get(index2).getPic_cover()).placeholder(R.mipmap.icon_zwt).into(childSourceHolder.iv_ii_img);
            //子item点击事件
            childSourceHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // index is the post index captured at construction; index2 is the image
                    // position at bind time.
                    smOnItemClickListener.onclickSM(index,index2);
                }
            });
            //子item长按事件
            childSourceHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    smOnItemClickListener.onLongClickSM(index,index2);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return clist.size();
        }

        class ChildSourceHolder extends RecyclerView.ViewHolder{

            ImageView iv_ii_img;

            public ChildSourceHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    private void xiazai(String imgUrl){
        OkHttpUtils
                .get()
                .url(imgUrl)
                .build()
                .execute(new FileCallBack( Environment.getExternalStorageDirectory().getAbsolutePath(),//文件保存路径
                        imgUrl.substring(imgUrl.lastIndexOf("/") +1))//文件名
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("a==", "onError :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("a==", "onResponse :" + response.getAbsolutePath());
                    }

                });
    }

}
