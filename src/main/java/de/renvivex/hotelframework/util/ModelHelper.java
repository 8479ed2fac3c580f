/*
 * Turns model children into the UI that shows them, by switching on each child's content type.
 * getActivityIntentForChild builds an Intent for a matching activity. getFragmentForChild builds a
 * Fragment whose argument bundle carries the child. getTitleFragmentForChild reuses
 * getFragmentForChild, or a map fragment for map and location types, and adds a title and a
 * background. Intents and fragment arguments carry their payload under the key "data" and the
 * label under "title", so the receiving screens rely on those keys. The class keeps no state, so
 * its methods can be called in any order.
 */
package de.renvivex.hotelframework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.renvivex.hotelframework.model.Contact;
import de.renvivex.hotelframework.model.ContentType;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.DetailExtension;
import de.renvivex.hotelframework.model.Detaillist;
import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.Favorites;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.Gallery;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.model.ListContainer;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.model.MapContainer;
import de.renvivex.hotelframework.model.Picture;
import de.renvivex.hotelframework.model.Rss;
import de.renvivex.hotelframework.model.RssItem;
import de.renvivex.hotelframework.model.Video;
import de.renvivex.hotelframework.model.YoutTubeVideo;
import de.renvivex.hotelframework.view.activities.ContactActivity;
import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.hotelframework.view.activities.DummieActivity;
import de.renvivex.hotelframework.view.activities.GalleryActivity;
import de.renvivex.hotelframework.view.activities.MainActivity;
import de.renvivex.hotelframework.view.activities.MapFragmentActivity;
import de.renvivex.hotelframework.view.adapter.TitleFragment;
import de.renvivex.hotelframework.view.fragments.ContactFragment;
import de.renvivex.hotelframework.view.fragments.DetailFragment;
import de.renvivex.hotelframework.view.fragments.DetailListFragment;
import de.renvivex.hotelframework.view.fragments.DummieMapFragment;
import de.renvivex.hotelframework.view.fragments.FacebookAlbumList;
import de.renvivex.hotelframework.view.fragments.FatBook;
import de.renvivex.hotelframework.view.fragments.FlickrGalleryFragment;
import de.renvivex.hotelframework.view.fragments.FlickrListFragment;
import de.renvivex.hotelframework.view.fragments.GalleryFragment;
import de.renvivex.hotelframework.view.fragments.ListFragment;
import de.renvivex.hotelframework.view.fragments.LocationFragment;
import de.renvivex.hotelframework.view.fragments.RssFragment;
import de.renvivex.hotelframework.view.fragments.SlimBook;
import de.renvivex.hotelframework.view.fragments.YouTubeFragment;

public class ModelHelper {

	/**
	 * Matches the name against each listed model class's getName() and returns that class's
	 * loader; any other name goes to Class.forName. A null name throws NullPointerException at the
	 * first equals call, and a name that cannot be loaded yields null, so callers must handle a
	 * null loader.
	 */
	public ClassLoader getClassLoader(String name) {
		ClassLoader retValue = null;
		
		if(name.equals(Location.class.getName())) {
			retValue = Location.class.getClassLoader(); 
		} else if (name.equals(Contact.class.getName())) {
			retValue = Contact.class.getClassLoader(); 
		} else if (name.equals(Detail.class.getName())) {
			retValue = Detail.class.getClassLoader(); 
		} else if (name.equals(DetailExtension.class.getName())) {
			retValue = DetailExtension.class.getClassLoader(); 
		} else if (name.equals(Detaillist.class.getName())) {
			retValue = Detaillist.class.getClassLoader(); 
		} else if (name.equals(Facebook.class.getName())) {
			retValue = Facebook.class.getClassLoader(); 
		} else if (name.equals(Favorites.class.getName())) {
			retValue = Favorites.class.getClassLoader(); 
		} else if (name.equals(Flickr.class.getName())) {
			retValue = Flickr.class.getClassLoader(); 
		} else if (name.equals(Gallery.class.getName())) {
			retValue = Gallery.class.getClassLoader(); 
		} else if (name.equals(ListContainer.class.getName())) {
			retValue = ListContainer.class.getClassLoader(); 
		} else if (name.equals(MapContainer.class.getName())) {
			retValue = MapContainer.class.getClassLoader(); 
		} else if (name.equals(Picture.class.getName())) {
			retValue = Picture.class.getClassLoader(); 
		} else if (name.equals(Rss.class.getName())) {
			retValue = Rss.class.getClassLoader(); 
		} else if (name.equals(RssItem.class.getName())) {
			retValue = RssItem.class.getClassLoader(); 
		} else if (name.equals(Video.class.getName())) {
			retValue = Video.class.getClassLoader(); 
		} else if (name.equals(YoutTubeVideo.class.getName())) {
			retValue = YoutTubeVideo.class.getClassLoader(); 
		} else {
			try {
				// Other names are loaded by reflection; a failure such as ClassNotFoundException
				// is printed and swallowed, which leaves retValue null.
				retValue = Class.forName(name).getClassLoader();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return retValue;
	}
	
	/**
	 * Returns null for List, Video and Rss children and for any type without a case, so callers
	 * must check before starting an activity. Most other types send the child itself to
	 * DummieActivity; the cases below reshape the payload into what their target activity reads.
	 */
	public Intent getActivityIntentForChild(Context context, IChild child) {
		Intent retValue;
		
		switch(child.getContentType()) {
		case Facebook_Slim:
			retValue = new Intent(context, DummieActivity.class);
			retValue.putExtra("data", child);
			break;
		case Facebook:
			retValue = new Intent(context, DummieActivity.class);
			retValue.putExtra("data", child);
			break;
		case Facebook_Album:
			retValue = new Intent(context, DummieActivity.class);
			retValue.putExtra("data", child);
			break;
		case List:
			retValue = null;
			break;
		case Detaillist:
			retValue = new Intent(context, DummieActivity.class);
			retValue.putExtra("data", child);
			break;
		case Detail:
			// A Detail with children opens DummieActivity with a single child passed directly, or
			// with several children wrapped in a fresh Detaillist. For example, three children
			// give a Detaillist holding those three. Only a childless Detail reaches
			// DetailActivity.
			if(child.hasChilds()) {
				retValue = new Intent(context, DummieActivity.class);
				if(child.getChilds().length == 1)
					retValue.putExtra("data", child.getChilds()[0]);
				else {
					Detaillist dl = new Detaillist();
					dl.setChilds(child.getChilds());
					retValue.putExtra("data", dl);
				}
			}
			else {
				retValue = new Intent(context, DetailActivity.class);
				retValue.putExtra("data", child);
			}
			break;
		case Map:
			retValue = new Intent(context, MapFragmentActivity.class);
			// MapFragmentActivity receives an array under "data": here the map's children, and in
			// the Location case a one-element array holding the child itself.
			retValue.putExtra("data", child.getChilds());
			break;
		case Video:
				retValue = null;
			break;
		case Rss:
				retValue = null;
			break;
		case Gallery:
			retValue = new Intent(context, DummieActivity.class);
			retValue.putExtra("data", child);
			break;
		case Picture:
			retValue = new Intent(context, GalleryActivity.class);
			// GalleryActivity reads a string array of images
			retValue.putExtra("data", new String[]{((Picture) child).getImage()});
			break;
		case Contact:
			retValue = new Intent(context, ContactActivity.class);
			retValue.putExtra("data", child);
			break;
		case Flickr:
			retValue = new Intent(context, DummieActivity.class);
			retValue.putExtra("data", child);
			break;
		case Location:
			retValue = new Intent(context, MapFragmentActivity.class);
			retValue.putExtra("data", new Location[]{(Location)child});
			break;
		case YTVideo:
			// YouTube entries open the video URL with a generic view intent and carry no "data"
			// extra; the child must be a YoutTubeVideo or the cast fails.
			retValue = new Intent(Intent.ACTION_VIEW, Uri.parse(((YoutTubeVideo)child).getVideoUrl()));
			break;
		default:
			retValue = null;
			break;
		} 
			
		// Runs after the switch so that every non-null intent, including the view intent, gets the
		// child's label.
		if(retValue != null)
			retValue.putExtra("title", child.getLabel());
		
		return retValue;
	}
	
	/**
	 * Map and Location children get a DummieMapFragment titled directly, with the child under
	 * "data" and no background. Other types go through getFragmentForChild, and the result is kept
	 * only when it is a TitleFragment. Otherwise, or when that call returns null, this method
	 * returns null.
	 */
	public Fragment getTitleFragmentForChild(Context context, IChild child, String title, String back) {
		Fragment retValue = null;
		if(child.getContentType() == ContentType.Map || child.getContentType() == ContentType.Location) {
			retValue = new DummieMapFragment();
			((DummieMapFragment) retValue).setTitle(title);
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", child);
			retValue.setArguments(bundle);
		}
		else {
			Fragment baseFragment = getFragmentForChild(context, child);
			if(baseFragment instanceof TitleFragment) {
				retValue = (TitleFragment) baseFragment;
				((TitleFragment)retValue).setTitle(title);
				// getArguments() is non-null here because getFragmentForChild sets a bundle on
				// every fragment it returns.
				retValue.getArguments().putString("background", back);
			}
		}
		return retValue;
	}
	
	/**
	 * Types without a case, such as Picture, YTVideo and Facebook_Album, return null. Every
	 * non-null fragment gets the child under "data", and Map, Gallery, Flickr and Location also
	 * get "title".
	 */
	public Fragment getFragmentForChild(Context context, IChild child) {
		// Created before the switch so that cases can add "title" before the shared "data" entry
		// is added below.
		Bundle bundle = new Bundle();
		Fragment retValue;
		switch(child.getContentType()) {
		case Facebook_Slim:
			// Albums carry this content type too (see Facebook.setType) and get their album list.
			retValue = ((Facebook) child).getType() == Facebook.Type.Album ? new FacebookAlbumList() : new SlimBook();
			break;
		case Facebook:
			retValue = new FatBook();
			break;
		case List:
			retValue = new ListFragment();
			break;
		case Detaillist:
			retValue = new DetailListFragment();
			break;
		case Detail:
			retValue = new DetailFragment();
			break;
		case Map:
			retValue = new LocationFragment();
			bundle.putString("title", child.getLabel());
			break;
		case Video:
			retValue = new YouTubeFragment();
			break;
		case Rss:
			retValue = new RssFragment();
			break;
		case Gallery:
			retValue = new GalleryFragment();
			bundle.putString("title", child.getLabel());
			break;
		case Contact:
			retValue = new ContactFragment();
			break;
		case Flickr:
			// The same Flickr child shows as a list when hosted by MainActivity and as a gallery
			// in any other context.
			if(context instanceof MainActivity)
				retValue = new FlickrListFragment();
			else 
				retValue = new FlickrGalleryFragment();
			
			bundle.putString("title", child.getLabel());
			break;
		case Location:
			retValue = new LocationFragment();
			bundle.putString("title", child.getLabel());
			break;
		default:
			retValue = null;
			break;
		} 
			
		if(retValue != null) {
			bundle.putParcelable("data", child);
			retValue.setArguments(bundle);
		}
		
		return retValue;
	}
}
