/*
 * Shows a small fixed Google map of one or more Location objects, with a view layered on top. A
 * tap on the map or on a marker opens the full map screen that ModelHelper picks. onCreateView
 * adds the click_me_layer view to the map's FrameLayout. onActivityCreated checks Play Services,
 * turns off all gestures, reads the locations from the "data" argument, adds one marker per
 * location and centres on their average at zoom 11. Subclasses can change the marker options, the
 * map settings and how locations are read.
 */
package de.renvivex.hotelframework.view.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.model.MapContainer;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.adapter.TitleInterface;

public class DummieMapFragment extends SupportMapFragment implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, TitleInterface
{

   /**
    * The locations last read from the arguments; showMapActivity reuses them, so they must stay
    * set after onActivityCreated.
    */
   protected Location[] mData = null;
   protected String mTitle;
   protected View mLayer;

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
   {
      final View superView = super.onCreateView(inflater, container, savedInstanceState);
      // Casts the map's own root view to FrameLayout so that the layer can be added over the map.
      final FrameLayout superFrame = (FrameLayout)superView;
      // The frame is passed only for layout parameters, and the layer is added by hand so that it
      // sits above the map view.
      mLayer = inflater.inflate(R.layout.click_me_layer, superFrame, false);
      superFrame.addView(mLayer);
      return superView;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      final int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getActivity());
      if (result == ConnectionResult.SUCCESS)
      {
         // A null map skips markers and camera setup, while the layer added in onCreateView still
         // shows.
         final GoogleMap map = this.getMap();
         if (map != null)
         {
            this.SetMapOptions(map);
            final Location[] locs = readLocationsFromArguments();
            if (locs != null)
            {
               final LatLng center = setLocationsToMap(map, locs);

               // The markers are added first, and the camera then moves to the average center they
               // return.
               setZoomAndCenterToMap(map, center.latitude, center.longitude);
            }
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
         }
      }
      else
      {
         // Shows the Play Services error dialog with request code 123 when the map cannot be used.
         // An error the user can't resolve has no dialog.
         final Dialog d = GooglePlayServicesUtil.getErrorDialog(result, this.getActivity(), 123);
         if (d != null)
         {
            d.show();
         }
      }

      super.onActivityCreated(savedInstanceState);
   }

   protected void SetMapOptions(final GoogleMap map)
   {
      // All gestures and controls are off, so the map serves as a still preview, and taps reach
      // the two listeners set below.
      map.getUiSettings().setCompassEnabled(false);
      map.getUiSettings().setRotateGesturesEnabled(false);
      map.getUiSettings().setScrollGesturesEnabled(false);
      map.getUiSettings().setTiltGesturesEnabled(false);
      map.getUiSettings().setZoomControlsEnabled(false);
      map.getUiSettings().setZoomGesturesEnabled(false);
      map.setOnMapClickListener(this);
      map.setOnMarkerClickListener(this);
   }

   protected LatLng setLocationsToMap(final GoogleMap map, final Location[] locs)
   {
      LatLng retValue = null;
      // A null or empty array returns null and adds no markers.
      if (locs != null && locs.length > 0)
      {
         double latSum = 0.0d;
         double lonSum = 0.0d;
         int count = 0;

         for (final Location loc : locs)
         {
            if (loc != null)
            {
               count++;
               latSum += loc.getLatitude();
               lonSum += loc.getLongitude();
               final MarkerOptions mo = makeMarker(loc);
               map.addMarker(mo);
            }
         }

         // The average of the locations that are there; null entries are skipped, and with none
         // the center stays at 0,0.
         retValue = new LatLng(latSum / Math.max(count, 1), lonSum / Math.max(count, 1));
      }

      return retValue;
   }

   // provides a place where the derivates can change sth.
   // in the markerOptions - for example reset the name of
   // the markers
   protected MarkerOptions makeMarker(Location loc)
   {
      MarkerOptions retValue = new MarkerOptions();
      retValue.position(new LatLng(loc.getLatitude(), loc.getLongitude()));
      return retValue;
   }

   protected void setZoomAndCenterToMap(final GoogleMap map, final double centerLat, final double centerLon)
   {
      // The default zooms to 11 and moves the camera without animation.
      setZoomAndCenterToMap(map, centerLat, centerLon, true, false);
   }

   protected void setZoomAndCenterToMap(final GoogleMap map, final double centerLat, final double centerLon, boolean bZoom, boolean animate)
   {

      if (bZoom)
      {
         // The zoom is applied before the center, so the final camera shows the given point at
         // level 11; for example, the average of (10, 20) and (12, 24) ends centred on (11, 22).
         final CameraUpdate zoom = CameraUpdateFactory.zoomTo(11.0f);
         if (animate)
         {
            map.animateCamera(zoom);
         }
         else
         {
            map.moveCamera(zoom);
         }
      }

      final CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(centerLat, centerLon));
      if (animate)
      {
         map.animateCamera(center);
      }
      else
      {
         map.moveCamera(center);
      }
   }

   protected Location[] readLocationsFromArguments()
   {
      // The "data" argument may hold a MapContainer, a single Location or an array of Locations.
      // getParcelable yields null for an array, which is then read with getParcelableArray.
      if (getArguments().containsKey("data"))
      {
         final Parcelable parcelable = getArguments().getParcelable("data");
         if (parcelable == null)
         {
            final Parcelable[] parcelables = getArguments().getParcelableArray("data");
            if (parcelables != null && parcelables.length > 0)
            {
               mData = new Location[parcelables.length];
               for (int i = 0; i < parcelables.length; i++)
               {
                  mData[i] = (Location) parcelables[i];
               }
            }
         }
         else
         {
            if (parcelable instanceof MapContainer)
            {
               final MapContainer container = (MapContainer) parcelable;
               // A container with no children leaves mData unchanged, which on a first read means
               // null.
               if (container != null && container.getChilds() != null && container.getChilds().length > 0)
               {
                  mData = new Location[container.getChilds().length];
                  for (int i = 0; i < mData.length; i++)
                  {
                     // Each child is cast to Location, so every child of the container must be a
                     // Location.
                     mData[i] = (Location) container.getChilds()[i];
                  }

               }

               return mData;
            }
            else if (parcelable instanceof Location)
            {
               mData = new Location[] { (Location) parcelable };
            }

         }
      }

      return mData;
   }

   @Override
   public String getTitle()
   {
      return mTitle;
   }

   @Override
   public void setTitle(final String title)
   {
      mTitle = title;
   }


   @Override
   public void onMapClick(LatLng latLng)
   {
      showMapActivity();
   }

   @Override
   public boolean onMarkerClick(Marker marker)
   {
      showMapActivity();

      // Returning true consumes the marker tap, so the map's default marker behaviour does not run
      // and only the full map screen opens.
      return true;

   }

   private void showMapActivity()
   {  
      // The full screen receives the same locations shown here, wrapped in a MapContainer, plus
      // the title or an empty string when there is none.
      final MapContainer mc = new MapContainer();
      mc.setChilds(mData); 
      
      final ModelHelper helper = new ModelHelper();

      final Intent toStart = helper.getActivityIntentForChild(getActivity(), mc);      
      toStart.putExtra("data", mc);
      toStart.putExtra("title",
         (mTitle != null ? mTitle : ""));    
      startActivity(toStart);
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      outState.putInt("HASH", this.hashCode());
      super.onSaveInstanceState(outState);
   }

}
