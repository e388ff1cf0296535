/*
 * Downloads an image from a URL on a background thread, decodes it, then sets it on the ImageView
 * on the UI thread.
 */
package com.gartafen.gift4family;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LoadPhoto extends AsyncTask<String, Void, Bitmap> {

    ImageView imageView;

    public LoadPhoto(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed fetch, or data that decodeStream cannot read, gives null, and the view keeps
        // its current image.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
