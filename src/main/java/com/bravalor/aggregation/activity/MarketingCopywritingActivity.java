/*
 * Shows the "Marketing" albums from a paged POST endpoint in a pull-to-refresh list, opens an
 * album's images in a viewer on click, and downloads one image on long press. initData reads the
 * saved token and loads page 1. A pull-down reloads page 1 into the same list, and a pull-up
 * appends the next page. The adapter and both click handlers share alist, so the positions the
 * adapter reports index into it. A long press first checks camera and storage permission; only
 * when both are granted does it show a confirmation dialog that starts the download.
 */
package com.bravalor.aggregation.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.SourceMaterialAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.AlbumIndexBean;
import com.bravalor.aggregation.bean.SourceMaterialBean;
import com.bravalor.aggregation.utils.ImgDonwloads;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//营销文案
public class MarketingCopywritingActivity extends BaseActivity
        implements BGARefreshLayout.BGARefreshLayoutDelegate,
        SourceMaterialAdapter.SMOnItemClickListener{
    private RelativeLayout rl_th;
    private TextView tv_th_rt;

    private BGARefreshLayout rl_mc_refresh;
    private RecyclerView rcv_mc;
    private SourceMaterialAdapter adapter;

    //test
    private int[] imgPage = new int[]{R.mipmap.icon_zwt,R.mipmap.icon_zwt,R.mipmap.icon_zwt};
    private String[] times = new String[]{
            "2020-05-04 15:36:45",
            "2020-07-21 14:06:45",
            "2020-07-21 13:30:45"};
    private List<SourceMaterialBean> smList = new ArrayList<>();
    private String uToken;

    /**
     * The one list handed to the adapter. Reloads clear and refill it in place, so the adapter
     * keeps seeing the same object.
     */
    private List<AlbumIndexBean.DataBean> alist = new ArrayList<>();
    /**
     * Set to 1 on refresh and not read anywhere else.
     */
    private int mNewPageNumber = 1;
    /**
     * Number of the last page loaded. After the first load it is 1, a pull-up sends 2, a failed
     * page 2 brings it back to 1, and a refresh resets it to 1.
     */
    private int mMorePageNumber = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_marketing_copywriting;
    }

    @Override
    protected void initData() {
        // Stored under "uToken" with an empty default; it is sent as the "token" header on all
        // three requests.
        uToken = PreferenceUtils.getPrefString(MarketingCopywritingActivity.this,"uToken","");

        getAlbumIndex();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this,R.color.color_blue_qian));

        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("社区营销文案");
        tv_th_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化下拉刷新
        rl_mc_refresh = (BGARefreshLayout) findViewById(R.id.rl_mc_refresh);
        rl_mc_refresh.setDelegate(this);
        //  设置下拉刷新和上拉加载更多的风格
        rl_mc_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        rcv_mc = (RecyclerView) findViewById(R.id.rcv_mc);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);//设置排序是垂直的
        rcv_mc.setLayoutManager(manager);
        // 添加分割线
        rcv_mc.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL,10,
                ContextCompat.getColor(this, R.color.color_tou_ming)));


    }

    /**
     * Loads page 1, creates the adapter and sets its item listener.
     */
    private void getAlbumIndex(){
        // The first load of page 1. A failure here only shows a toast and creates no adapter; a
        // later refresh creates one.
        OkHttpUtils
                .post()
                .url("https://app.example/v1/album/index")
                .addHeader("token",uToken)
                .addParams("type","Marketing")//类型
                .addParams("page","1")//页码
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        ToastUtils.showToastText(MarketingCopywritingActivity.this,"服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("albumIndex>>",response);
                        AlbumIndexBean albumIndexBean = new Gson().fromJson(response, AlbumIndexBean.class);
                        // A code of 1 means success; any other code shows the server's msg and
                        // leaves the list unchanged.
                        if (albumIndexBean.getCode()==1){
                            alist.clear();
                            alist.addAll(albumIndexBean.getData());

                            // A new adapter is built on each successful call and attached along
                            // with the item listener.
                            adapter = new SourceMaterialAdapter(MarketingCopywritingActivity.this,alist,"mc");
                            rcv_mc.setAdapter(adapter);
                            adapter.setSmOnItemClickListener(MarketingCopywritingActivity.this);
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToastText(MarketingCopywritingActivity.this,albumIndexBean.getMsg());
                        }

                    }
                });
    }
    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //最新数据
        mNewPageNumber = 1;
        // Same request as getAlbumIndex; it reuses the adapter, or creates it when the first load
        // failed. endRefreshing is called on every path so the header always closes.
        OkHttpUtils
                .post()
                .url("https://app.example/v1/album/index")
                .addHeader("token",uToken)
                .addParams("type","Marketing")//类型
                .addParams("page","1")//页码
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        ToastUtils.showToastText(MarketingCopywritingActivity.this,"服务器连接出错！！！");
                        rl_mc_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("albumIndex>>",response);
                        AlbumIndexBean albumIndexBean = new Gson().fromJson(response, AlbumIndexBean.class);
                        if (albumIndexBean.getCode()==1){
                            alist.clear();
                            alist.addAll(albumIndexBean.getData());
                            if (adapter == null) {
                                adapter = new SourceMaterialAdapter(MarketingCopywritingActivity.this,alist,"mc");
                                rcv_mc.setAdapter(adapter);
                                adapter.setSmOnItemClickListener(MarketingCopywritingActivity.this);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToastText(MarketingCopywritingActivity.this,albumIndexBean.getMsg());
                        }
                        // The pull-up counter is reset after any response, even a non-1 code, so
                        // the next pull-up asks for page 2. After a network error it keeps its old
                        // value.
                        mMorePageNumber = 1;
                        rl_mc_refresh.endRefreshing();
                    }
                });
    }
    //上拉加载数据
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request, so the page sent is the new value; a failed page is
        // taken back, so the next pull asks for it again.
        mMorePageNumber++;
        OkHttpUtils
                .post()
                .url("https://app.example/v1/album/index")
                .addHeader("token",uToken)
                .addParams("type","Marketing")//类型
                .addParams("page",""+mMorePageNumber)//页码
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        ToastUtils.showToastText(MarketingCopywritingActivity.this,"服务器连接出错！！！");
                        mMorePageNumber--;
                        rl_mc_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("albumIndex>>",response);
                        AlbumIndexBean albumIndexBean = new Gson().fromJson(response, AlbumIndexBean.class);
                        if (albumIndexBean.getCode()==1){
                            // New items go to the end of the list. Without an adapter they stay in
                            // alist but are not shown, and both page-1 loaders clear alist before
                            // refilling it.
                            alist.addAll(albumIndexBean.getData());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            ToastUtils.showToastText(MarketingCopywritingActivity.this,albumIndexBean.getMsg());
                            mMorePageNumber--;
                        }
                        rl_mc_refresh.endLoadingMore();
                    }
                });

        // Returning true tells BGARefreshLayout a load is in progress; endLoadingMore in either
        // callback closes it.
        return true;
    }


    /**
     *
     * @param iposition1 相册在列表中的位置
     * @param iposition2 图片在相册中的位置
     */
    @Override
    public void onclickSM(int iposition1,int iposition2) {
        // iposition1 picks the album in alist, and iposition2 is passed on as the image the viewer
        // opens at.
        List<AlbumIndexBean.DataBean.ImagesBean> imgList = alist.get(iposition1).getImages();
        Intent intent = new Intent(this, FangDaTwoActivity.class);
        intent.putExtra("iposition",iposition2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imgList", (Serializable) imgList);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    //需要申请的权限
    String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt on each long press so that it holds only the permissions still missing at that
     * moment.
     */
    List<String> mPermissionList = new ArrayList<>();

    @Override
    public void onLongClickSM(final int iposition1, final int iposition2) {
        mPermissionList.clear();
        //逐个判断是否还有未通过的权限
        for (int i = 0;i<permissions.length;i++){
            if(ContextCompat.checkSelfPermission(MarketingCopywritingActivity.this,permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(permissions[i]);
            }
        }
        //申请权限
        if(!mPermissionList.isEmpty()){
            ActivityCompat.requestPermissions(MarketingCopywritingActivity.this,
                    mPermissionList.toArray(new String[mPermissionList.size()]),1);
        }else{
            //权限已经都通过了，可以将程序继续打开了
            new AlertDialog(this).builder()
                    .setMsg("您确定次图片下载保存到相册吗？")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The positions are captured when the long press happens. The image at
                            // those indexes in alist is read when the button is tapped, and its
                            // getPic_cover value is passed to the download.
                            ImgDonwloads.donwloadImg(MarketingCopywritingActivity.this,
                                    alist.get(iposition1).getImages().get(iposition2).getPic_cover());
                        }
                    }).show();

        }

    }


}
