/*
 * Full-screen image viewer. It receives a serializable image list and a starting index through the
 * Intent, builds one zoomable PhotoView per image loaded with Glide, and pages through them in a
 * ViewPagerFixed with a margin between pages. The page adapter holds the prebuilt views and just
 * adds them to or removes them from the pager as pages come and go. The page listener keeps
 * location equal to the page being shown.
 */
package com.bravalor.aggregation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.AlbumIndexBean;
import com.bravalor.aggregation.photoview.PhotoView;
import com.bravalor.aggregation.photoview.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片放大
 */

public class FangDaActivity extends Activity {
    private ViewPagerFixed vpf_fd;
    private List<AlbumIndexBean.DataBean.ImagesBean> iList = new ArrayList<>();
    /**
     * Created lazily by the first initListViews call. With an empty image list it stays null, and
     * the adapter then reports 0 pages.
     */
    private ArrayList<View> listViews = null;
    /**
     * Index of the image to open first, from the "iposition" extra (0 if absent); afterwards it
     * follows the selected page.
     */
    private int location = 0;
    private MyPageAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing.
        super.onCreate(savedInstanceState);
        //设置Activity去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_fang_da);
        Intent intent = getIntent();
        location = intent.getIntExtra("iposition", 0);
        Bundle bundle = intent.getExtras();
        // Unchecked cast; the extras must carry a serializable "imgList", or the loop below has no
        // list to read.
        iList = (List<AlbumIndexBean.DataBean.ImagesBean>) bundle.getSerializable("imgList");

        vpf_fd = findViewById(R.id.vpf_fd);
        vpf_fd.setOnPageChangeListener(pageChangeListener);

        // Views are added in list order, so page i shows image i.
        for (int i = 0; i < iList.size(); i++) {
            initListViews(iList.get(i).getPic_cover());
        }
        adapter = new MyPageAdapter(listViews);
        vpf_fd.setAdapter(adapter);
        vpf_fd.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.dp_10));
        // Set after the adapter, so the index is checked against the real page count.
        vpf_fd.setCurrentItem(location);
    }

    /**
     * 为每张图片创建页面视图
     */
    private void initListViews(String imgStr) {
        if (listViews == null)
            listViews = new ArrayList<View>();
        PhotoView img = new PhotoView(this);
        // Opaque black behind the picture, filling the area the scaled image does not cover.
        img.setBackgroundColor(0xff000000);
        // Glide loads asynchronously into the view, so a page can appear before its picture
        // arrives.
        Glide.with(FangDaActivity.this).load(imgStr).into(img);
        img.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        listViews.add(img);
    }

    /**
     * 页卡切换监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            location = position;
        }
    };

    /**
     * 适配器
     */
    class MyPageAdapter extends PagerAdapter {
        private List<View> listViews;
        /**
         * Cached when the adapter is built or setListViews is called. Views added to the list
         * later are not counted.
         */
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public int getCount() {
            return size;
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so a data-set change makes the pager
            // rebuild all pages.
            return POSITION_NONE;
        }

        /**
         * position % size maps the index onto the view list; since getCount equals size, position
         * is already below size and keeps its value.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(listViews.get(position % size));
        }

        public void finishUpdate(View container) {
        }

        public Object instantiateItem(View container, int position) {
            // addView throws if the view still has a parent. Such an exception is ignored here,
            // and the same view is returned either way.
            try {
                ((ViewPagerFixed) container).addView(listViews.get(position % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(position % size);
        }

        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its view itself, so identity is the match.
            return view == object;
        }

    }
}
