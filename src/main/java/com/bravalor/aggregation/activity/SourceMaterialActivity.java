/*
 * Shows a banner of images and a paged list of albums from the album index endpoint, both
 * requested with type Moments. onCreate wires the refresh layout and list, then initData starts
 * the banner and first-page requests, whose responses arrive independently. alist is the list the
 * adapter renders: refresh replaces its contents, load-more appends, and the adapter is then
 * notified. Tapping an image opens FangDaTwoActivity with that album's image list and the tapped
 * index; a long press checks camera and storage permissions first and, once both are granted, asks
 * for confirmation before ImgDonwloads saves the image.
 */
package com.bravalor.aggregation.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.SourceMaterialAdapter;
import com.bravalor.aggregation.bean.AlbumIndexBean;
import com.bravalor.aggregation.bean.ShareImgBean;
import com.bravalor.aggregation.bean.SourceMaterialBean;
import com.bravalor.aggregation.utils.ImgDonwloads;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Extends Activity directly, so window setup and layout inflation happen by hand in onCreate.
 */
public class SourceMaterialActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate, SourceMaterialAdapter.SMOnItemClickListener {
    private BGABanner banner_sm_lbt;
    private RecyclerView rcv_sm;
    private String uToken;
    /**
     * Banner entries. The list is only appended to, so each successful banner response adds to
     * what is already there.
     */
    private List<ShareImgBean.DataBean> lbtList = new ArrayList<>();
    private List<SourceMaterialBean> smList = new ArrayList<>();
    private SourceMaterialAdapter adapter;
    private int[] imgPage = new int[]{R.mipmap.icon_zwt, R.mipmap.icon_zwt, R.mipmap.icon_zwt};
    private String[] times = new String[]{"2020-05-04 15:36:45", "2020-07-21 14:06:45", "2020-07-21 13:30:45"};
    private BGARefreshLayout rl_sm_refresh;
    /**
     * The adapter holds this list object, so in-place changes followed by a notify update the
     * screen.
     */
    private List<AlbumIndexBean.DataBean> alist = new ArrayList<>();
    /**
     * Stays 1. Refresh always requests the first page.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page requested by load-more. It is reset to 1 after a refresh response and rolled back
     * when a page fails.
     */
    private int mMorePageNumber = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_source_material);
        uToken = PreferenceUtils.getPrefString(SourceMaterialActivity.this, "uToken", "");
        rl_sm_refresh = findViewById(R.id.rl_sm_refresh);
        rl_sm_refresh.setDelegate(this);
        rl_sm_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        rcv_sm = findViewById(R.id.rcv_sm);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_sm.setLayoutManager(layoutManager);
        rcv_sm.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_tou_ming)));
        banner_sm_lbt = findViewById(R.id.banner_sm_lbt);
        // Runs after the views are found because the response callbacks write into rcv_sm and
        // banner_sm_lbt.
        initData();
    }

    private void initData() {
        getShareImg();
        getAlbumIndex();
        banner_sm_lbt.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {

            }
        });
    }

    /**
     * Loads banner images behind a loading dialog. Unlike the album requests, no token header is
     * sent.
     */
    private void getShareImg() {
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(SourceMaterialActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/index/banner")
                .addParams("type", "Moments")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(SourceMaterialActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("shareImg>>", response);
                        ShareImgBean shareImgBean = new Gson().fromJson(response, ShareImgBean.class);
                        if (shareImgBean.getCode() == 1) {
                            // Appended without a clear, so the loop below builds one view for
                            // every entry gathered so far.
                            lbtList.addAll(shareImgBean.getData());
                            List<View> views = new ArrayList<>();
                            // Passed as the banner tips with nothing added, together with null
                            // models; the banner gets only the image views.
                            ArrayList<String> imgList = new ArrayList<>();
                            for (int i = 0; i < lbtList.size(); i++) {
                                ImageView imgview = new ImageView(SourceMaterialActivity.this);
                                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Glide fills each view asynchronously and shows logo_zwt_chang
                                // until the image arrives.
                                Glide.with(SourceMaterialActivity.this).load(lbtList.get(i).getImage()).placeholder(R.mipmap.logo_zwt_chang).into(imgview);
                                views.add(imgview);
                            }
                            banner_sm_lbt.setData(views, null, imgList);
                        } else {
                            ToastUtils.showToastText(SourceMaterialActivity.this, shareImgBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * First album page with no loading dialog. A successful response always builds a new adapter
     * and attaches it.
     */
    private void getAlbumIndex() {
        OkHttpUtils.post()
                .url("https://api.example/v1/album/index")
                .addHeader("token", uToken)
                .addParams("type", "Moments")
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(SourceMaterialActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("albumIndex>>", response);
                        AlbumIndexBean albumIndexBean = new Gson().fromJson(response, AlbumIndexBean.class);
                        // Only code 1 counts as success; otherwise the server's msg is shown and
                        // alist is left as it was.
                        if (albumIndexBean.getCode() == 1) {
                            alist.clear();
                            alist.addAll(albumIndexBean.getData());
                            adapter = new SourceMaterialAdapter(SourceMaterialActivity.this, alist, "sm");
                            rcv_sm.setAdapter(adapter);
                            adapter.setSmOnItemClickListener(SourceMaterialActivity.this);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(SourceMaterialActivity.this, albumIndexBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets to page 1 so the refresh replaces the list with the first page.
        mNewPageNumber = 1;
        OkHttpUtils.post()
                .url("https://api.example/v1/album/index")
                .addHeader("token", uToken)
                .addParams("type", "Moments")
                .addParams("page", mNewPageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(SourceMaterialActivity.this, "服务器连接出错！！！");
                        rl_sm_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("albumIndex>>", response);
                        AlbumIndexBean albumIndexBean = new Gson().fromJson(response, AlbumIndexBean.class);
                        if (albumIndexBean.getCode() == 1) {
                            alist.clear();
                            alist.addAll(albumIndexBean.getData());
                            // Reuses the adapter from getAlbumIndex when present and only builds
                            // one if the first load never succeeded.
                            if (adapter == null) {
                                adapter = new SourceMaterialAdapter(SourceMaterialActivity.this, alist, "sm");
                                rcv_sm.setAdapter(adapter);
                                adapter.setSmOnItemClickListener(SourceMaterialActivity.this);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(SourceMaterialActivity.this, albumIndexBean.getMsg());
                        }
                        // Reset after any parsed response so the next load-more asks for page 2; a
                        // network error skips this.
                        mMorePageNumber = 1;
                        rl_sm_refresh.endRefreshing();
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request is sent, and taken back when the page fails.
        mMorePageNumber++;
        OkHttpUtils.post()
                .url("https://api.example/v1/album/index")
                .addHeader("token", uToken)
                .addParams("type", "Moments")
                .addParams("page", mMorePageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(SourceMaterialActivity.this, "服务器连接出错！！！");
                        // Rolls back the early increment so a retry asks for the same page again;
                        // for example, 3 drops to 2 and the next attempt asks for 3.
                        mMorePageNumber--;
                        rl_sm_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("albumIndex>>", response);
                        AlbumIndexBean albumIndexBean = new Gson().fromJson(response, AlbumIndexBean.class);
                        if (albumIndexBean.getCode() == 1) {
                            // Appends the page beneath the rows already shown.
                            alist.addAll(albumIndexBean.getData());
                            // Without an adapter the rows are kept in alist and show up once one
                            // is attached.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToastText(SourceMaterialActivity.this, albumIndexBean.getMsg());
                            mMorePageNumber--;
                        }
                        rl_sm_refresh.endLoadingMore();
                    }
                });
        // Returning true keeps the load-more footer up until endLoadingMore runs in the callback.
        return true;
    }

    /**
     * poistion picks the album in alist and nPoistion the image inside it. The cast relies on the
     * images list being Serializable at runtime; Gson builds List fields as ArrayList.
     */
    @Override
    public void onclickSM(int poistion, int nPoistion) {
        List<AlbumIndexBean.DataBean.ImagesBean> imagesBeans = alist.get(poistion).getImages();
        Intent intent = new Intent(SourceMaterialActivity.this, FangDaTwoActivity.class);
        intent.putExtra("iposition", nPoistion);
        Bundle bl = new Bundle();
        bl.putSerializable("imgList", (Serializable) imagesBeans);
        intent.putExtras(bl);
        startActivity(intent);
    }

    /**
     * Both must be granted before a long press offers the download dialog.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Reused across long presses and cleared at the start of each, so it holds only the
     * permissions still missing at that moment.
     */
    List<String> mPermissionList = new ArrayList<>();
    @Override
    public void onLongClickSM(int poistion, int nPoistion) {
        mPermissionList.clear();
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this,permissions[i]) != PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(permissions[i]);
            }
        }
        //申请权限
        if (mPermissionList.isEmpty()){//未授予的权限为空，表示都授予了
            // The dialog's only button is labeled 确定, and tapping it starts the download.
            new AlertDialog(this).builder().setMsg("您确定次图片下载保存到相册吗？")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The album and image are looked up when the button is tapped, not
                            // when the long press happened, so they come from alist as it is at
                            // that moment.
                            ImgDonwloads.donwloadImg(SourceMaterialActivity.this, alist.get(poistion).getImages().get(nPoistion).getPic_cover());
                        }
                    }).show();
        }else {//请求权限方法
            // This local array holds only the still-missing permissions, not the full field list,
            // so the prompt asks just for those; request code 1 tags the request.
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

}
