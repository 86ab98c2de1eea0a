// Stand-in for the ad SDK's UrlResolver (ad service, not rebuilt): follows a URL's redirects off the main
// thread (ServerGateway.resolveUrl), then tells the listener on the main thread.
package com.telveza.ads.appwall.utils;

import android.content.Context;

import com.telveza.ads.net.ServerGateway;
import com.telveza.ads.searchbox.DrawerContentView;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.TaskExecutor;

public class UrlResolver {
    private volatile String url;
    private DrawerContentView.OnSelectedListener listener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnSelectedListener(DrawerContentView.OnSelectedListener listener) {
        this.listener = listener;
    }

    public void resolve(final Context context, final String url) {
        TaskExecutor.getInstance().execute(new BackgroundTask() {
            @Override
            protected Object doInBackground() throws Throwable {
                return ServerGateway.forContext(context).resolveUrl(url, ServerGateway.getRequestOptions(context));
            }

            @Override
            protected void onCompleted(Object result) {
                setUrl((String) result);
                listener.onSelected();
            }

            @Override
            protected void onFailed(Throwable error) {
                Logger.log("UrlResolver", error);
                listener.onSelected();
            }
        });
    }
}
