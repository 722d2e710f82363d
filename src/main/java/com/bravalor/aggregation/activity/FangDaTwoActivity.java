/*
 * Second image viewer. It reads the same "iposition" and "imgList" extras, collects each image's
 * cover URL into a string list, and hands that list to PhotoPagerAdapter along with the support
 * FragmentManager. The pager opens on the requested index, and a page listener keeps a
 * "current/total" counter label up to date.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.PhotoPagerAdapter;
import com.bravalor.aggregation.bean.AlbumIndexBean;
import com.bravalor.aggregation.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class FangDaTwoActivity extends AppCompatActivity {
    private ViewPagerFixed viewPager;
    private TextView tvNum;
    private List<AlbumIndexBean.DataBean.ImagesBean> iList = new ArrayList<>();
    private int location = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Activity去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_fang_da_two);
        Intent intent = getIntent();
        location = intent.getIntExtra("iposition", 0);
        Bundle bundle = intent.getExtras();
        // Unchecked cast; the extras must carry a serializable "imgList".
        iList = (List<AlbumIndexBean.DataBean.ImagesBean>) bundle.getSerializable("imgList");
        initView();
    }
    private void initView(){
        viewPager = findViewById(R.id.viewpager_fdt);
        tvNum =  findViewById(R.id.tv_num);

        // Final because the page listener reads its size for the counter total.
        final ArrayList<String> imgData = new ArrayList<>();
        for (int i = 0; i < iList.size(); i++) {
            imgData.add(iList.get(i).getPic_cover());
        }
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), imgData);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(location);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is 1-based: position 2 of 5 images shows "3/5". It is updated while
                // scrolling, not in onPageSelected.
                tvNum.setText(String.valueOf(position+1)+ "/"+ imgData.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
