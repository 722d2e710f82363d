/*
 * Lists the user's bank cards for a withdrawal. initData loads the cards with the saved token; a
 * successful response refills the list, rebuilds the adapter and toggles the empty hint. Tapping a
 * card returns it with the service fee. The add button opens BankCardAddActivity, and a returned
 * Intent triggers a reload.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.ChangeBankCardAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.UserBankBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择银行卡：lists the user's bank cards; tapping one hands bank_id, service_fee, bank_name and
 * card_no back to WithdrawalActivity (RESULT_OK) and closes.
 */
public class ChangeBankCardActivity extends BaseActivity implements View.OnClickListener, ChangeBankCardAdapter.CBCOnItemClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_cbc;
    private TextView tv_cbc_empty;
    private TextView tv_cbc_add;
    private String uToken;
    /**
     * Starts as "". A successful response with data sets it to the server's fee, or "0" when the
     * fee is null; when data is null it keeps its previous value.
     */
    private String service_fee = "";
    private ChangeBankCardAdapter adapter;
    /**
     * Backs the adapter. It is cleared and refilled on each successful load, so a reload after
     * adding a card does not duplicate entries.
     */
    private List<UserBankBean.DataBean.BankBean> blist = new ArrayList<>();
    /**
     * Matches the add-card request to its result in onActivityResult.
     */
    private final int REQUEST_BANK_CARD = 251;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_bank_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("选择银行卡");
        tv_th_rt.setOnClickListener(this);

        rcv_cbc = (RecyclerView) findViewById(R.id.rcv_cbc);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_cbc.setLayoutManager(linearLayoutManager);
        rcv_cbc.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_tou_ming)));

        tv_cbc_empty = (TextView) findViewById(R.id.tv_cbc_empty);
        tv_cbc_add = (TextView) findViewById(R.id.tv_cbc_add);
        tv_cbc_add.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        getuserbank();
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
            case R.id.tv_cbc_add: //添加银行卡
                startActivityForResult(new Intent(this, BankCardAddActivity.class), REQUEST_BANK_CARD);
                break;
            default:
                break;
        }
    }

    //请求获取银行卡
    private void getuserbank() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        // The page is always "1", so only the first page of cards is requested.
        OkHttpUtils.post().url("https://apk.aggregation.example/v1/user/bank").addHeader("token", uToken)
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(ChangeBankCardActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("userbank>>", response);
                        UserBankBean userBankBean = new Gson().fromJson(response, UserBankBean.class);
                        // Only code 1 refreshes the list and fee. Any other code keeps the current
                        // list and shows the server's msg.
                        if (userBankBean.getCode() == 1) {
                            blist.clear();
                            if (userBankBean.getData() != null) {
                                String fee = userBankBean.getData().getService_fee();
                                service_fee = fee == null ? "0" : fee;
                                if (userBankBean.getData().getBank() != null) {
                                    blist.addAll(userBankBean.getData().getBank());
                                }
                            }
                            // A new adapter is built on every successful load, so the click
                            // listener must be attached to each new one, as the next lines do.
                            adapter = new ChangeBankCardAdapter(ChangeBankCardActivity.this, blist);
                            rcv_cbc.setAdapter(adapter);
                            adapter.setCbcOnItemClickListener(ChangeBankCardActivity.this);
                            adapter.notifyDataSetChanged();
                            // The empty hint shows whenever the list ends up empty, including when
                            // data or its bank list is null.
                            tv_cbc_empty.setVisibility(blist.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            ToastUtils.showToastText(ChangeBankCardActivity.this, userBankBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    @Override
    public void onclickCBC(int position) {
        // The position indexes blist, the same list the current adapter displays.
        UserBankBean.DataBean.BankBean bank = blist.get(position);
        Intent intent = new Intent();
        // String concatenation turns each value into a String, so a null bank name or card number
        // would arrive as the text "null".
        intent.putExtra("bank_id", bank.getId() + "");
        intent.putExtra("service_fee", service_fee);
        intent.putExtra("bank_name", bank.getBank_name() + "");
        intent.putExtra("card_no", bank.getCard_no() + "");
        // The caller only gets RESULT_OK with these four extras. Closing through the header
        // finishes without setting a result.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any returned Intent reloads the list. A return with
        // no Intent, as when the add screen finishes without setting a result, does not.
        if (requestCode == REQUEST_BANK_CARD && data != null) {
            getuserbank();
        }
    }
}
