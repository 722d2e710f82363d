/*
 * Builds a single-row profile page for a RecyclerView. onCreateViewHolder inflates
 * layout_my_adapter, caches its views in a MyHolder and routes most taps to the adapter's own
 * onClick; onBindViewHolder fills the avatar and name and attaches listeners for the remaining
 * entries. When My.uid is non-empty, a bind also posts to the member index endpoint, and the
 * response fills the avatar, name and invite-code label and stores yaoqingma. onClick reads
 * yaoqingma later, so it stays empty until that response arrives. The host must register a
 * MyOnItemClickListener before the avatar is tapped or a nickname is confirmed, because both call
 * it without a null check.
 */
package com.bravalor.aggregation.My.adaptet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogmy.EditDialog;
import com.mob.MobSDK;
import com.bravalor.aggregation.My.view.My;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.activity.AdvancedActivity;
import com.bravalor.aggregation.activity.BankCardActivity;
import com.bravalor.aggregation.activity.BillCouponActivity;
import com.bravalor.aggregation.activity.ChuangKeCentreActivity;
import com.bravalor.aggregation.activity.CouponGrantActivity;
import com.bravalor.aggregation.activity.FeedbackActivity;
import com.bravalor.aggregation.activity.JiaYouBillActivity;
import com.bravalor.aggregation.activity.LoginActivity;
import com.bravalor.aggregation.activity.MyChuangKeActivity;
import com.bravalor.aggregation.activity.NoContentActivity;
import com.bravalor.aggregation.activity.PartnerShipActivity;
import com.bravalor.aggregation.activity.SourceMaterialActivity;
import com.bravalor.aggregation.activity.TelephoneBillTwoActivity;
import com.bravalor.aggregation.activity.YiJianOilBillActivity;
import com.bravalor.aggregation.bean.MemberIndexBean;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * One adapter instance is the click listener for every view wired in onCreateViewHolder, and
 * onClick tells them apart by view id.
 */
public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnClickListener {

    private Context context;
    /**
     * Null until the host calls setMyOnItemClickListener or assigns this public field directly;
     * the avatar tap and the nickname dialog's confirm button both call it.
     */
    public MyOnItemClickListener myOnItemClickListener;
    //邀请码
    private String yaoqingma = "";
    /**
     * The context is used to inflate rows, start activities, show toasts and the edit dialog, and
     * as the Glide request context.
     */
    public MyRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params, and RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_adapter,parent,false);
        MyHolder myHolder = new MyHolder(view);
        myHolder.tv_m_wdck = view.findViewById(R.id.tv_m_wdck);
        myHolder.tv_m_jryj = view.findViewById(R.id.tv_m_jryj);
        myHolder.tv_m_name = view.findViewById(R.id.tv_m_name);
        myHolder.tv_m_ckqb = view.findViewById(R.id.tv_m_ckqb);
        myHolder.tv_m_yqm = view.findViewById(R.id.tv_m_yqm);
        myHolder.tv_m_ps = view.findViewById(R.id.tv_m_ps);
        myHolder.tv_m_bdjy = view.findViewById(R.id.tv_m_bdjy);
        myHolder.tv_m_dc = view.findViewById(R.id.tv_m_dc);
        myHolder.tv_m_bjhy = view.findViewById(R.id.tv_m_bjhy);
        myHolder.tv_m_dj = view.findViewById(R.id.tv_m_dj);
        myHolder.tv_m_jy = view.findViewById(R.id.tv_m_jy);
        myHolder.tv_m_hf = view.findViewById(R.id.tv_m_hf);
        myHolder.tv_m_hhrzm = view.findViewById(R.id.tv_m_hhrzm);
        myHolder.tv_m_pyqsc = view.findViewById(R.id.tv_m_pyqsc);
        myHolder.tv_m_lxkf = view.findViewById(R.id.tv_m_lxkf);
        myHolder.ll_m_lxkf = view.findViewById(R.id.ll_m_lxkf);
        myHolder.tv_m_yqhy = view.findViewById(R.id.tv_m_yqhy);
        myHolder.tv_m_yjfk = view.findViewById(R.id.tv_m_yjfk);
        myHolder.tv_m_sz = view.findViewById(R.id.tv_m_sz);
        myHolder.tv_m_yhkq = view.findViewById(R.id.tv_m_yhkq);
        myHolder.tv_m_store = view.findViewById(R.id.tv_m_store);
        myHolder.tv_m_kq = view.findViewById(R.id.tv_m_kq);
        myHolder.tv_m_qb = view.findViewById(R.id.tv_m_qb);
        // tv_m_qb is hidden as soon as it is found, and nothing in this adapter makes it visible
        // again.
        myHolder.tv_m_qb.setVisibility(View.GONE);
        myHolder.ll_lma_ckzx = view.findViewById(R.id.ll_lma_ckzx);
        myHolder.iv_m_head = view.findViewById(R.id.iv_m_head);
        myHolder.tv_m_yhk = view.findViewById(R.id.tv_m_yhk);

        // Views given the adapter as listener go through onClick's My.uid check first; tv_m_ps's
        // listener is replaced in onBindViewHolder, so this one never runs for it.
        myHolder.tv_m_ps.setOnClickListener(this);
        myHolder.tv_m_jy.setOnClickListener(this);
        myHolder.tv_m_hf.setOnClickListener(this);
        myHolder.tv_m_yjfk.setOnClickListener(this);
        myHolder.tv_m_sz.setOnClickListener(this);
        myHolder.tv_m_store.setOnClickListener(this);
        myHolder.tv_m_kq.setOnClickListener(this);
        myHolder.ll_lma_ckzx.setOnClickListener(this);
        myHolder.tv_m_wdck.setOnClickListener(this);
        myHolder.tv_m_jryj.setOnClickListener(this);
        myHolder.tv_m_ckqb.setOnClickListener(this);
        myHolder.tv_m_pyqsc.setOnClickListener(this);
        myHolder.tv_m_yhkq.setOnClickListener(this);
        myHolder.tv_m_yhk.setOnClickListener(this);
        myHolder.tv_m_yqhy.setOnClickListener(this);
        myHolder.tv_m_bdjy.setOnClickListener(this);
        myHolder.tv_m_name.setOnClickListener(this);

        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;

        //刷新
        if (!My.uid.isEmpty()){
            // A bind with a non-empty uid issues a new request, and the views change only once the
            // asynchronous response comes back.
            memberIndex(myHolder);
        }else {
            // With an empty uid the row shows the default avatar and a fixed name label, and no
            // request is made.
            myHolder.iv_m_head.setImageResource(R.mipmap.icon_tx);
            myHolder.tv_m_name.setText("用户名");
        }

        //搬家


        myHolder.tv_m_bjhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners attached here skip the My.uid check in onClick; each opens
                // NoContentActivity and passes the heading through the titleName extra.
                Intent intent = new Intent(context, NoContentActivity.class);
                intent.putExtra("titleName", "搬家货运");
                context.startActivity(intent);
            }
        });

        //代驾

        myHolder.tv_m_dj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoContentActivity.class);
                intent.putExtra("titleName", "代驾");
                context.startActivity(intent);
            }
        });

        //配送

        myHolder.tv_m_ps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting this listener replaces the adapter listener attached to tv_m_ps in
                // onCreateViewHolder, so this handler is the one that runs.
                Intent intent = new Intent(context, NoContentActivity.class);
                intent.putExtra("titleName", "配送");
                context.startActivity(intent);
            }
        });


        myHolder.tv_m_hhrzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the partner page directly, with no My.uid check.
                Intent intent = new Intent(context, PartnerShipActivity.class);
                context.startActivity(intent);
            }
        });

        myHolder.ll_m_lxkf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty("4000000000")) {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, so it needs no call permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + "4000000000"));
                    context.startActivity(intent);
                }
            }
        });
//点击头像
        myHolder.iv_m_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position comes from this bind and is always 0, because getItemCount returns 1.
                myOnItemClickListener.onclickMy(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When My.uid is empty, any tap routed here opens LoginActivity instead, whatever the view
        // id.
        if (!TextUtils.isEmpty(My.uid)) {
            switch (v.getId()) {
                case R.id.ll_lma_ckzx:
                case R.id.tv_m_jryj:
                case R.id.tv_m_ckqb:
                    // These three ids share one branch that also needs a positive My.member_level;
                    // yaoqingma is passed as is, so it can still be empty if memberIndex has not
                    // answered.
                    if (My.member_level > 0) {
                        Intent intent = new Intent(context, ChuangKeCentreActivity.class);
                        intent.putExtra("yaoqingma", yaoqingma);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showToastText(context, "您还未成为聚合创客用户，请到聚合创客认购");
                    }
                    break;
                case R.id.tv_m_wdck:
                    if (My.member_level > 0) {
                        Intent intent = new Intent(context, MyChuangKeActivity.class);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showToastText(context, "您还未成为聚合创客用户，请到聚合创客认购");
                    }
                    break;
                case R.id.tv_m_jy:
                    // This declaration stays in scope for the later cases, which assign a new
                    // Intent to the same variable before using it.
                    Intent intent = new Intent(context, JiaYouBillActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.tv_m_bdjy:
                    intent = new Intent(context, YiJianOilBillActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.tv_m_hf:
                    intent = new Intent(context, TelephoneBillTwoActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.tv_m_name:
                    //修改昵称
                    final EditDialog editDialog = new EditDialog(context);
                    editDialog.setTvTitle("更改昵称");
                    if (!TextUtils.isEmpty(My.nickname)) {
                        editDialog.setEtContent(My.nickname);
                    }
                    editDialog.setOnConfirmClickListener("确定", new EditDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(String content) {
                            // The entered text goes to the host unchanged, even when it is empty;
                            // the adapter neither saves it nor updates tv_m_name itself.
                            myOnItemClickListener.onClickMyNiCheng(content);
                            editDialog.dismiss();
                        }
                    });
                    editDialog.setOnCancelCickListener("取消", new EditDialog.OnCancelCickListener() {
                        @Override
                        public void onCancelClick() {
                            editDialog.dismiss();
                        }
                    });
                    editDialog.show();
                    break;
                case R.id.tv_m_kq:
                    //账单卷
                    intent = new Intent(context, BillCouponActivity.class);
                    context.startActivity(intent);
                    break;

                case R.id.tv_m_pyqsc:
                    //素材
                    intent = new Intent(context, SourceMaterialActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.tv_m_yjfk:    //我要反馈

                    intent = new Intent(context, FeedbackActivity.class);
                    context.startActivity(intent);
                    break;

                case R.id.tv_m_sz:  //设置
                    intent = new Intent(context, AdvancedActivity.class);
                    context.startActivity(intent);
                    break;

                case R.id.tv_m_yhkq://优惠券
                    intent = new Intent(context, CouponGrantActivity.class);
                    context.startActivity(intent);
                    break;

                case R.id.tv_m_yhk://银行卡
                    intent = new Intent(context, BankCardActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.tv_m_yqhy:    //邀请好友
                    // The privacy-policy grant is reported to MobSDK before the share panel is
                    // built and shown.
                    MobSDK.submitPolicyGrantResult(true, null);
                    OnekeyShare oks = new OnekeyShare();
                    oks.setTitle("便民生活");
                    oks.setText("一款加油、话费充值、配送、打车等于一体的app");
                    oks.setImageUrl("http://file.citylife.example/uploads/20200808/e354e52c8a5781f4829e4e0bdb18643c.png");
                    oks.setUrl("http://www.citylife.example/index.html");
                    // The panel is shown with MobSDK's stored context rather than the adapter's
                    // context.
                    oks.show(MobSDK.getContext());
                    break;
                case R.id.tv_m_store:

                    break;

            }
        } else {
            // Reached only when My.uid is empty.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Replaces any listener set earlier; passing null brings back the state in which taps that use
     * it fail.
     */
    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    /**
     * 首页内容
     */
    private void memberIndex(final MyHolder myHolder) {
        // POSTs with no body and sends the saved uToken preference as the token header, or an
        // empty string if none is saved.
        OkHttpUtils
                .post()
                .url("https://apk.citylife.example/v1/user/index")
                .addHeader("token", PreferenceUtils.getPrefString(context, "uToken", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, so the row keeps its current avatar, name and
                        // invite code, and yaoqingma keeps its last value.
                        Log.d("-e--", e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("memberIndex>>", response);
                        Gson gson = new Gson();
                        // The whole response string is parsed into MemberIndexBean, and the views
                        // and yaoqingma change only when its code equals 1.
                        MemberIndexBean memberIndexBean = gson.fromJson(response, MemberIndexBean.class);
                        if (memberIndexBean.getCode() == 1) {
                            Log.d("====", "onResponse: " + memberIndexBean.getData().getAvatar());
                            // Stored so that onClick can pass it to ChuangKeCentreActivity.
                            yaoqingma = memberIndexBean.getData().getInvite_code();
                            // The avatar URL is loaded as a bitmap, and icon_tx is shown until the
                            // image is ready.
                            Glide.with(context)
                                    .load(memberIndexBean.getData().getAvatar())

                                    .asBitmap()
                                    .placeholder(R.mipmap.icon_tx)//未加载完成时图片
                                    .into(myHolder.iv_m_head);

                            // The invite code is shown after a fixed label prefix.
                            myHolder.tv_m_yqm.setText("邀请码：" + memberIndexBean.getData().getInvite_code());
                            // An empty nickname falls back to a fixed label, so a blank name is
                            // never shown.
                            if (!TextUtils.isEmpty(memberIndexBean.getData().getNickname())) {
                                myHolder.tv_m_name.setText(memberIndexBean.getData().getNickname());
                            } else {
                                myHolder.tv_m_name.setText("用户名：");
                            }
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The adapter always has exactly one row, which is why every bind position is 0.
        return 1;
    }

    /**
     * Holds plain view references; onCreateViewHolder fills every field right after construction,
     * and the outer class reads the private fields directly.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_m_wdck, tv_m_jryj, tv_m_name, tv_m_ckqb, tv_m_yqm, tv_m_ps, tv_m_bdjy, tv_m_dc, tv_m_bjhy, tv_m_dj,
                tv_m_jy, tv_m_hf, tv_m_hhrzm, tv_m_pyqsc, tv_m_lxkf;
        private LinearLayout ll_m_lxkf, ll_lma_ckzx;
        private TextView tv_m_yqhy, tv_m_yjfk, tv_m_sz, tv_m_yhkq, tv_m_store, tv_m_kq, tv_m_qb, tv_m_yhk;
        private CircleImageView iv_m_head;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks to the host: the avatar tap with its row position, and the confirmed nickname text
     * from the edit dialog.
     */
    public interface MyOnItemClickListener {
        void onclickMy(int position);

        void onClickMyNiCheng(String nickName);
    }

}
