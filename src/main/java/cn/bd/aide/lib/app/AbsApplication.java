package cn.bd.aide.lib.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader, then runs the subclass hook a().
 */
public abstract class AbsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        a();
    }

    protected abstract void a();

    protected Context b() {
        return getApplicationContext();
    }
}
