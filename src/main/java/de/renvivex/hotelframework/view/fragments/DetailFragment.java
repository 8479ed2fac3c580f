/*
 * Shows a Detail from the "data" argument: its label as an HTML headline, its header image loaded
 * through ImageFactory, and its HTML description. When the detail has an extension URL,
 * createDescription appends the reserve string as a tappable span that opens that URL with
 * ACTION_VIEW.
 */
package de.renvivex.hotelframework.view.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.DetailExtension;
import de.renvivex.hotelframework.util.ImageFactory;

/**
 * Fragment showing detail content.<br>
 * Needs a {@link Detail} object as data in Bundle as argument.
 * 
 */
public class DetailFragment extends Fragment
{

   @Override
   public View onCreateView(final LayoutInflater inflater,
                            final ViewGroup container,
                            final Bundle savedInstanceState)
   {
      final View view = inflater.inflate(R.layout.detail, container, false);

      final Bundle params = getArguments();
      // Without a "data" argument, the inflated layout is returned unfilled.
      if (params != null)
      {
         if (params.containsKey("data"))
         {
            final Detail detail = (Detail) params.getParcelable("data");
            String header = detail.getLabel();
            // LinkMovementMethod is set on the description below so that the ClickableSpan
            // receives taps; without it, the reserve text would not react.
            SpannableString description = createDescription(detail);
            ((TextView) view.findViewById(R.id.headline)).setText(Html.fromHtml(header));
            ((TextView) view.findViewById(R.id.description)).setText(description);
            ((TextView) view.findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());

            ImageView image = (ImageView) view.findViewById(R.id.image);

            image.setImageBitmap(ImageFactory.getImage(getActivity(), detail.getHeaderImage()));
         }
      }

      return view;
   }

   /**
    * Creates the description including a link extended to a ClickableSpan
    * 
    * @param detail
    * @return {@link SpannableString} with clickable link
    */
   private SpannableString createDescription(final Detail detail)
   {
      final DetailExtension ex = detail.getExtension();
      SpannableString description = null;
      // Only with an extension URL is the "reserve" text appended as a link.
      if (ex != null && ex.getUrl() != null)
      {
         // description length plus the "\r\n" separator; the description is parsed as HTML here too
         final Spanned text = Html.fromHtml(detail.getDescription());
         // For example, a parsed description of 10 characters gives an offset of 12, so the link
         // starts exactly at the reserve text.
         final int descriptionLenght = text.length() + 2;
         description = new SpannableString(TextUtils.concat(text, "\r\n", getString(R.string.reserve)));
         final ClickableSpan clickableSpan = new ClickableSpan()
         {

            @Override
            public void onClick(final View widget)
            {
               // The URL is read from the extension when the span is tapped, not when the span is
               // created.
               final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ex.getUrl()));
               DetailFragment.this.startActivity(intent);
            }
         };
         description.setSpan(null, 0, descriptionLenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         // The span runs from the start of the reserve text to the end of the whole string, so
         // only the appended text is tappable.
         description.setSpan(clickableSpan,
                             descriptionLenght,
                             description.length(),
                             Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      else
      {
         // Without an extension or a URL, only the HTML-parsed description is shown, and it has no
         // link.
         description = new SpannableString(Html.fromHtml(detail.getDescription()));
      }

      return description;
   }
}
