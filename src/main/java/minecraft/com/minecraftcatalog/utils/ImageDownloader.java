/*
 * Downloads one file from a URL on a background thread into a folder on external storage, showing
 * progress in one ongoing notification with id 0. The constructor posts it at 0%, doInBackground
 * streams the body and publishes percentages, and onProgressUpdate advances the notification and
 * closes it at 100%. onPostExecute then cancels it and shows a toast with either the error text or
 * the save folder.
 */
package minecraft.com.minecraftcatalog.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import minecraft.com.minecraftcatalog.R;

public class ImageDownloader extends AsyncTask<String, Integer, String> {

  private final Context context;

  private final String strUrl;

  private final String name;

  private final NotificationManager mNotifyManager;

  private NotificationCompat.Builder mBuilder;

  private String dirPath;

  private File file;

  private int number;

  private int progress;

  private boolean isDownload = false;

  public ImageDownloader(Context context, String strUrl, String name) {
    this.strUrl = strUrl;
    this.name = name;
    this.context = context;
    mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    mBuilder = new NotificationCompat.Builder(context).setSmallIcon(
        android.R.drawable.stat_sys_download)
        .setProgress(100, 0, false)
        .setContentTitle(name)
        .setContentText("Downloaded " + 0 + "%")
        .setOngoing(true);
    // Posted at construction, so the notification appears before the task is executed.
    mNotifyManager.notify(0, mBuilder.build());
  }

  @Override
  protected String doInBackground(String... sUrl) {
    InputStream input = null;
    OutputStream output = null;
    HttpURLConnection connection = null;
    try {
      URL url = new URL(strUrl);
      connection = (HttpURLConnection) url.openConnection();
      connection.connect();

      // Any status other than 200 ends the task with a message that onPostExecute shows instead of
      // the success text.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return "Server returned HTTP "
            + connection.getResponseCode()
            + " "
            + connection.getResponseMessage();
      }
      // This is -1 when the server sends no length; no progress is then published, so the
      // notification stays at 0%.
      int fileLength = connection.getContentLength();
      input = connection.getInputStream();

      File dir = new File(Environment.getExternalStorageDirectory().toString(),
          Constants.DOWNLOAD_DIR_SKINS);

      dirPath = dir.getAbsolutePath();
      if (!dir.exists()) {
        dir.mkdirs();
      }
      file = new File(dir, name);

      // A file with the same name is overwritten.
      output = new FileOutputStream(file);
      byte data[] = new byte[4096];
      long total = 0;
      int count;
      while ((count = input.read(data)) != -1) {
        // On cancel the partial file is removed; AsyncTask then calls onCancelled instead of
        // onPostExecute.
        if (isCancelled()) {
          input.close();
          file.delete();
          return null;
        }
        total += count;
        if (fileLength > 0) {
          // The byte count is a long, so the multiply cannot overflow an int: 2048 of 8192 bytes
          // gives 25.
          publishProgress((int) (total * 100 / fileLength));
        }
        output.write(data, 0, count);
      }
    } catch (Exception e) {
      // Any failure deletes the partial file and returns the exception text as the result.
      if (file != null) file.delete();
      return e.toString();
    } finally {
      try {
        if (output != null) output.close();
        if (input != null) input.close();
      } catch (IOException ignored) {
      }

      if (connection != null) {
        connection.disconnect();
      }
    }
    // A null result tells onPostExecute the download succeeded.
    return null;
  }

  @Override
  protected void onProgressUpdate(Integer... progress) {
    isDownload = true;
    // Only a higher value updates the notification, so repeated percentages from small reads are
    // skipped.
    if (progress[0] > this.progress) {
      this.progress = progress[0];
      mBuilder.setProgress(100, this.progress, false).setContentText("Downloaded " + progress[0] +
          "%");
      mNotifyManager.notify(0, mBuilder.build());
      if (progress[0] >= 100) {
        mBuilder.setContentText("Download complete")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setProgress(0, 0, false);
        mBuilder.setOngoing(false);
        mNotifyManager.notify(0, mBuilder.build());
        // cancelAll removes every notification this app has posted, not only this download's.
        mNotifyManager.cancelAll();
        mNotifyManager.cancel(0);
      }
    }
  }

  @Override
  protected void onPostExecute(String result) {
    mBuilder.setOngoing(false);
    mNotifyManager.notify(0, mBuilder.build());
    mNotifyManager.cancelAll();
    mNotifyManager.cancel(0);

    Toast toast =
        Toast.makeText(context, result != null ? result : context.getString(R.string.download_toast) + " " + dirPath,
            Toast.LENGTH_SHORT);
    toast.show();
  }

  private int getProgressValue() {
    return progress;
  }
}
