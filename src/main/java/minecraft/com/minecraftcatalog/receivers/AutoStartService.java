package minecraft.com.minecraftcatalog.receivers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Started at boot: starting it brings up the app's process (MinecraftCatalogApplication and the SDK's preloads).
public class AutoStartService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
