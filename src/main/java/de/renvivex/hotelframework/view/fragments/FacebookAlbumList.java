/*
 * Loads a list of NetPicture items for the Facebook source in the "data" argument and shows them
 * through a FlickrListAdapter. The arguments are read on attach, and onCreateView then starts a
 * LoadFacebookAlbumSet task with the source, this fragment and the progress bar. udpate fills the
 * list. A tap on an item that has exactly one Flickr child opens the activity that ModelHelper
 * picks for that child.
 */
package de.renvivex.hotelframework.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.adapter.FlickrListAdapter;
import de.renvivex.hotelframework.view.adapter.TitleFragment;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.LoadFacebookAlbumSet;

import java.util.List;

public class FacebookAlbumList extends TitleFragment implements AdapterView.OnItemClickListener, AsyncUpdateable<List<NetPicture>>
{
   private String mTitle;
   private Facebook mData;
   private ListView mList;
   private ProgressBar mProgressBar;
   private String mBackground;

   /*
    * (non-Javadoc)
    * @see de.renvivex.hotelframework.view.adapter.TitleInterface#getTitle()
    */
   @Override
   public String getTitle()
   {
      return mTitle;
   }

   /*
    * (non-Javadoc)
    * @see
    * de.renvivex.hotelframework.view.adapter.TitleInterface#setTitle(java
    * .lang.String)
    */
   @Override
   public void setTitle(final String title)
   {
      mTitle = title;
   }

   /*
    * (non-Javadoc)
    * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
    */
   @Override
   public void onAttach(final Activity activity)
   {
      // The arguments are read before super.onAttach, so mData, mTitle and mBackground are set
      // before the view is created.
      this.readArguments();
      super.onAttach(activity);
   }

   private void readArguments()
   {
      final Bundle argus = getArguments();
      if (argus != null)
      {
         if (argus.containsKey("data"))
         {
            mData = (Facebook) argus.getParcelable("data");
         }

         // An explicit "title" argument wins; otherwise the Facebook source's label becomes the
         // title, and with neither, mTitle keeps its earlier value.
         if (argus.containsKey("title"))
         {
            mTitle = argus.getString("title");
         }
         else if (mData != null)
         {
            mTitle = mData.getLabel();
         }

         if (argus.containsKey("background"))
         {
            mBackground = argus.getString("background");
         }

      }

   }

   /*
    * (non-Javadoc)
    * @see
    * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
    * , android.view.ViewGroup, android.os.Bundle)
    */
   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
   {
      final View root = inflater.inflate(R.layout.frame_list_fragment, container, false);
      mList = (ListView) root.findViewById(R.id.list);
      mProgressBar = (ProgressBar) root.findViewById(R.id.progress);
      // The task receives the progress bar itself; this fragment's onPreExecute does nothing, and
      // udpate hides the bar once data arrives.
      final LoadFacebookAlbumSet update = new LoadFacebookAlbumSet(this.getActivity(), this, mData, mProgressBar);
      update.execute();

      // The background is set after the task has started, and a missing or empty name keeps the
      // layout's background.
      if (mBackground != null && mBackground.length() > 0)
      {
         root.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(this.getActivity(), mBackground)));
      }
      return root;
   }

   /*
    * (non-Javadoc)
    * @see
    * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
    * .AdapterView, android.view.View, int, long)
    */
   @Override
   public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
   {
      final ModelHelper helper = new ModelHelper();
      Intent toStart = null;
      // Every list item is cast to FlickrPicture, so the adapter may hold only that type.
      final FlickrPicture currentPic = (FlickrPicture) mList.getAdapter().getItem(position);
      // Only an item with exactly one child opens anything; a tap on an item with no children or
      // with several has no effect.
      if (currentPic.getChilds() != null && currentPic.getChilds().length == 1)
      {
         final Flickr child = (Flickr) currentPic.getChilds()[0];
         toStart = helper.getActivityIntentForChild(getActivity(), child);
         // The child's label, not this fragment's title, becomes the title of the next screen.
         toStart.putExtra("title", child.getLabel());
      }
      if (toStart != null)
      {
         this.startActivity(toStart);
      }
   }

   /*
    * (non-Javadoc)
    * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
    */
   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      outState.putInt("HASH", this.hashCode());
      super.onSaveInstanceState(outState);
   }

   /*
    * (non-Javadoc)
    * @see
    * de.renvivex.hotelframework.view.tasks.AsyncUpdateable#onPreExecute()
    */
   @Override
   public void onPreExecute()
   {
   }

   /*
    * (non-Javadoc)
    * @see
    * de.renvivex.hotelframework.view.tasks.AsyncUpdateable#udpate(java
    * .lang.Object)
    */
   @Override
   public void udpate(final List<NetPicture> data)
   {
      // The adapter and the click listener are set only here, so rows do not react to taps before
      // data arrives.
      mProgressBar.setVisibility(View.GONE);
      mList.setVisibility(View.VISIBLE);
      mList.setAdapter(new FlickrListAdapter(this.getActivity(), data));
      mList.setOnItemClickListener(this);
   }
}
