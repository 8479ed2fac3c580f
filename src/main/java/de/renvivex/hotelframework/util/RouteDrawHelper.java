package de.renvivex.hotelframework.util;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Asks the Google Directions service (XML) for a route and reads its points.
 */
public class RouteDrawHelper
{
	/**
	 * Placeholders 1 to 4 are origin and destination latitude and longitude as %f. Placeholder 5
	 * is the lowercase mode name.
	 */
	private static final String DIRECTIONS_REQUEST = "http://maps.googleapis.com/maps/api/directions/xml?origin=%1$f,%2$f&destination=%3$f,%4$f&sensor=false&units=metric&mode=%5$s";

	/**
	 * Travel modes; the ordinal is what RoutingTask passes on.
	 */
	public enum Mode { Walking }

	/**
	 * @param mode ordinal of a {@link Mode}
	 * @return the Directions reply, or null when it could not be loaded
	 */
	public Document getDocument(LatLng from, LatLng to, int mode)
	{
		// Locale.US keeps the decimal point. Under a German locale %f would print 52,520008 and
		// break the query. %f always gives six decimals.
		String url = String.format(Locale.US, DIRECTIONS_REQUEST, from.latitude, from.longitude, to.latitude,
				to.longitude, Mode.values()[mode].name().toLowerCase(Locale.US));
		try
		{
			InputStream in = DownloadManager.downloadStream(url);
			if (in != null)
			{
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				in.close();
				return doc;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * @return the points of the first route: each step's start, its decoded polyline and its end
	 */
	public ArrayList<LatLng> getDirection(Document doc)
	{
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		// Only the first route is read. A reply without any route element makes item(0) null, and
		// this line throws.
		NodeList steps = ((Element) doc.getElementsByTagName("route").item(0)).getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++)
		{
			Element step = (Element) steps.item(i);
			points.add(readLocation(step, "start_location"));
			Element polyline = (Element) step.getElementsByTagName("polyline").item(0);
			points.addAll(decodePolyline(polyline.getElementsByTagName("points").item(0).getTextContent()));
			points.add(readLocation(step, "end_location"));
		}
		return points;
	}

	private LatLng readLocation(Element step, String name)
	{
		Element location = (Element) step.getElementsByTagName(name).item(0);
		double lat = Double.parseDouble(location.getElementsByTagName("lat").item(0).getTextContent());
		double lng = Double.parseDouble(location.getElementsByTagName("lng").item(0).getTextContent());
		return new LatLng(lat, lng);
	}

	/**
	 * Decodes Google's encoded polyline format: per point the latitude and longitude delta in
	 * 1e-5 degrees, zig-zag signed, in 5-bit chunks offset by 63.
	 */
	private ArrayList<LatLng> decodePolyline(String encoded)
	{
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, lat = 0, lng = 0;
		// Each pass reads one latitude and one longitude delta. Both are added to running sums
		// from the previous point.
		while (index < encoded.length())
		{
			int[] delta = new int[2];
			for (int k = 0; k < 2; k++)
			{
				int b, shift = 0, result = 0;
				do
				{
					// Characters are offset by 63. Bit 0x20 marks that another 5-bit chunk
					// follows.
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// Zig-zag sign: 4 gives 2, and 5 gives ~2 = -3.
				delta[k] = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			}
			lat += delta[0];
			lng += delta[1];
			// Values are in 1e-5 degrees, so 5252000 becomes 52.52.
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
