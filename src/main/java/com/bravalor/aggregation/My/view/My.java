/*
 * Shows the signed-in user's "My" page as a vertical list and lets the user rename themselves or
 * upload a new avatar through a web API. When the page resumes, it reads the phone, id and token
 * from preferences and, if an id exists, fetches the profile into public static fields that other
 * code can read. The list adapter calls back into this fragment: a nickname edit is posted and
 * then the profile is fetched again. An avatar tap first checks camera and storage permissions,
 * then offers camera or album through the shared image picker. The picked file comes back in
 * onActivityResult and is uploaded as a multipart file. Every request sends the stored token as a
 * header.
 */
package com.bravalor.aggregation.My.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.bravalor.aggregation.My.adaptet.MyRecyclerAdapter;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseFragment;
import com.bravalor.aggregation.bean.MemberIndexBean;
import com.bravalor.aggregation.bean.ModifyFaceBean;
import com.bravalor.aggregation.bean.SuccessBean;
import com.bravalor.aggregation.utils.GlideImageLoader;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//我的碎片界面
public class My extends BaseFragment implements MyRecyclerAdapter.MyOnItemClickListener {
    /**
     * These static fields outlive any one fragment instance and hold the values from the last
     * successful profile or preference read; they are not cleared when the user is absent.
     */
    public static int member_level;//用户等级
    public static String userPhone;//用户手机号
    public static String uid;//用户id
    public static String nickname;//用户nickname
    public static String uToken;//用户token

    private MyRecyclerAdapter adapter;
    private TextView tv_m_name;
    private RecyclerView rcv_my;

    TabLayout tabLayout;
    private ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的所有图片
    /**
     * As the picker's select limit this keeps the avatar to one picture.
     */
    private int maxImgCount = 1;           //允许选择图片最大数
    /**
     * Used both to launch the picker and to match its result in onActivityResult, so the two must
     * stay equal.
     */
    public static final int REQUEST_CODE_SELECT = 500;
    public static final int REQUEST_CODE_PREVIEW = 501;

    /**
     * Both permissions must be granted before the avatar source sheet is shown; a missing one
     * blocks the whole sheet.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Scratch list that onclickMy rebuilds on each tap from whichever permissions are not yet
     * granted.
     */
    List<String> mPermissionList = new ArrayList<>();

    @Override
    public View createRootView(Bundle savedInstanceState) {
        // Inflating with a null parent and attach false leaves the view unattached, because the
        // fragment framework attaches the view it gets back.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.my, null, false);
        // Configures the picker once per view creation; ImagePicker is a singleton, so these
        // settings are global and are also read by the activities this page launches.
        initImagePicker();
        rcv_my = v.findViewById(R.id.rcv_my);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_my.setLayoutManager(layoutManager);
        rcv_my.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        adapter = new MyRecyclerAdapter(getActivity());
        rcv_my.setAdapter(adapter);
        // The fragment itself is the listener, so the adapter's nickname and avatar taps come back
        // to onClickMyNiCheng and onclickMy.
        adapter.setMyOnItemClickListener(this);
        adapter.notifyDataSetChanged();
        return v;
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        // Cropping is off, so the picked file is uploaded as the user chose it.
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // With maxImgCount at 1 this allows a single picture; the album branch sets the limit
        // again before each launch.
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onResume() {
        //获取用户信息
        userPhone = PreferenceUtils.getPrefString(getContext(), "userPhone", "");
        uid = PreferenceUtils.getPrefString(getContext(), "uid", "");
        uToken = PreferenceUtils.getPrefString(getContext(), "uToken", "");

        //判断是否登录
        if (!TextUtils.isEmpty(uid)) {
            memberIndex();
        }
        // This refresh runs right away, before memberIndex can answer, so the list shows whatever
        // static values exist at this moment.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    //获取用户信息
    private void memberIndex() {

        // Only a response with code 1 updates member_level and nickname; the callback stores
        // values but does not refresh the adapter itself.
        StringCallback requestCallBack = new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged, so the user gets no message and the old static
                // values stay.
                Log.d("-e--", e + "");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("memberIndex>>", response);
                Gson gson = new Gson();
                MemberIndexBean memberIndexBean = gson.fromJson(response, MemberIndexBean.class);
                if (memberIndexBean.getCode() == 1) {
                    member_level = memberIndexBean.getData().getGroup_id();

                    nickname = memberIndexBean.getData().getNickname();


                } else {
                    ToastUtils.showToastText(getActivity(),
                            memberIndexBean.getMsg());
                }
            }
        };
        String url = "https://api.service.example/v1/user/index";

        OkHttpUtils
                .post()
                .url(url)
                .addHeader("token", uToken)
                .build()
                .execute(requestCallBack);
    }

    //修改昵称
    @Override
    public void onClickMyNiCheng(String nickName) {
        // Routes the adapter's nickname edit to the server call; the string is sent unchanged.
        profileNickName(nickName);
    }

    //修改昵称
    private void profileNickName(String nickName) {
        //上传修改信息
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(getActivity(), "正在加载...");
        // The dialog is shown before the request and is dismissed in both the error and the
        // response callback, so it cannot stay open after either one.
        loadingCustomDialog.show();
        StringCallback requestCallBack = new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(getActivity(),
                        "服务器连接出错！！！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("profileNickName>>", response);
                Gson gson = new Gson();
                SuccessBean successBean = gson.fromJson(response, SuccessBean.class);
                // On success the profile is fetched again so the static nickname matches the
                // server; the adapter refresh here runs before that second answer arrives. A code
                // other than 1 closes the dialog with no message.
                if (successBean.getCode() == 1) {
                    memberIndex();
                    adapter.notifyDataSetChanged();
                }
                loadingCustomDialog.dismiss();
            }
        };
        String url = "https://api.service.example/v1/user/profileNickName";

        OkHttpUtils
                .post()
                .url(url)
                .addHeader("token", uToken)
                .addParams("nickname", nickName)
                .build()
                .execute(requestCallBack);
    }

    //修改头像
    @Override
    public void onclickMy(int position) {
        //获取权限
        mPermissionList.clear();

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            // Collects only the permissions still missing, so on a second tap after a partial
            // grant just the remaining one is requested.
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        //申请权限
        if (!mPermissionList.isEmpty()) {
            String[] requestList = mPermissionList.toArray(new String[mPermissionList.size()]);
            // When anything is missing this call only issues the request with code 1 and returns;
            // the sheet is not shown, so the user taps again once access is granted.
            ActivityCompat.requestPermissions(getActivity(), requestList, 1);
        } else {
            new ActionSheetDialog(getActivity())
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The selection is cleared before each launch so
                                    // onActivityResult uploads only the new pick, not earlier
                                    // ones.
                                    selImageList.clear();
                                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                                    // This extra opens the picker's camera directly instead of the
                                    // image grid.
                                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);  //是否是直接打开相机
                                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                                }
                            })
                    .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    selImageList.clear();
                                    // Because the list was just cleared, the limit works out to 1
                                    // minus 0, which is 1 picture.
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                                     startActivityForResult(intent, REQUEST_CODE_SELECT);
                                }
                            }).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection through its own result code, not RESULT_OK, so a
        // cancelled picker never reaches the upload.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // The cast depends on the picker putting an ArrayList of ImageItem in this extra;
                // the field keeps the last result after the method returns.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);

                    for (int i = 0; i < selImageList.size(); i++) {
                        Log.d("--路径-->>", selImageList.get(i).path + "");
                        String path = selImageList.get(i).path;
                        //图片名称
                        String fileName = path.substring(path.lastIndexOf("/") + 1);
                        // Each selected image is uploaded in its own request, each with its own
                        // loading dialog.
                        modifyFace(fileName, new File(path));
                    }
                }
            }
        }
    }

    ArrayList<ImageItem> images = null;


    /**
     * Sends the picture as a multipart field named "file" with type set to avatar; success only
     * refreshes the list, and any other code shows the server's message.
     */
    private void modifyFace(String fileName, File file) {
        //上传修改信息
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(getActivity(), "正在加载...");
        loadingCustomDialog.show();
        StringCallback requestCallBack = new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(getActivity(),
                        "服务器连接出错！！！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("modifyFace>>", response);
                Gson gson = new Gson();
                ModifyFaceBean modifyFaceBean = gson.fromJson(response, ModifyFaceBean.class);
                if (modifyFaceBean.getCode() == 1) {
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToastText(getActivity(),
                            modifyFaceBean.getMsg());
                }
                // Dismissed after both outcomes of the response, and in onError too, so the dialog
                // closes whatever the server answers.
                loadingCustomDialog.dismiss();
            }
        };
        String url = "https://api.service.example/v1/common/upload";

        OkHttpUtils
                .post()
                .url(url)
                .addHeader("token", uToken)
                .addParams("type", "avatar")
                .addFile("file", fileName, file)
                .build()
                .execute(requestCallBack);
    }
}
