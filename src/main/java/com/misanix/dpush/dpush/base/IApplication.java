/*
 * Runs once as the process starts. It records itself for getInstance, then builds one
 * DisplayImageOptions with memory and disk caching. Those options become ImageLoader's defaults
 * and also stay public for callers that pass options explicitly.
 */
package com.misanix.dpush.dpush.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：全局实例与图片加载配置
 */
public class IApplication extends Application {
    private static IApplication instance;
    public static DisplayImageOptions options;

    public static IApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // ImageLoader must be initialised before any image is displayed, and doing it here covers
        // every screen.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());
    }
}
