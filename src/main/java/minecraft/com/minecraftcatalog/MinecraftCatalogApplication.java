/*
 * Application entry point: on process start it configures the shared image loader, then sets up
 * crash reporting, starts the ad SDK's analytics metrics, and preloads the incentive offerwall and
 * promo ad configuration. The image loader is set up first, so any later ImageLoader.getInstance()
 * call finds it ready.
 */
package minecraft.com.minecraftcatalog;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.telveza.ads.ExternalAnalyticsManager;
import com.telveza.ads.SDKManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import minecraft.com.minecraftcatalog.utils.CrashReportHandler;

public class MinecraftCatalogApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        CrashReportHandler.attach(this);
        ExternalAnalyticsManager.initAllMetrics(this);
        SDKManager.initPreloadConfig(SDKManager.AdType.INCENT_OFFERWALL, this);
        SDKManager.initPreloadConfig(SDKManager.AdType.PROMO, this);
    }

    /**
     * Static so it can be called with any Context. The ImageLoader singleton must be given this
     * configuration once, before any image is requested.
     */
    public static void initImageLoader(Context context) {
        // Thread priority is Thread.MIN_PRIORITY + 2, which is 3. The disk cache holds up to 50 *
        // 1024 * 1024 = 52,428,800 bytes, under MD5-hashed file names. LIFO ordering loads the
        // most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.MIN_PRIORITY + 2)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

}
