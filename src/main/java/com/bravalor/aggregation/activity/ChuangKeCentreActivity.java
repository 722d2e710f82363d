/*
 * Shows a maker's centre screen: it reads an invite code from the launching intent and a token
 * from preferences, then on every onResume posts the token to the maker-info endpoint and fills
 * the balance, profit, daily figures, nickname and avatar views from the JSON reply. Taps go
 * through one onClick switch that opens other screens, copies the invite code, opens the dialer,
 * edits the nickname or starts picking an avatar image. Saving a nickname or uploading an avatar
 * each posts to the server and, when the reply code is 1, calls getMakerInfo again so the screen
 * shows the server's data. The balance from the last successful info reply is kept in
 * ketixianMoney and handed to the withdrawal and transfer screens. initView must run before
 * initData, since initData writes into a view that initView looks up.
 */
package com.bravalor.aggregation.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.hb.sjz.mylibrary.dialogmy.EditDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.bravalor.aggregation.My.view.My;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.MakerInfoBean;
import com.bravalor.aggregation.bean.ModifyFaceBean;
import com.bravalor.aggregation.bean.SuccessBean;
import com.bravalor.aggregation.utils.GlideImageLoader;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//创客中心
public class ChuangKeCentreActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    /**
     * Shared picker instance set up in initImagePicker; the album option changes its selection
     * limit again before each launch.
     */
    private ImagePicker imagePicker;
    private TextView tv_ckc_ktxed;                                //可提现额度
    private TextView tv_ckc_jryj;                                 //今日业绩
    private TextView tv_ckc_jrcjs;                                //今日创建数
    private TextView tv_ckc_jrcje;                                //今日创建金额
    private TextView tv_ckc_ljsy;                                 //累计收益
    private TextView tv_ckc_txje;                                 //提现金额
    private TextView tv_ckc_name;                                 //名字
    private TextView tv_ckc_cksxy;                                //创客商学院
    private TextView tv_ckc_wdck;                                 //我的创客
    private TextView tv_ckc_tgmx;                                 //推广明细
    private TextView tv_ckc_wdtjr;                                //我的推荐人
    private TextView tv_ckc_kfzx;                                 //客服中心
    private TextView tv_ckc_hbffzx;                               //红包分发中心
    private TextView tv_ckc_ddgl;                                 //订单管理
    private CircleImageView iv_ckc_tx;                            //头像
    private TextView tv_ckc_yqm;                                  //邀请码
    private TextView tv_ckc_fuzhi;                                //复制
    private TextView tv_ckc_sqyxwa;                               //社区营销文案
    private TextView tv_ckc_withdrawal;                           //提现
    private LinearLayout ll_ckc_yjzx;
    private LinearLayout ll_ckc_ktx;

    /**
     * Request code used by both picker launches; onActivityResult uploads only results that carry
     * it.
     */
    public static final int REQUEST_CODE_SELECT = 500;
    public static final int REQUEST_CODE_PREVIEW = 501;
    /**
     * Emptied whenever either sheet option starts a pick, then filled from the picker result;
     * onActivityResult uploads every path it holds.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();        //当前选择的所有图片
    /**
     * Caps how many images the picker may return; the album option turns it into a limit by
     * subtracting the current selection size.
     */
    private int maxImgCount = 1;                                        //允许选择图片最大数
    /**
     * Permissions checked before the camera or album sheet is offered; only the ones not yet
     * granted are requested.
     */
    String[] permissions = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt on each avatar tap with the permissions still missing; an empty list means all of
     * them are granted.
     */
    List<String> mPermissionList = new ArrayList<>();
    private String yaoqingma;
    /**
     * Login token read once in initData, with an empty default, and sent as the token header on
     * all three requests.
     */
    private String uToken;
    /**
     * Balance from the last successful info reply; it stays an empty string until such a reply
     * arrives, and this is the value the withdrawal and transfer screens receive.
     */
    private String ketixianMoney = "";
    /**
     * Last picker result, kept after onActivityResult copies it into selImageList.
     */
    ArrayList<ImageItem> images = null;


    /**
     * Does nothing; the requests on this screen are made directly from the activity.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

        // Configures the shared picker before any avatar tap can launch it.
        initImagePicker();

        // Invite code handed in by the launching screen; the copy button reads the same field.
        yaoqingma = getIntent().getStringExtra("yaoqingma");

        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        // Writes into tv_ckc_yqm, so initView must already have run; an empty code leaves the
        // layout's own text.
        if (!yaoqingma.isEmpty()) {
            tv_ckc_yqm.setText(yaoqingma);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first start and on every return to this screen, so the figures are fetched again
        // after the withdrawal, transfer or other screens close.
        getMakerInfo();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        // Colours the shared title bar; the right-hand title text is also the back control handled
        // in onClick.
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("创客中心");
        tv_th_rt.setOnClickListener(this);

        // Views for the figures that getMakerInfo fills; none of them gets a click listener.
        tv_ckc_ktxed = (TextView) findViewById(R.id.tv_ckc_ktxed);
        tv_ckc_jryj = (TextView) findViewById(R.id.tv_ckc_jryj);
        tv_ckc_jrcjs = (TextView) findViewById(R.id.tv_ckc_jrcjs);
        tv_ckc_jrcje = (TextView) findViewById(R.id.tv_ckc_jrcje);
        tv_ckc_ljsy = (TextView) findViewById(R.id.tv_ckc_ljsy);
        tv_ckc_txje = (TextView) findViewById(R.id.tv_ckc_txje);
        tv_ckc_name = (TextView) findViewById(R.id.tv_ckc_name);
        tv_ckc_name.setOnClickListener(this);
        tv_ckc_cksxy = (TextView) findViewById(R.id.tv_ckc_cksxy);
        tv_ckc_cksxy.setOnClickListener(this);
        tv_ckc_wdck = (TextView) findViewById(R.id.tv_ckc_wdck);
        tv_ckc_wdck.setOnClickListener(this);
        tv_ckc_tgmx = (TextView) findViewById(R.id.tv_ckc_tgmx);
        tv_ckc_tgmx.setOnClickListener(this);
        tv_ckc_wdtjr = (TextView) findViewById(R.id.tv_ckc_wdtjr);
        tv_ckc_wdtjr.setOnClickListener(this);
        tv_ckc_kfzx = (TextView) findViewById(R.id.tv_ckc_kfzx);
        tv_ckc_kfzx.setOnClickListener(this);
        tv_ckc_hbffzx = (TextView) findViewById(R.id.tv_ckc_hbffzx);
        tv_ckc_hbffzx.setOnClickListener(this);
        tv_ckc_ddgl = (TextView) findViewById(R.id.tv_ckc_ddgl);
        tv_ckc_ddgl.setOnClickListener(this);
        ll_ckc_yjzx = (LinearLayout) findViewById(R.id.ll_ckc_yjzx);
        ll_ckc_yjzx.setOnClickListener(this);
        iv_ckc_tx = (CircleImageView) findViewById(R.id.iv_ckc_tx);
        iv_ckc_tx.setOnClickListener(this);

        // The invite code view is only written to; copying goes through tv_ckc_fuzhi.
        tv_ckc_yqm = (TextView) findViewById(R.id.tv_ckc_yqm);
        tv_ckc_fuzhi = (TextView) findViewById(R.id.tv_ckc_fuzhi);
        tv_ckc_fuzhi.setOnClickListener(this);
        tv_ckc_sqyxwa = (TextView) findViewById(R.id.tv_ckc_sqyxwa);
        tv_ckc_sqyxwa.setOnClickListener(this);
        tv_ckc_withdrawal = (TextView) findViewById(R.id.tv_ckc_withdrawal);
        tv_ckc_withdrawal.setOnClickListener(this);
        ll_ckc_ktx = (LinearLayout) findViewById(R.id.ll_ckc_ktx);
        ll_ckc_ktx.setOnClickListener(this);
    }


    /**
     * Glide loads the thumbnails, the camera button is shown and selection is capped at
     * maxImgCount, which is 1.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    public void onClick(View v) {
        // Dispatches every view registered in initView by its id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.tv_th_rt:                                                                           //返回键
                finish();
                break;

            case R.id.ll_ckc_yjzx:                                                                        //业绩中心
                Intent intentyjzx = new Intent(this, PerformanceCenterActivity.class);
                startActivity(intentyjzx);
                break;

            case R.id.tv_ckc_name:                                                                        //昵称
                // Final so that both listeners below can dismiss this same dialog.
                final EditDialog editDialog = new EditDialog(this);
                editDialog.setTvTitle("更改昵称");
                // Prefills the field with My.nickname only when it is non-empty; otherwise nothing
                // is prefilled.
                if (!TextUtils.isEmpty(My.nickname)){
                    editDialog.setEtContent(My.nickname);
                }
                editDialog.setOnConfirmClickListener("确定", new EditDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(String content) {
                        // Sends the text as typed, an empty string included, and closes the dialog
                        // without waiting for the reply.
                        profileNickName(content);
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

            case R.id.iv_ckc_tx:                                                                         //头像
                // Cleared first so that permissions granted since the last tap are not requested
                // again.
                mPermissionList.clear();//清空申请的权限
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(permissions[i]);
                    }
                }
                //判断是否为空
                if (mPermissionList.isEmpty()) {                                                       //未授予的权限为空，表示都授予了
                    new ActionSheetDialog(this)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)                                   //点击外部不可隐藏
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            selImageList.clear();                                //清除已选择的图片
                                            Intent intent = new Intent(ChuangKeCentreActivity.this, ImageGridActivity.class);
                                            // Sets the picker's take-picture extra; the result
                                            // still comes back under REQUEST_CODE_SELECT.
                                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                                        }
                                    })
                            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            selImageList.clear();                                //清除已选择的图片
                                            // The list was just cleared, so the limit becomes
                                            // maxImgCount minus 0, which is 1 - 0 = 1 image.
                                            imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                                            Intent intent = new Intent(ChuangKeCentreActivity.this, ImageGridActivity.class);
                                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                                        }
                                    })
                            .show();
                } else {                                                                        //请求权限方法
                    // This local array shadows the field and holds only the missing permissions;
                    // request code 1 tags the request.
                    String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                    ActivityCompat.requestPermissions(ChuangKeCentreActivity.this, permissions, 1);
                }
                break;

            case R.id.tv_ckc_fuzhi:                                                                      //复制
                // Copies nothing when the invite code is empty, and the toast is shown only after
                // a copy.
                if (!yaoqingma.isEmpty()) {
                    ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", yaoqingma));
                    ToastUtils.showToastText(this, "复制成功");
                }
                break;

            case R.id.tv_ckc_cksxy:                                                                       //创客商学院
                Intent intentcksxy = new Intent(this, ChuangKeBusinessSchoolActivity.class);
                startActivity(intentcksxy);
                break;

            case R.id.tv_ckc_wdck:                                                                        //我的创客
                Intent intentwdck = new Intent(this, MyChuangKeActivity.class);
                startActivity(intentwdck);
                break;

            case R.id.tv_ckc_tgmx:                                                                        //推广明细
                Intent intentwtgmj = new Intent(this, TuiGuangMingXiActivity.class);
                startActivity(intentwtgmj);
                break;

            case R.id.tv_ckc_wdtjr:                                                                       //我的推荐人
                Intent intentwdtjr = new Intent(this, MyRecommenderActivity.class);
                startActivity(intentwdtjr);
                break;

            case R.id.tv_ckc_sqyxwa:                                                                      //社区营销文案
                Intent intentsqyx = new Intent(this, MarketingCopywritingActivity.class);
                startActivity(intentsqyx);
                break;

            case R.id.tv_ckc_hbffzx:                                                                      //红包分发中心
                Intent intenthbffzx = new Intent(this, RedEnvelopesDistributionCenterActivity.class);
                startActivity(intenthbffzx);
                break;

            case R.id.tv_ckc_ddgl:                                                                        //订单管理
                Intent intentddgl = new Intent(this, BillGuanLiActivity.class);
                startActivity(intentddgl);
                break;

            case R.id.tv_ckc_withdrawal:
                Intent intentTiXian = new Intent(this, WithdrawalActivity.class);
                // Passes the balance under the key ketixianMoney; before the first successful info
                // reply this is an empty string.
                intentTiXian.putExtra("ketixianMoney", ketixianMoney);
                startActivity(intentTiXian);
                break;


            case R.id.ll_ckc_ktx:
                Intent intentZhuanZhang = new Intent(this, TransferAccountsActivity.class);
                // Passes the same balance to the transfer screen under a different key, yueeee.
                intentZhuanZhang.putExtra("yueeee", ketixianMoney);
                startActivity(intentZhuanZhang);
                break;


            case R.id.tv_ckc_kfzx:                                                                        //客服中心
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent=new Intent(Intent.ACTION_DIAL);
                Uri data=Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
                break;


        }
    }

    //修改昵称
    private void profileNickName(String nickName) {
        // A new loading dialog for each call; each branch of the callback dismisses it.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();

        OkHttpUtils
                .post()
                .url("https://apk.service.example/v1/user/profileNickName")
                .addHeader("token", uToken)
                .addParams("nickname", nickName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(ChuangKeCentreActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("profileNickName>>", s);
                        Gson gson = new Gson();
                        SuccessBean successBean = gson.fromJson(s, SuccessBean.class);
                        // Code 1 means success; the new name is not written locally but is fetched
                        // back through getMakerInfo, which shows its own loading dialog.
                        if (successBean.getCode() == 1) {
                            loadingCustomDialog.dismiss();

                            //修改成功后重新加载获取一下用户信息
                            getMakerInfo();
                        } else {
                            loadingCustomDialog.dismiss();
                            // Any other code shows the server's message and the old name stays on
                            // screen.
                            ToastUtils.showToastText(ChuangKeCentreActivity.this, successBean.getMsg());
                        }
                    }
                });
    }

    //创客中心用户信息请求
    private void getMakerInfo() {
        // Posts only the token header; the reply supplies every figure on the screen.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();

        OkHttpUtils
                .post()
                .url("https://apk.service.example/v1/maker/getmakerInfo")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(ChuangKeCentreActivity.this, "服务器连接出错！！！");
                        // After the error toast, the base class's validateInternet is also called.
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("getMakerInfo>>", s);
                        Gson gson = new Gson();
                        MakerInfoBean makerInfoBean = gson.fromJson(s, MakerInfoBean.class);
                        if (makerInfoBean.getCode() == 1) {
                            // The balance is both shown and kept for the withdrawal and transfer
                            // screens.
                            ketixianMoney = makerInfoBean.getData().getBalance();     //可提现的钱
                            tv_ckc_ktxed.setText(makerInfoBean.getData().getBalance());
                            tv_ckc_ljsy.setText(makerInfoBean.getData().getProfit());
                            tv_ckc_jryj.setText(makerInfoBean.getData().getDay_profit());
                            // Adding "" turns the order count into a String before it reaches
                            // setText.
                            tv_ckc_jrcjs.setText(makerInfoBean.getData().getDay_order_num() + "");
                            tv_ckc_jrcje.setText(makerInfoBean.getData().getDay_total_fee());
                            tv_ckc_txje.setText(makerInfoBean.getData().getWithdrawal());
                            // A blank nickname leaves whatever text the view already shows.
                            if (!TextUtils.isEmpty(makerInfoBean.getData().getNickname())) {
                                tv_ckc_name.setText(makerInfoBean.getData().getNickname());
                            }
                            // Loads the avatar URL as a bitmap and shows icon_tx until it arrives.
                            Glide.with(ChuangKeCentreActivity.this).load(makerInfoBean.getData().getAvatar()).asBitmap().placeholder(R.mipmap.icon_tx).into(iv_ckc_tx);
                        } else {
                            ToastUtils.showToastText(ChuangKeCentreActivity.this, makerInfoBean.getMsg());
                        }
                        // Dismissed after either branch, so a non-1 code also ends the loading
                        // state.
                        loadingCustomDialog.dismiss();
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only picker results with ImagePicker.RESULT_CODE_ITEMS; any other result code
        // does nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // The picked items arrive as a serializable list under EXTRA_RESULT_ITEMS.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    // Uploads each selected image with its own request; with one image allowed,
                    // this is a single upload.
                    for (int i = 0; i < selImageList.size(); i++) {
                        Log.d("--路径-->>", selImageList.get(i).path + "");
                        String path = selImageList.get(i).path;

                        // The file name is the text after the last slash, so /sdcard/DCIM/a.jpg
                        // gives a.jpg; a path without a slash gives lastIndexOf -1, then -1 + 1 =
                        // 0, and the whole path is used.
                        modifyFace(path.substring(path.lastIndexOf("/") + 1), new File(path));
                    }
                }
            }
        }
    }

    //修改头像
    private void modifyFace(String fileName, File fileUrl) {
        // Sends a multipart post with type=avatar and the file under file_upload, plus the token
        // header.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://apk.service.example/v1/common/upload")
                .addHeader("token", uToken)
                .addParams("type", "avatar")
                .addFile("file_upload", fileName, fileUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(ChuangKeCentreActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("modifyFace>>", s);
                        Gson gson = new Gson();
                        ModifyFaceBean modifyFaceBean = gson.fromJson(s, ModifyFaceBean.class);
                        // On code 1 the avatar is not set locally; it is read back through
                        // getMakerInfo.
                        if (modifyFaceBean.getCode() == 1) {
                            loadingCustomDialog.dismiss();
                            getMakerInfo();
                        } else {
                            // Any other code shows the server's message; the dialog is dismissed
                            // just below in both cases.
                            ToastUtils.showToastText(ChuangKeCentreActivity.this, modifyFaceBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chuang_ke_centre;
    }
}
