/*
 * Feeds a list or grid with one image per picture name. The item count and ids come straight from
 * the name array, and getItem loads the whole image through ImageFactory. getView gives each row's
 * ImageView to an ImageSetTask, which fills it with the picture named at that position. Rows are
 * recycled, and each view keeps a Holder in its tag so a reused view needs no new lookup.
 */
package de.renvivex.hotelframework.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.tasks.ImageSetTask;

public class ThumbnailAdapter extends BaseAdapter
{
   private final Activity     mActivity;
   private final int          mLayoutResource;
   private final LayoutInflater mInflater;
   private final String[]     mPicNames;

   /**
    * Create a new ThumbnailAdapter.
    *
    * @param activity
    *           The Activity that has created this adapter
    * @param picName
    *           String array containing pictures names.
    */
   public ThumbnailAdapter(final Activity activity, final String[] picName)
   {
      super();
      mInflater = activity.getLayoutInflater();
      mActivity = activity;
      mPicNames = picName;
      // Every row inflates this layout, and its root must itself be an ImageView, because getView
      // casts the whole inflated view.
      mLayoutResource = R.layout.each_image;
   }

   /*
    * (non-Javadoc)
    * @see android.widget.Adapter#getCount()
    */
   @Override
   public int getCount()
   {
      return mPicNames.length;
   }

   /*
    * (non-Javadoc)
    * @see android.widget.Adapter#getItem(int)
    */
   @Override
   public Object getItem(final int position)
   {
      return ImageFactory.getImage(mActivity, mPicNames[position]);
   }

   /*
    * (non-Javadoc)
    * @see android.widget.Adapter#getItemId(int)
    */
   @Override
   public long getItemId(final int position)
   {
      return position;
   }

   /*
    * (non-Javadoc)
    * @see android.widget.Adapter#getView(int, android.view.View,
    * android.view.ViewGroup)
    */
   @Override
   public View getView(final int position, final View convertView, final ViewGroup parent)
   {
      Holder holder = null;
      View view = convertView;
      if (view == null)
      {
         view = mInflater.inflate(mLayoutResource, null);
         holder = new Holder();
         holder.imageView = (ImageView) view;
         view.setTag(holder);
      }
      // Only a recycled convertView reaches this point, so its Holder comes from the tag that was
      // set when the view was first inflated.
      if (holder == null)
      {
         holder = (Holder) view.getTag();
      }
      // A new task starts on every call, also for recycled views, so the ImageView now showing
      // this position receives the name currently at that position.
      final ImageSetTask imgTask = new ImageSetTask(mActivity, mPicNames[position], holder.imageView);
      imgTask.execute();
      return view;
   }

   /**
    * Holds ImageViews of single list item
    */
   private class Holder
   {
      public ImageView imageView;
   }

}
