/*
 * Shows one Contact from the "data" argument as a set of text fields: name, street lines, a built
 * postal line, website, phone, fax, mail, Facebook and Twitter. Each field is filled when its text
 * is non-empty and is hidden with View.GONE otherwise, so only the details that are present take
 * up space. The title is stored only through setTitle, and this fragment does not display it.
 */
package de.renvivex.hotelframework.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Contact;
import de.renvivex.hotelframework.view.adapter.TitleFragment;

public class ContactFragment extends TitleFragment
{
	/**
	 * Root of the inflated layout, kept so that each field can be looked up by id while the
	 * contact is bound.
	 */
	View mRoot;
	private String mTitle;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without attaching it to container; the fragment manager adds the returned view
		// itself.
		mRoot = inflater.inflate(R.layout.contact_fragment, container, false);
		
		final Bundle params = this.getArguments();
		// Without arguments or a "data" entry, the layout is returned as inflated, with every
		// field in its default state.
		if (params != null)
        {
           if (params.containsKey("data"))
           {
        	   final Contact contact = (Contact) params.getParcelable("data");
        	   // temp is reused for each field in turn, and every field follows the same pattern
        	   // of being filled or set to GONE.
        	   String temp = contact.getName();
        	   if (temp != null && temp.length() > 0)
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvName)).setText(temp);
        	   }
        	   else
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvName)).setVisibility(View.GONE);
        	   }
        	   
        	   // The street entries are joined one per line; for example, {"Main St 1", "Floor 2"}
        	   // becomes "Main St 1\nFloor 2\n" before the trailing newline is cut.
        	   temp = "";
        	   String[] streets = contact.getStreet();
        	   for (final String street : streets)
        	   {
        		   temp = temp + street + "\n";
        	   }
        	   // Drops the trailing newline.
        	   if (temp.length() > 0)
        	   {
        		   temp = temp.substring(0, temp.length() -1);
        	   }
        	   if (temp != null && temp.length() > 0)
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvStreet)).setText(temp);
        	   }
        	   else
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvStreet)).setVisibility(View.GONE);
        	   }
        	   
        	   // The postal line comes from generadeAdressString, for example "80331 Munich,
        	   // Germany".
        	   temp = generadeAdressString(contact);
        	   
        	   
        	   if (temp != null && temp.length() > 0)
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvAdress)).setText(temp);
        	   }
        	   else
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvAdress)).setVisibility(View.GONE);
        	   }
        	   
        	   // Website, phone, fax, mail, Facebook and Twitter are set as plain text, and this
        	   // fragment adds no link handling to them.
        	   temp = contact.getWebsite();
        	   if (temp != null && temp.length() > 0)
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvWebsite)).setText(temp);
        	   }
        	   else
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvWebsite)).setVisibility(View.GONE);
        	   }
        	   
        	   temp = contact.getPhone();
        	   if (temp != null && temp.length() > 0)
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvPhone)).setText(temp);
        	   }
        	   else
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvPhone)).setVisibility(View.GONE);
        	   }
        	   
        	   temp = contact.getFax();
        	   if (temp != null && temp.length() > 0)
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvFax)).setText(temp);
        	   }
        	   else
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvFax)).setVisibility(View.GONE);
        	   }
        	   
        	   temp = contact.getMail();
        	   if (temp != null && temp.length() > 0)
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvMail)).setText(temp);
        	   }
        	   else
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvMail)).setVisibility(View.GONE);
        	   }
        	   
        	   temp = contact.getFacebook();
        	   if (temp != null && temp.length() > 0)
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvFacebook)).setText(temp);
        	   }
        	   else
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvFacebook)).setVisibility(View.GONE);
        	   }

        	   temp = contact.getTwitter();
        	   if (temp != null && temp.length() > 0)
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvTwitter)).setText(temp);
        	   }
        	   else
        	   {
        		   ((TextView)mRoot.findViewById(R.id.tvTwitter)).setVisibility(View.GONE);
        	   }
        	   
           } 
        }
		
		return mRoot;
	}

	/**
	 * Builds "zipcode city" and then appends ", state" and ", country", each only when it is
	 * non-empty. For example, zip 80331, city Munich, no state and country Germany give "80331
	 * Munich, Germany".
	 */
	private String generadeAdressString(Contact contact) {
		final StringBuilder retValue = new StringBuilder();
		retValue.append(contact.getZipcode());
		retValue.append(" ");
		retValue.append(contact.getCity());
		
		if (contact.getState() != null && contact.getState().length() > 0)
		{
			retValue.append(", ");
			retValue.append(contact.getState());
		}
		if (contact.getCountry() != null && contact.getCountry().length() > 0)
		{
			retValue.append(", ");
			retValue.append(contact.getCountry());
		}
		
		
		return retValue.toString();
	}

	/* (non-Javadoc)
	 * @see de.renvivex.hotelframework.view.adapter.TitleInterface#getTitle()
	 */
	@Override
	public String getTitle() 
	{
		return mTitle;
	}

	/* (non-Javadoc)
	 * @see de.renvivex.hotelframework.view.adapter.TitleInterface#setTitle(java.lang.String)
	 */
	@Override
	public void setTitle(final String title) 
	{
		mTitle = title;
	}
}
