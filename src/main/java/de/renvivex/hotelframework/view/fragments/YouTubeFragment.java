/*
 * Loads a list of YouTube videos for a user name, shows them in a list, and opens a tapped video's
 * URL in a viewer activity. onCreateView binds the views and reads the Video and an optional
 * background image from the arguments. onStart runs a LoadVideoTask with the video's user name and
 * this fragment as the callback. The task's onPreExecute hides the list behind the progress bar,
 * and udpate fills the list and swaps the two back. The task starts anew in each onStart, so the
 * list reloads whenever the fragment becomes visible.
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
import de.renvivex.hotelframework.model.Video;
import de.renvivex.hotelframework.model.YoutTubeVideo;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.adapter.TitleFragment;
import de.renvivex.hotelframework.view.adapter.VideolistAdapter;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.LoadVideoTask;

import java.util.List;

public class YouTubeFragment extends TitleFragment implements AsyncUpdateable<List<YoutTubeVideo>>, AdapterView.OnItemClickListener
{
	private ProgressBar progress;
	private ListView listView;
	private Video video;
	private String title;
	
	private LoadVideoTask task;
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		task = new LoadVideoTask(this);
		// video comes only from the "data" argument, so that argument must be present before
		// onStart runs.
		task.execute(video.getUsername());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containter, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.frame_list_fragment, containter, false);
		
		listView = (ListView)view.findViewById(R.id.list);
		// Unlike in RssFragment, the click listener is set whether or not data was given.
		listView.setOnItemClickListener(this);
		progress = (ProgressBar)view.findViewById(R.id.progress);
	
		Bundle params = getArguments();
		if(params != null)
		{
			if(params.containsKey("data"))
				video = params.getParcelable("data");
			
			if(params.containsKey("background"))
			{
				String background = params.getString("background");
				// A null or empty background name keeps the layout's own background.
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
		listView.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void udpate(List<YoutTubeVideo> data)
	{
		listView.setAdapter(new VideolistAdapter(getActivity(), data));
		progress.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		YoutTubeVideo item = (YoutTubeVideo) ((Adapter)parent.getAdapter()).getItem(position);
		// The item comes from the VideolistAdapter set in udpate. Items without a video URL are
		// ignored.
		if(item != null && item.getVideoUrl() != null)
		{
			Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getVideoUrl()));
			getActivity().startActivity(videoIntent);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("HASH", this.hashCode());
		super.onSaveInstanceState(outState);
	}
}
