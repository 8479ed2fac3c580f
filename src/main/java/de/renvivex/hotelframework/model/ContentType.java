package de.renvivex.hotelframework.model;

/**
 * Simple enumeration for every Contenttype that can be used in config.xml.
 * Used to distinguish datatypes while constructing model based on config.xml.
 */
public enum ContentType {
	/**
	 * Ordinals are written to parcels, so new constants go at the end and existing ones keep their
	 * order.
	 */
	Facebook_Slim,
	Facebook,
	Facebook_Album,
	FacebookPicture,
	List,
	Detaillist,
	Detail,
	Map,
	Favorites,
	Video,
	Rss,
	Gallery,
	Picture,
	Contact,
	Flickr,
	FlickrPicture,
	Location,
	DetailExtension,
	Category,
	YTVideo,
}
