/*
 * Shows one image from a URL in a zoomable PhotoView. A tap closes the hosting activity, and a
 * long press offers to save the image. newInstance stores the URL in the arguments and onCreate
 * reads it, so the URL is set before onCreateView loads it with Glide. A long press first checks
 * the camera and external-storage write permissions, and the save dialog appears only when both
 * are already granted.
 */
package com.bravalor.aggregation.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.utils.ImgDonwloads;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoFragment extends Fragment {

    private String url;
    private PhotoView mPhotoView;

    //动态获取权限
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Permissions found missing during the current long press; it is cleared at the start of each
     * check so results from an earlier press don't carry over.
     */
    List<String> mPermissionList = new ArrayList<>();

    public static PhotoFragment newInstance(String url) {
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        photoFragment.setArguments(b);
        return photoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; without them getArguments() is null and this
        // line throws.
        url = getArguments().getString("url");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_img, container, false);
        mPhotoView = view.findViewById(R.id.photoview_fd);

        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 清空没允许的权限
                mPermissionList.clear();

                // 逐个判断你要的权限是否已经通过
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        // 添加还未授予的权限
                        mPermissionList.add(permissions[i]);
                    }
                }

                // Missing permissions are requested with request code 1, and no dialog is shown on
                // that press. The save dialog appears only when none are missing. Returning true
                // consumes the long press so it is not handled further.
                if (!mPermissionList.isEmpty()) {
                    String[] strings = mPermissionList.toArray(new String[mPermissionList.size()]);
                    ActivityCompat.requestPermissions(getActivity(), strings, 1);
                } else {
                    new AlertDialog(getActivity()).builder().setMsg("您确定次图片下载保存到相册吗？").setNegativeButton("确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The image downloaded is the same url that Glide displays
                                    // below.
                                    ImgDonwloads.donwloadImg(getActivity(), url);
                                }
                            }).show();
                }
                return true;
            }
        });
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap on the image closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        Glide.with(getContext()).load(url).into(mPhotoView);
        return view;
    }
}
