/*
 * Shows the signed-in user's bank cards in a swipeable list, lets the user remove one through a
 * swipe menu and a confirmation dialog, and opens BankCardAddActivity to add one. Every request
 * sends the stored uToken as a "token" header to the user bank endpoints and parses the JSON reply
 * with Gson. All loaders write into the one blist that the adapter displays. The first load and a
 * pull-down refresh replace it with page 1, and a pull-up appends the next page. A successful
 * delete, or a return from the add screen with data, runs the full first-page load again.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.BankCardAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.SuccessBean;
import com.bravalor.aggregation.bean.UserBankBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BankCardActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private SwipeRecyclerView rcv_bc;
    private TextView tv_bc_add;
    private BGARefreshLayout rl_bc_refresh;
    private String uToken;
    private BankCardAdapter adapter;
    /**
     * Backing list handed to BankCardAdapter. It is cleared and refilled in place, so the adapter
     * shows the change after notifyDataSetChanged. The swipe-menu listener also reads cards from
     * it by adapter position.
     */
    private List<UserBankBean.DataBean.BankBean> blist=new ArrayList<>();
    /**
     * Request code passed to startActivityForResult for the add screen and matched again in
     * onActivityResult.
     */
    private final int REQUEST_BANK_CARD = 251;
    /**
     * Page sent by a pull-down refresh; it is set back to 1 before each refresh request.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page fetched by pull-up. A refresh resets it to 1, and a failed load-more undoes its
     * own increment.
     */
    private int mMorePageNumber = 1;
    @Override
    protected void initData() {
        // An empty string is used when no token is stored, and it is still sent as the header.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        // First load runs here, so the list fills without the user pulling to refresh.
        getuserbank();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("银行卡");
        tv_th_rt.setOnClickListener(this);

        // 侧滑删除：创建菜单。
        rcv_bc = (SwipeRecyclerView) findViewById(R.id.rcv_bc);
        tv_bc_add = (TextView) findViewById(R.id.tv_bc_add);
        tv_bc_add.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_bc.setLayoutManager(linearLayoutManager);
        // Vertical divider of 2 between rows, drawn in the transparent colour resource.
        rcv_bc.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(this, R.color.color_tou_ming)));
        // The creator and the click listener are both set here, so every row gets the swipe menu
        // and its clicks go to mItemMenuClickListener.
        rcv_bc.setSwipeMenuCreator(mSwipeMenuCreator);
        rcv_bc.setOnItemMenuClickListener(mItemMenuClickListener);

        rl_bc_refresh = (BGARefreshLayout) findViewById(R.id.rl_bc_refresh);
        // Pull-down and pull-up gestures call back into onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore on this activity.
        rl_bc_refresh.setDelegate(this);
        // The second argument, true, enables the load-more footer so that pull-up paging can
        // start.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        rl_bc_refresh.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
            case R.id.tv_bc_add: //添加银行卡
                // The add screen's answer comes back in onActivityResult under REQUEST_BANK_CARD.
                startActivityForResult(new Intent(this, BankCardAddActivity.class), REQUEST_BANK_CARD);
                break;
            default:
                break;
        }
    }

    //请求获取银行卡
    private void getuserbank() {
        // Always asks for page 1 behind a modal loading dialog and replaces the whole list. The
        // dialog is dismissed on both the error path and the response path.
        final LoadingCustomDialog loadingCustomDialog=new LoadingCustomDialog(this,"正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://app.service.example/v1/user/bank").addHeader("token",uToken)
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(BankCardActivity.this, "服务器连接出错！！！");
                        // On a network failure the list is left as it was, and BaseActivity's
                        // validateInternet is run after the toast.
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("userbank>>", response);
                        UserBankBean userBankBean = new Gson().fromJson(response, UserBankBean.class);
                        // A code of 1 means success. Any other code shows the server's msg and
                        // leaves blist untouched.
                        if (userBankBean.getCode() == 1) {
                            blist.clear();
                            blist.addAll(userBankBean.getData().getBank());
                            // A new adapter is built on every call, while the refresh path reuses
                            // an existing one. Either way the view ends up bound to the same
                            // blist.
                            adapter = new BankCardAdapter(BankCardActivity.this, blist);
                            rcv_bc.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToastText(BankCardActivity.this, userBankBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    //删除银行卡
    private void userdelbank(String bId) {
        // On success this does not remove the row locally; it reloads page 1 through getuserbank,
        // which opens its own loading dialog before this one is dismissed.
        final LoadingCustomDialog loadingCustomDialog=new LoadingCustomDialog(this,"正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://app.service.example/v1/user/delbank").addHeader("token",uToken)
                .addParams("id", bId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(BankCardActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("userdelbank>>", response);
                        SuccessBean successBean = new Gson().fromJson(response, SuccessBean.class);
                        if (successBean.getCode() == 1) {
                            getuserbank();
                        } else {
                            ToastUtils.showToastText(BankCardActivity.this, successBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BANK_CARD:
                // Only a non-null data Intent triggers a reload, and resultCode is not checked.
                // BankCardAddActivity returns one only after the server accepts the card. Closing
                // that screen through finish without setResult gives null data, so no reload
                // happens.
                if (data != null) {
                    getuserbank();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gives every row, whatever its position, one red right-side item that fills the row height.
     * Its width comes from room_list_delete_width, and as the only right item it has menu position
     * 0, which the click listener checks.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.room_list_delete_width);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                    .setBackgroundColor(Color.RED)
                    .setText("解绑")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }

    };

    /**
     * 菜单点击监听。
     */
    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
            // The menu is closed first, so the row slides back before the confirmation dialog
            // appears.
            menuBridge.closeMenu();

            final int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // Acts only on the first right-side item, the single one mSwipeMenuCreator adds. Any
            // other direction or position falls through to the log line.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                new AlertDialog(BankCardActivity.this).builder().setTitle("解绑")
                        .setMsg("您确定解绑" + blist.get(position).getBank_name() + "吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The numeric id is turned into a string with + "" because request
                                // params are strings.
                                userdelbank(blist.get(position).getId() + "");
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }

            Log.d("=--==", "onItemClick: " + direction + "  " + menuPosition + "  " + position);
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
        mNewPageNumber = 1;
        // mNewPageNumber is always 1 at this point, so a refresh always fetches the first page and
        // replaces blist with it.
        OkHttpUtils.post().url("https://app.service.example/v1/user/bank").addHeader("token", uToken)
                .addParams("page", mNewPageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", "" + e);
                        ToastUtils.showToastText(BankCardActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        rl_bc_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("userbank>>", response);
                        UserBankBean userBankBean = new Gson().fromJson(response, UserBankBean.class);
                        if (userBankBean.getCode() == 1) {
                            blist.clear();
                            blist.addAll(userBankBean.getData().getBank());
                            // An adapter is created only if the first load has not set one yet, so
                            // a refresh that answers first still shows its rows.
                            if (adapter == null) {
                                adapter = new BankCardAdapter(BankCardActivity.this, blist);
                                rcv_bc.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToastText(BankCardActivity.this, userBankBean.getMsg());
                        }
                        // Paging is reset after every reply, even one with a failure code.
                        // Example: after pages 2 and 3 were appended it is 3; a refresh sets it to
                        // 1, and the next pull-up sends page 2.
                        mMorePageNumber = 1;
                        // endRefreshing is called on both paths, so the header spinner never stays
                        // up.
                        rl_bc_refresh.endRefreshing();
                    }
                });

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 在这里加载更多数据
        mMorePageNumber++;
        // mMorePageNumber is raised before the request, so the request asks for the next page.
        // From 1 it sends page=2.
        OkHttpUtils.post().url("https://app.service.example/v1/user/bank").addHeader("token", uToken)
                .addParams("page", mMorePageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", "" + e);
                        ToastUtils.showToastText(BankCardActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        // The increment is undone, so a retry asks for the same page. Example: 2
                        // goes back to 1, and the next pull-up sends 2 again.
                        mMorePageNumber--;
                        rl_bc_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("userbank>>", response);
                        UserBankBean userBankBean = new Gson().fromJson(response, UserBankBean.class);
                        if (userBankBean.getCode() == 1) {
                            // Rows are appended rather than replaced, so earlier pages stay in
                            // place. The notify is skipped while no adapter has been set yet.
                            blist.addAll(userBankBean.getData().getBank());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            ToastUtils.showToastText(BankCardActivity.this, userBankBean.getMsg());
                            // A non-success code undoes the increment too, the same as a network
                            // error.
                            mMorePageNumber--;
                        }
                        rl_bc_refresh.endLoadingMore();
                    }
                });

        // Returning true tells BGARefreshLayout that loading is under way. It keeps the footer
        // shown until endLoadingMore runs in one of the callbacks.
        return true;
    }

}
