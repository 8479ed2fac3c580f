/*
 * Loads an image from a path through ImageFactory on a background thread, scaled to the target
 * ImageView's width, and shows it in that view. The view is held only weakly, so a view released
 * while the image loads is skipped. Before the new bitmap is shown, the bitmap the view currently
 * displays is recycled. A null or already recycled result hides the view instead.
 */
package de.renvivex.hotelframework.view.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import de.renvivex.hotelframework.util.ImageFactory;

import java.lang.ref.WeakReference;

public class ImageSetTask extends AsyncTask<Void, Void, Bitmap> {

    private final String mImagePath;
    private final WeakReference<ImageView> mImageView;
    private final Context mContext;

    public ImageSetTask(Context c, String image, ImageView iv) {
        mImagePath = image;
        mImageView = new WeakReference<ImageView>(iv);
        mContext = c;
    }

    @Override
    protected void onPreExecute() {
        mImageView.get().setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // getWidth() is read off the UI thread and is 0 if the view has not been laid out yet. A
        // view released meanwhile gets nothing.
        ImageView view = mImageView.get();
        return view != null ? ImageFactory.getImage(mContext, mImagePath, view.getWidth()) : null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        // Runs before the result is checked, so the old bitmap is freed even when loading failed
        // and the view is then hidden.
        recycleBitmap(mImageView.get());

        if (result != null && !result.isRecycled()) {
            if (mImageView.get() != null) {
                mImageView.get().setImageBitmap(result);
            }
        } else {
            if (mImageView.get() != null) {
                mImageView.get().setVisibility(View.GONE);
            }
        }

        super.onPostExecute(result);
    }

    /**
     * Frees the pixels of a BitmapDrawable's bitmap; other drawable types and views without a
     * drawable are left alone.
     */
    private void recycleBitmap(ImageView imageView) {
        if(imageView != null) {
            Drawable d = imageView.getDrawable();

            if (d != null && d instanceof BitmapDrawable) {
                BitmapDrawable bmd = (BitmapDrawable) d;
                if (bmd != null && bmd.getBitmap() != null) {
                    bmd.getBitmap().recycle();
                }
            }
        }
    }
}
