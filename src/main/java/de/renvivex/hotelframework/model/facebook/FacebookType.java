/*
 * Lists the feed entry kinds; each item subclass passes one of these to the base constructor.
 */
package de.renvivex.hotelframework.model.facebook;

public enum FacebookType {
    MobileStatus, CreatedNote, AddedPhoto,
    AddedVideo, SharedStory, CreatedGroup,
    CreatedEvent, WallPost, AppCreatedStory,
    PublishedStory, TargetInPhoto, ApprovedFriend,
    Error
}
