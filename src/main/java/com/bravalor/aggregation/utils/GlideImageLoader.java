/*
 * Image loader for the image picker that loads a local file path through Glide as a file Uri,
 * showing icon_zwt while loading and on error. The memory cache is cleared through the application
 * context.
 */
package com.bravalor.aggregation.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器使用Glide加载本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .placeholder(R.mipmap.icon_zwt)
                .error(R.mipmap.icon_zwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(BaseApplication.applicationContext).clearMemory();
    }
}
