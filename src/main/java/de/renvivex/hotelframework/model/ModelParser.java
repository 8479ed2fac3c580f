/*
 * Turns an XML stream of tabitem elements into a list of Tabitem objects, each holding a tree of
 * IChild content built from nested content elements. parseXml parses the stream into a DOM and
 * builds one tab per tabitem. parseTabItem and parseChilds walk the content elements recursively,
 * using each element's type attribute to pick a typed parse method. Each node gets a comma-joined
 * position index such as "1,0,2". If any location with a headline was seen, a second pass links
 * those locations to the detail whose label matches that headline. The small get* helpers read
 * element text and are shared with subclasses.
 */
package de.renvivex.hotelframework.model;

import android.graphics.PointF;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

abstract class ModelParser {
	/**
	 * Filled by parseXml and read by the location linking and the detail search, so those must run
	 * after a successful parse.
	 */
	protected List<Tabitem> mTabItemList;
	/**
	 * Set by parseLocation when a location carries a headline. Nothing shown resets it, so it
	 * stays set for later parseXml calls on this instance.
	 */
	private boolean seachForLocationIds = false;
	
	public void parseXml(InputStream in) {
		// A null document, from any parse error, leaves mTabItemList as it was before the call.
		Document doc = getDomElement(in);
		if ( doc != null ) {
			mTabItemList = new LinkedList<Tabitem>();
			NodeList tabItems = doc.getElementsByTagName("tabitem");
	       
			for (int i = 0; i < tabItems.getLength(); i++) {
				// The tab's position becomes the root of every index below it, so the second
				// tabitem's children get "1,0", "1,1" and so on.
				mTabItemList.add( parseTabItem( String.valueOf( i ), tabItems.item(i) ) );
			}
			// Linking has to wait until every tab is built, because a location may name a detail
			// that sits in a later tab.
			if ( seachForLocationIds ) {
				searchForLocationsAndReplaceId();
			}
		}
	}
	
	private Tabitem parseTabItem(String index, Node item) {
		Tabitem retValue = new Tabitem();
		// getElementsByTagName searches all descendants, so a headline nested inside the content
		// tree is also found if none comes earlier.
		retValue.setHeadline( getNodeValue( (Element) item, "headline" ) );
		retValue.setBackground( getNodeValue( (Element) item, "background" ) );
		for ( int i = 0; i < item.getChildNodes().getLength(); i++ ) {
			if ( item.getChildNodes().item(i).getNodeName().equals( "content" ) ) {
				String type = item.getChildNodes().item(i).getAttributes().getNamedItem("type").getNodeValue();
				// Only the first content child sets the tab's type, and the break below stops the
				// loop after it.
				retValue.setContentType( getContentTypeFromName( type ) );
				
				// parseChilds receives all children of the tabitem but only its first content
				// result is kept. A null result, from a favorites child, or an empty array both
				// leave the tab without content.
				IChild[] childs = parseChilds( item.getChildNodes(), index );
				if ( childs == null ) {
					retValue.setContent(null);
				} else if ( childs.length > 0  ) {
					retValue.setContent( childs[0] );
				} else {
					retValue.setContent(null);
				}
				break;
			}
		}
		
		return retValue;
	}
	
	/**
	 * Builds one array slot per content element among the given nodes and fills each slot with a
	 * typed child whose own content elements are parsed recursively. Index strings grow by one
	 * position per level, for example "0" becomes "0,0" and then "0,0,1".
	 */
	private IChild[] parseChilds(NodeList childs, String index) {
		// The first pass counts content elements so the array is sized exactly; other element and
		// text nodes are skipped.
		int count = 0;
		for(int i = 0; i < childs.getLength(); i++) {
			if ( childs.item(i).getNodeName().equals("content") ) {
				count++;
			}
		}
		
		IChild[] retValue = new IChild[count];
		count = 0; 
		for ( int i = 0; i < childs.getLength(); i++ ) {
			if ( childs.item(i).getNodeName().equals("content") ) {
				// A content element without attributes keeps this placeholder, which matches no
				// known type, so its slot stays null.
				String type = "No Type";
				if ( childs.item(i).getAttributes().getLength() > 0 ) {
					type = childs.item(i).getAttributes().getNamedItem("type").getNodeValue();	
				}
				if ( type.equals("favorites") ) {
					// A favorites entry anywhere at this level drops the whole level, not just
					// that slot.
					return null;
				}
				
				String childIndex = index + "," + count;
				retValue[count] = getChildObjectFromName(type, childs.item(i), childIndex);
				// Unknown types leave a null slot, and their nested content is not parsed.
				if ( retValue[count] != null ) {
					retValue[count].setChilds( parseChilds( childs.item(i).getChildNodes(),childIndex));
				}
				count++;
			}
		}
		
		return retValue;
		
	}
	
	/**
	 * Maps a type attribute to its ContentType. Any name not listed, including an empty string,
	 * yields null.
	 */
	private ContentType getContentTypeFromName(String type) {
		return type.equals("facebook_slim") ? ContentType.Facebook_Slim :
			type.equals("facebook") ? ContentType.Facebook :
			type.equals("facebook_albums") ? ContentType.Facebook_Album :
			type.equals("list") ? ContentType.List :
			type.equals("map") ? ContentType.Map :
			type.equals("favorites") ? ContentType.Favorites :
			type.equals("video") ? ContentType.Video :
			type.equals("rss") ? ContentType.Rss :
			type.equals("gallery") ? ContentType.Gallery :
			type.equals("contact") ? ContentType.Contact :
			type.equals("detaillist") ? ContentType.Detaillist :
			type.equals("detail") ? ContentType.Detail :
			type.equals("location") ? ContentType.Location :
			type.equals("flickr_gallery") ? ContentType.Flickr :
			type.equals("picture") ? ContentType.Picture  : null;
			
	}

	/**
	 * Dispatches on the same names as getContentTypeFromName except favorites, which parseChilds
	 * handles before this call. Unknown names return null.
	 */
	private IChild getChildObjectFromName(String type, Node node, String index) {
		IChild retValue = null;
		if (type.equals("facebook_slim")) {
			retValue = parseFacebook((Element) node, Facebook.Type.Slim);
		} else if (type.equals("facebook")) {
			retValue = parseFacebook((Element) node, Facebook.Type.Fat);
		} else if (type.equals("facebook_albums")) {
			retValue = parseFacebook((Element) node, Facebook.Type.Album);
		} else if ( type.equals( "list" )) {
			retValue = parseList(index, (Element) node );
		} else if ( type.equals( "map" )) {
			retValue = parseMap( (Element) node );
		} else if ( type.equals( "video" )) {
			retValue = parseVideo( (Element) node );
		} else if ( type.equals( "rss" )) {
			retValue = parseRss( (Element) node );
		} else if ( type.equals( "gallery" )) {
			retValue = parseGallery( (Element) node );
		} else if ( type.equals( "contact" )) {
			retValue = parseContact( (Element) node );
		} else if ( type.equals( "detaillist" )) {
			retValue = parseDetaillist( index, (Element) node );
		} else if ( type.equals( "detail" )) {
			retValue = parseDetail( index, (Element) node );
		} else if ( type.equals( "location" )) {
			retValue = parseLocation( (Element) node );
		} else if ( type.equals( "flickr_gallery" )) {
			retValue = parseFlickr( (Element) node );
		} else if ( type.equals( "picture" )) {
			retValue = parsePicture( (Element) node );
		}	
		return retValue;
	}
	
	
	
	/**
	 * Returns the text of the first descendant named nodeName only when that element's direct
	 * parent is the given parent, otherwise null. A missing element makes item(0) null, and the
	 * resulting exception is printed and turned into null.
	 */
	protected String getNodeValue(Element item, String nodeName, Element parent) {
		NodeList nodeList = item.getElementsByTagName(nodeName);
		try {
			Element p = (Element) nodeList.item(0).getParentNode();
			if(p.equals(parent) || parent.equals(p)) {
				return getElementValue(nodeList.item(0));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Never returns null: a missing element gives the empty string from getElementValue.
	 */
	protected String getNodeValue(Element item, String nodeName) {
		return getElementValue( item.getElementsByTagName(nodeName).item(0));
	}
	
	/**
	 * Collects numbered siblings such as street1, street2 and so on, stopping at the first missing
	 * number. With street1 and street3 present, only street1's value is returned.
	 */
	protected String[] getNodeValues( final Element item, final String nodeBaseName ) {
		List<String> retValue = new LinkedList<String>();
		int i = 1;
		while (true) {
			final NodeList nodeList = item.getElementsByTagName( nodeBaseName + i );
			if ( nodeList == null ) {
				break;
			}
			
			final Node street = nodeList.item( 0 );
			if ( street == null ) {
				break;
			}
			
			retValue.add( getElementValue( street ) );
			i++;
		
		}

		return  retValue.toArray( new String[ retValue.size() ] );
	}
	
	protected Node getNode(Element item, String nodeName) {
		NodeList nodeList = item.getElementsByTagName(nodeName);
		return nodeList.getLength() > 0 ? nodeList.item(0) : null;
	}
	
	/**
	 * Returns the first text or CDATA child's value, or "" when there is none or the node is null.
	 * Coalescing in getDomElement merges CDATA and adjacent text, so the whole text comes back as
	 * one node.
	 */
	protected String getElementValue( Node element ) {
		if (element != null && element.hasChildNodes()) {
			Node child = element.getFirstChild();
			while (child != null) {
				if (child.getNodeType() == Node.TEXT_NODE  || child.getNodeType() == Node.CDATA_SECTION_NODE){
					return (child.getNodeValue());
				}
				child = child.getNextSibling();
			}
		}
		return "";
	}
	
	protected Document getDomElement(InputStream in){
	    Document doc = null;
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    dbf.setCoalescing(true);
	    try {
	 
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        InputSource is = new InputSource(in);
	        // Any parse or configuration failure is printed and turns into a null document, which
	        // parseXml treats as nothing to parse.
	        doc = db.parse(is); 
           
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	    return doc;
	}
	
	 
	private Picture parsePicture(Element node) {
		Picture retValue = new Picture();
		retValue.setLabel(getNodeValue( node, "label" ));
		retValue.setImage( getNodeValue( node, "image" ) );
		retValue.setThumbnail( getNodeValue( node, "image_thumbnail" ) );
		return retValue;
	}

	private Flickr parseFlickr(Element node) {
		Flickr retValue = new Flickr();
		// The label is read from the parent element's subtree, so the first label anywhere under
		// the parent wins.
		retValue.setLabel(getNodeValue((Element) node.getParentNode(), "label"));
		retValue.setAlbumID(getNodeValue(node, "album_id"));
		retValue.setApiKey(getNodeValue(node, "api_key"));
		retValue.setUserID(getNodeValue(node, "user_id"));
		return retValue;
	}

	private Location parseLocation(Element node) {
		Location retValue = new Location();		
		retValue.setLabel( getNodeValue( node, "label" ) );
		retValue.setTitle( getNodeValue( node, "title" ) );
		retValue.setSubtitle(getNodeValue( node, "subtitle" ) );
		double lon, lat;
		try {
			// A missing coordinate arrives as "", which Double.parseDouble rejects, so the catch
			// below also covers absent elements.
			lon = Double.parseDouble( getNodeValue( node, "longitude" ) );
			lat = Double.parseDouble( getNodeValue( node, "latitude" ) );
		} catch ( NumberFormatException e ) {
			// a location without coordinates can't be placed; it is left out like an unknown content
			return null;
		}
		retValue.setLongitude(lon);
		retValue.setLatitude( lat );	
		String headline = getNodeValue( node, "headline" );
		if ( headline != null ) {
			retValue.setHeadline( headline );
			retValue.setDescription( getNodeValue( node, "description" ) );
			retValue.setHeaderImage( getNodeValue( node, "headerimage" ) );
			// Marks that parseXml must run the linking pass once all tabs are built.
			seachForLocationIds = true;
		}
	
		return retValue;
	}

	private Contact parseContact(Element item) {
		Contact retValue = null;
		try {
			retValue = new Contact();
			retValue.setLabel(getNodeValue(item, "label"));
			
			// Reads the address from the first nested content element. A missing one causes an
			// exception, and the catch then returns null.
			Element content = (Element) getNode( item, "content" ); 
			retValue.setHeadline(getNodeValue(content, "headline"));
			retValue.setName(getNodeValue(content, "name"));
			retValue.setStreet( getNodeValues( content, "street" ) );
			retValue.setZipcode( getNodeValue( content, "zipcode" ));
			retValue.setCity( getNodeValue( content, "city" ) );
			retValue.setState( getNodeValue( content, "state" ) );
			retValue.setCountry( getNodeValue( content, "country" ) );
			retValue.setWebsite( getNodeValue( content, "website" ) );
			retValue.setPhone( getNodeValue( content, "phone" ) );
			retValue.setFax( getNodeValue( content, "fax" ) );
			retValue.setMail( getNodeValue( content, "mail" ) );
			String lon = getNodeValue(content, "longitude"), lat = getNodeValue( content , "latitude");
			// An empty coordinate becomes NaN, but unparsable text throws, and the whole contact
			// is then dropped as null.
			retValue.setLongitude( lon.length() > 0 ? Double.parseDouble( lon ) : Double.NaN );
			retValue.setLatitude( lat.length() > 0 ? Double.parseDouble( lat ) : Double.NaN );
			retValue.setFacebook( getNodeValue( content, "facebook" ) );
			retValue.setTwitter( getNodeValue( content, "twitter" ) );
			
		} catch ( Exception e ) {
			e.printStackTrace();
			retValue = null;
		}
		return retValue;
		
	}

	private Gallery parseGallery(Element item) {
		Gallery gallery = new Gallery();
		gallery.setLabel(getNodeValue(item, "label"));
		return gallery;
	}


	private Rss parseRss(Element item) {
		Rss rss = new Rss();
		// Requires a nested content element; headline and link come from the first one.
		Element content = (Element) getNode( item, "content" );
		rss.setHeadline( getNodeValue( content, "headline" ) );
		rss.setLink( getNodeValue( content, "link"  ) );
		return rss;
	}


	private Video parseVideo(Element item) {
		Video video = null;
		try {
			video = new Video();
			// As in parseContact, any failure reading the nested content yields null instead of a
			// partial video.
			Element content = (Element) getNode( item, "content" );
			video.setHeadline( getNodeValue( content, "headline"));
			video.setUsername( getNodeValue( content, "username"));
		} catch (Exception e) {
			e.printStackTrace();
			video = null;
		}
		return  video;
	}

	/**
	 * Returns an empty container; its entries arrive through the parseChilds recursion.
	 */
	private MapContainer parseMap(Element item) {
		MapContainer retValue = new MapContainer();
		return retValue;
	}
	
	private ListContainer parseList(String tabIndex, Element item) {
		ListContainer retValue = new ListContainer();
		return retValue;
	}

	private Detaillist parseDetaillist(String index, Element item) {
		Detaillist detaillist = new Detaillist();
		detaillist.setLabel( getNodeValue( item, "label" ) );
		detaillist.setHeaderImage(getNodeValue(item, "headerimage"));
		// The description is taken only when it is a direct child of this element, so a
		// description inside a nested detail is not picked up and the result is null.
		detaillist.setDescription(getNodeValue(item, "description", item));
		return detaillist;
	}

	private Detail parseDetail(String index, Element item) {
		Detail detail = new Detail();
		detail.setHeaderImage(getNodeValue(item, "headerimage"));
		// The headline is stored as the label, and searchForDetailIdByString matches location
		// headlines against that label.
		detail.setLabel(getNodeValue(item, "headline"));
		detail.setTeaser(getNodeValue(item, "teaser"));
		detail.setDescription(getNodeValue(item, "description"));
		detail.setCategory(getNodeValue(item, "category"));
		// The position index, for example "0,1,2", serves as the detail's id that linked locations
		// copy.
		detail.setId(index);
		String value = getNodeValue(item, "isClickable");
		// Only the exact text false turns a flag off. A missing element reads as "", so the flag
		// stays on.
		detail.setClickable(value == null || !value.equals("false"));
		
		value = getNodeValue(item, "showDescription");
		detail.setShowDescription(value == null || !value.equals("false"));

		value = getNodeValue(item, "canFavorite");
		detail.setFavoriable(value == null || !value.equals("false"));
		
		NodeList extension = item.getElementsByTagName("extension");
		if ( extension != null && extension.getLength() > 0 ) {
			detail.setExtension( parseExtension( extension ) );
		}
		return detail;
	}
	
	/**
	 * Builds the extension from the first extension element found anywhere under the detail, or
	 * returns null when the list is empty.
	 */
	private DetailExtension parseExtension( NodeList extensionNode ) {
		
		if ( extensionNode != null && extensionNode.getLength() > 0) {
			final Node node = (Element) extensionNode.item( 0 );
			if ( node != null ) {
				final DetailExtension extension = new DetailExtension();
				extension.setIcon( getNodeValue( (Element) node, "icon" ) );
				extension.setLabel( getNodeValue( (Element) node, "title" ) );
				extension.setUrl( getNodeValue( (Element) node, "url" ) );
				return extension;
			}
			
		}
		return null;
	}

	private Facebook parseFacebook(Element item, Facebook.Type t) {
		Facebook facebook = new Facebook();
		facebook.setLabel(getNodeValue(item, "label"));
		facebook.setType(t);
		facebook.setFacebookId(getNodeValue(item, "facebook_id"));
		facebook.setClientId(getNodeValue(item, "client_id"));
		facebook.setClientSecret(getNodeValue(item, "client_secret"));
		return facebook;
	}
	
	protected RssItem parseRssItem( final Element item ) {
        final RssItem rss = new RssItem();
        rss.setTitle( getNodeValue( item, "title" ) );
        rss.setLink( getNodeValue( item, "link" ) );
        rss.setDescription( getNodeValue( item, "description" ) );
        // The description read above is then replaced by the first child's raw node value whenever
        // the description element has children.
        final Node description = getNode(item, "description");
        if (description != null && description.hasChildNodes()) {
        	rss.setDescription(description.getChildNodes().item(0).getNodeValue());
        }
        rss.setContentType(ContentType.Rss);
        return rss;
	}

	/**
	 * Replaces each tab's content in place only in effect, because searchForLocation changes the
	 * location objects themselves and its return value is dropped here.
	 */
	protected void searchForLocationsAndReplaceId() {

		for(Tabitem tab : mTabItemList) {
			searchForLocation(tab.getContent());
		}
	}

	// Links each location to the detail whose label matches the location headline
	private IChild searchForLocation(IChild content) {
		// Descends only into non-location nodes, so children of a location are never searched.
		if(content != null) {
			if(content.getContentType() == ContentType.Location) {
				Location location = (Location)content;
				String line = location.getHeadline();
				if(line != null && line.length() > 0) {
					Detail detail = getDetailIdFromTitle(line);
					// A match gives the location the detail's index id and clears its own
					// headline, description and header image.
					String id = detail != null ? detail.getId() : null;
					if(id != null && id.length() > 0) {
						location.setID(id);
						location.setDescription(null);
						location.setHeadline(null);
						location.setHeaderImage(null);
						// The point stores latitude as x and longitude as y.
						detail.setCoord(new PointF((float)location.getLatitude(), (float)location.getLongitude()));
					}
				} 
				content = location;
			}
			else if(content.getChilds() != null && content.getChilds().length > 0) {
				for (int i = 0; i < content.getChilds().length; i++) {
					content.getChilds()[i] = searchForLocation(content.getChilds()[i]);	
				}
			}
		}
		return content;
	}
	
	/**
	 * Searches the tabs in list order and returns the first detail whose label equals the title,
	 * or null. Requires parseXml to have filled mTabItemList.
	 */
	public Detail getDetailIdFromTitle(String title) {
		Detail retValue = null;
		for(Tabitem tab : mTabItemList) {
			retValue = searchForDetailIdByString(tab.getContent(), title);
			if(retValue != null) break;
		}
		return retValue;
	}
	
	/**
	 * Depth-first search that checks the node itself before its children, so a matching parent
	 * wins over a matching descendant.
	 */
	private Detail searchForDetailIdByString(IChild detail, String title) {
		Detail retValue = null;
		if(detail != null && title != null) {
			if(detail.getContentType() == ContentType.Detail) {
				Detail detailItem = (Detail)detail;
				if(detailItem.getLabel() != null && detailItem.getLabel().equals(title)) {
					retValue = detailItem;
					return retValue;
				}
			} 
			if(detail.getChilds() != null && detail.getChilds().length > 0) {
				for (IChild child : detail.getChilds()) {
					retValue = searchForDetailIdByString(child, title);
					if(retValue != null) break;
				}
			}
		}
		return retValue;
	}
	
}
