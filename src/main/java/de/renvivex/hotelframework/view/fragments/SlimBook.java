/*
 * Plugs a FacebookSlimAdapter into BaseBook through GetAdapter, so the given Facebook items are
 * shown with that adapter, and stores its hash code under "HASH" when state is saved.
 */
package de.renvivex.hotelframework.view.fragments;

import android.os.Bundle;

import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.view.adapter.FacebookAdapter;
import de.renvivex.hotelframework.view.adapter.FacebookSlimAdapter;

import java.util.List;

public class SlimBook extends BaseBook
{
	@Override
	protected FacebookAdapter GetAdapter(List<FacebookBaseItem> data)
	{
		return new FacebookSlimAdapter(data, getActivity());
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("HASH", this.hashCode());
		super.onSaveInstanceState(outState);
	}
}
