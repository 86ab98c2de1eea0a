/*
 * Starts AutoStartService whenever a broadcast this receiver is registered for arrives, ignoring
 * the broadcast's contents.
 */
package minecraft.com.minecraftcatalog.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent broadcastIntent) {
		Intent intent = new Intent(context, AutoStartService.class);
        context.startService(intent);		
	}

}
