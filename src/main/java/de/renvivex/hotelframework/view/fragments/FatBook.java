/*
 * Supplies BaseBook with a FacebookFatAdapter over the given items, and stores this instance's
 * hash code under "HASH" in the saved state before the superclass saves its own.
 */
package de.renvivex.hotelframework.view.fragments;

import android.os.Bundle;

import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.view.adapter.FacebookAdapter;
import de.renvivex.hotelframework.view.adapter.FacebookFatAdapter;

import java.util.List;

/**
 * Book that displays its items through a FacebookFatAdapter.
 */
public class FatBook extends BaseBook {	
	
	@Override
	protected FacebookAdapter GetAdapter(List<FacebookBaseItem> data) {
		return new FacebookFatAdapter(data, getActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("HASH", hashCode());
		super.onSaveInstanceState(outState);
	}
}
