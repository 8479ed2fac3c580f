/*
 * Base for fragments that show a Facebook feed as a list. The arguments give the Facebook source
 * and an optional background image, and onCreateView starts a LoadFacebookTask with this fragment
 * as its AsyncUpdateable. Subclasses choose the row adapter through GetAdapter. A tap opens the
 * item's link in a browser when the list uses a FacebookFatAdapter, and otherwise opens
 * FacebookDetailActivity with all loaded items. The title is held only through setTitle, and no
 * argument sets it.
 */
package de.renvivex.hotelframework.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.activities.FacebookDetailActivity;
import de.renvivex.hotelframework.view.adapter.FacebookAdapter;
import de.renvivex.hotelframework.view.adapter.FacebookFatAdapter;
import de.renvivex.hotelframework.view.adapter.TitleFragment;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.LoadFacebookTask;

import java.util.List;

public abstract class BaseBook extends TitleFragment implements AsyncUpdateable<List<FacebookBaseItem>>,
      AdapterView.OnItemClickListener
{
   /**
    * The Facebook source read from the "data" argument and handed to the load task; it has package
    * visibility, so classes in this package can read it directly.
    */
   Facebook                mContent;
   protected String        mTitle;
   private String          mBackground;
   protected ListView      mListView;
   protected ProgressBar   mProgressBar;
   /**
    * An array copy of the last loaded list, passed whole to FacebookDetailActivity together with a
    * start index.
    */
   private FacebookBaseItem[] mData;

   @Override
   public void onAttach(final Activity activity)
   {
      super.onAttach(activity);
      // The arguments are read as soon as the fragment is attached, so mContent and mBackground
      // are known before the view is built.
      readArguments();
   }

   private void readArguments()
   {
      final Bundle argus = getArguments();
      if (argus != null)
      {
         if (argus.containsKey("data"))
         {
            mContent = (Facebook) argus.getParcelable("data");
         }

         if (argus.containsKey("background"))
         {
            mBackground = argus.getString("background");
         }

      }
   }

   /*
    * (non-Javadoc)
    * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
    */
   @Override
   public void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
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

      final View v = inflater.inflate(R.layout.frame_list_fragment, container, false);
      mListView = (ListView) v.findViewById(R.id.list);
      mProgressBar = (ProgressBar) v.findViewById(R.id.progress);
      // If attach left mContent unset, the arguments are read again before the task is given the
      // content.
      if (mContent == null)
      {
         readArguments();
      }
      // A missing or empty background name keeps the layout's own background.
      if (mBackground != null && !mBackground.equals(""))
      {
         v.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(getActivity(), mBackground)));
      }
      // This fragment is passed as the AsyncUpdateable, so the loaded list arrives in udpate.
      final LoadFacebookTask lft = new LoadFacebookTask(this, getActivity());
      lft.execute(mContent);
      return v;
   }

   /*
    * (non-Javadoc)
    * @see
    * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
    */
   @Override
   public void onActivityCreated(final Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
   }

   /*
    * (non-Javadoc)
    * @see android.support.v4.app.Fragment#onStart()
    */
   @Override
   public void onStart()
   {
      super.onStart();
   }

   /*
    * (non-Javadoc)
    * @see android.support.v4.app.Fragment#onResume()
    */
   @Override
   public void onResume()
   {
      super.onResume();
   }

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
    * @see
    * de.renvivex.hotelframework.view.tasks.AsyncUpdateable#onPreExecute()
    */
   @Override
   public void onPreExecute()
   {
      // The list stays hidden and the spinner stays visible until udpate receives non-null data.
      mListView.setVisibility(View.INVISIBLE);
      mProgressBar.setVisibility(View.VISIBLE);
   }

   /*
    * (non-Javadoc)
    * @see
    * de.renvivex.hotelframework.view.tasks.AsyncUpdateable#udpate(java
    * .lang.Object)
    */
   @Override
   public void udpate(final List<FacebookBaseItem> data)
   {
      // Null data leaves the list hidden and the progress bar showing, and no adapter is set.
      if (data != null)
      {
          mData = new FacebookBaseItem[data.size()];
          for (int i = 0; i < mData.length; i++)
          {
             mData[i] = data.get(i);   
          }
          // The subclass builds the adapter, and the click listener is attached only once data is
          // there.
          final FacebookAdapter adapter = this.GetAdapter(data);
         mListView.setAdapter(adapter);
         mListView.setOnItemClickListener(this);
         mListView.setVisibility(View.VISIBLE);
         mProgressBar.setVisibility(View.INVISIBLE);
      }

   }

   protected abstract FacebookAdapter GetAdapter(List<FacebookBaseItem> data);

   /*
    * (non-Javadoc)
    * @see
    * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
    * .AdapterView, android.view.View, int, long)
    */
   @Override
   public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id)
   {
      // The adapter type decides the action: a FacebookFatAdapter row opens its link, and any
      // other adapter opens the detail screen.
      if (adapter.getAdapter() instanceof FacebookFatAdapter)
      {
         final FacebookBaseItem item = (FacebookBaseItem) mListView.getAdapter().getItem(position);
         if (item != null)
         {
            final String link = item.getLink();
            // A tap on an item with no link or an empty link does nothing.
            if (link != null && link.length() > 0)
            {
               final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
               getActivity().startActivity(intent);
            }
         }
      }
      else
      {
         final FacebookBaseItem item = (FacebookBaseItem) adapter.getAdapter().getItem(position);
         if (item != null)
         {
            // The detail screen gets all loaded items, the title, the current window width and a
            // start index one below the tapped position; for example, a tap on row 3 passes start
            // 2.
            final Intent intent = new Intent(this.getActivity(), FacebookDetailActivity.class);
            intent.putExtra("data", this.mData);
            intent.putExtra("title", mTitle);
            intent.putExtra("width", this.getSherlockActivity().getWindow().getDecorView().getWidth());
            intent.putExtra("start", position - 1);
            this.startActivity(intent);
         }
      }
   }
}
