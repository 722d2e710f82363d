/*
 * Builds a guide screen from two stacked BGABanners. The background banner shows four guide
 * images, and the foreground banner shows four copies of the same drawable on top of them. Both
 * banners are filled with plain ImageViews loaded through Glide and given an empty title list. The
 * foreground banner's enter and skip controls both open MainActivity and finish this activity, so
 * pressing back from MainActivity does not return here.
 */
package com.bravalor.aggregation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bravalor.aggregation.MainActivity;
import com.bravalor.aggregation.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationPageActivity extends Activity {

    /**
     * 背景轮播图
     */
    private BGABanner hsf_np_lbu;
    /**
     * Foreground banner; its layout holds the enter and skip controls wired up in setListener.
     */
    private BGABanner mForegroundBanner;

    //导航页的数据,这里展示图片只用到了resId
    private int[] imgPage = new int[]{
            R.mipmap.logo_navigation_one,
            R.mipmap.logo_navigation_two,
            R.mipmap.logo_navigation_three,
            R.mipmap.logo_navigation_for,
    };

    /**
     * Holds four entries, the same count as imgPage, so each banner has four pages.
     */
    private int[] imgPageTwo = new int[]{
            R.drawable.page_tong_ming,
            R.drawable.page_tong_ming,
            R.drawable.page_tong_ming,
            R.drawable.page_tong_ming,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //去掉标题栏
        setContentView(R.layout.activity_navigation_page);
        mForegroundBanner = findViewById(R.id.banner_guide_foreground);
        hsf_np_lbu = findViewById(R.id.banner_guide_background);
        //=======================背景=======================
        //2、准备轮播图数据
        List<View> imageViews = new ArrayList<>();
        ArrayList<String> imgTitles = new ArrayList<>();
        //3、添加图片资源
        for (int i = 0; i < imgPage.length; i++) {
            ImageView view = new ImageView(this);
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            //使用Glide框架加载资源
            Glide.with(this).load(imgPage[i]).into(view);
            imageViews.add(view);
        }
        //4. 添加banner的数据（图片和字）
        hsf_np_lbu.setData(imageViews, null, imgTitles);
        //5、banner条目的点击监听
        setListener();
        //================前景================================
        //b、准备轮播图数据
        List<View> imageViewsTwo = new ArrayList<>();
        ArrayList<String> imgTitlesTwo = new ArrayList<>();
        //c、添加图片资源
        for (int i = 0; i < imgPageTwo.length; i++) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            //使用Glide框架加载资源
            Glide.with(this).load(imgPageTwo[i]).into(view);
            imageViewsTwo.add(view);
        }
        mForegroundBanner.setData(imageViewsTwo, null, imgTitlesTwo);
    }

    // 设置banner里面的组件的监听，例如上面的立即体验和跳过按钮然后跳转到主页
    private void setListener() {
        // Both ids refer to views inside the foreground banner, and tapping either one runs the
        // same callback.
        mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                Intent mainIntent = new Intent(NavigationPageActivity.this, MainActivity.class);
                startActivity(mainIntent);
                // Finishing the activity removes the guide from the back stack once the user
                // leaves it.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
