/*
 * Runs one OkHttp GET on an AsyncTask background thread and streams the body into the target file,
 * publishing bytes so far and the declared length after each chunk. onPreExecute records the start
 * time and calls onStart, onProgressUpdate turns each pair into a percentage and an average speed,
 * and onPostExecute maps the result to onSuccess or onFailure, all on the UI thread.
 */
package app.download;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads url into target on a background thread and publishes (bytes so far, total) pairs.
 * Reports success only for a successful status whose saved file's length equals the declared
 * content length.
 */
public class DownloadTask extends AsyncTask<Void, Long, Boolean> {

    public File target;
    public DownloadCallback listener;

    public String url;
    public OkHttpClient  client;
    public long startTime;

    public DownloadTask(String  url, File  target, DownloadCallback listener) {
        this.url = url;
        this.client = new OkHttpClient();
        this.listener = listener;
        this.target = target;
        try {
            // A bare file name has a null parent, so this throws inside the try and is only
            // printed; construction goes on.
            this.target.getParentFile().mkdirs();
            if (this.target.exists()) {
                // Removing an old file here keeps a leftover from an earlier run from passing the
                // length check in doInBackground.
                this.target.delete();
            }
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Request.Builder  builder = new Request.Builder();
        builder.url(this.url);
        Request  request = builder.build();
        boolean  result = false;
        try {
            Response  response = this.client.newCall(request).execute();
            // OkHttp reports -1 when no length is sent, and no file length can equal that, so such
            // a download ends as a failure.
            long  fileSize = response.body().contentLength();
            // The body is written before the status is checked, so an error page is also saved to
            // the target.
            saveResponse(response);
            // An error status, a declared length that differs from the bytes on disk, or any
            // exception counts as failure.
            result = response.isSuccessful() && fileSize == this.target.length();
        } catch (Exception  e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.startTime = System.currentTimeMillis();
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    public void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        if (this.listener != null && values != null && values.length >= 2) {
            // Example: 512000 of 2048000 bytes gives 512000 * 100 / 2048000 = 25 percent.
            int  progress = (int) (((float) values[0] * 100.0f) / (float) values[1]);
            // Elapsed time is in whole seconds, so within the first second the divisor becomes 1
            // and speed is the bytes received so far; 3000000 bytes after 3 s gives 1000000 bytes
            // per second.
            long  time = (System.currentTimeMillis() - this.startTime) / 1000;
            long  speed = values[0] / (time == 0 ? time + 1 : time);
            this.listener.onProgress(progress, speed);
        }
    }

    @Override
    public void onPostExecute(Boolean  result) {
        super.onPostExecute(result);
        if (result) {
            if (this.listener != null) {
                this.listener.onSuccess();
            }
        } else if (this.listener != null) {
            this.listener.onFailure();
        }
    }

    public String saveResponse(Response  response) throws IOException {
        InputStream  inputStream = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[2048];
        int len;
        try {
            inputStream = response.body().byteStream();
            long  maxSize = response.body().contentLength();
            long  downSize = 0;

            this.target.getParentFile().mkdirs();
            fos = new FileOutputStream(this.target);
            while ((len = inputStream.read(buf)) != -1) {
                downSize += len;
                fos.write(buf, 0, len);
                if (this.listener != null) {
                    publishProgress(downSize, maxSize);
                }
            }
            fos.flush();
            return this.target.getAbsolutePath();
        } finally {
            // Closing in finally runs even when a read or write throws, and close errors are
            // dropped so they cannot mask that exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
