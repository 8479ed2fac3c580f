/*
 * Loads an RSS feed, lists its items, and opens a tapped item's link in a viewer activity.
 * onCreateView binds the list and the progress bar and reads the feed and an optional background
 * image from the arguments. onStart then runs a LoadRssTask with this fragment as the callback;
 * the task calls onPreExecute to show the progress bar and udpate to fill the list. Because the
 * task starts in every onStart, the feed reloads each time the fragment becomes visible.
 */
package de.renvivex.hotelframework.view.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Rss;
import de.renvivex.hotelframework.model.RssItem;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.adapter.RssAdapter;
import de.renvivex.hotelframework.view.adapter.TitleFragment;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.LoadRssTask;

import java.util.List;

public class RssFragment extends TitleFragment implements AsyncUpdateable<List<RssItem>>, AdapterView.OnItemClickListener
{
	private ProgressBar progress;
	private String title;
	private ListView list;
	private Rss rss;
	
	private LoadRssTask task;
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// rss is set only from the "data" argument in onCreateView, so onStart needs that argument
		// to be present.
		task = new LoadRssTask(this);
		task.execute(rss.getLink());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containter, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.frame_list_fragment, containter, false);
		
		list = (ListView)view.findViewById(R.id.list);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		
		Bundle params = getArguments();
		if(params != null)
		{
			if(params.containsKey("data"))
			{
				rss = params.getParcelable("data");
				// Item clicks are handled only when a feed was given.
				list.setOnItemClickListener(this);
			}
			
			if(params.containsKey("background"))
			{
				String background = params.getString("background");
				// A null or empty background name leaves the layout's own background in place.
				if(background != null && !background.equals(""))
					view.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(getActivity(), background)));
			}
		}
		
		return view;
	}
	
	@Override
	public String getTitle()
	{
		return title;
	}
	
	@Override
	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public void onPreExecute()
	{
		progress.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
	}

	@Override
	public void udpate(List<RssItem> data)
	{
		list.setAdapter(new RssAdapter(getActivity(), data));
		list.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The item comes from the RssAdapter set in udpate. Its link is parsed as a URI and handed
		// to whichever app handles ACTION_VIEW.
		RssItem item = (RssItem) ((Adapter)parent.getAdapter()).getItem(position);
		if(item != null)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("HASH", this.hashCode());
		super.onSaveInstanceState(outState);
	}
}
