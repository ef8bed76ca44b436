/*
 * Runs the framework's onCreate first, then initialises the ImageLoader singleton with its default
 * configuration, and only then calls onInit(), so subclass setup can already load images.
 */
package cn.bd.aide.lib.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader, then runs the subclass hook onInit().
 */
public abstract class AbsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        onInit();
    }

    protected abstract void onInit();

    protected Context getAppContext() {
        return getApplicationContext();
    }
}
