// Stand-in for the ad SDK's AsyncImageView (not rebuilt): an ImageView that loads its images off the main
// thread and shows the first of setImageUris that loads.
package com.telveza.ads.searchbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.telveza.ads.net.ServerGateway;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.TaskExecutor;

import okhttp3.Response;

public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public void setImageUris(final Uri[] uris) {
        TaskExecutor.getInstance().execute(new BackgroundTask() {
            @Override
            protected Object doInBackground() {
                for (Uri uri : uris) {
                    try (Response response = ServerGateway.forContext(getContext()).get(uri.toString(), null)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        if (bitmap != null) return bitmap;
                    } catch (Exception e) {
                        Logger.log("AsyncImageView", e);
                    }
                }
                return null;
            }

            @Override
            protected void onCompleted(Object bitmap) {
                setImageBitmap((Bitmap) bitmap);
            }

            @Override
            protected void onFailed(Throwable error) {
            }
        });
    }
}
