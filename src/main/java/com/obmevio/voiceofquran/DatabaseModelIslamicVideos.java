/*
 * Holds one VideosData row as filled in by the database helper's query methods; the fields are
 * package-private, so code in this package can also set them directly. id is the numeric row key
 * that getIslamicVideoWithId looks up, while VideoID is the string matched against
 * VideoTagsRef.youtubevideoid. A lookup that finds no row returns this object with id 0 and null
 * strings.
 */
package com.obmevio.voiceofquran;

public class DatabaseModelIslamicVideos {

    int id;
    String VideoTitle;
    String VideoID;
    String VideoUrl;
    int VideoCategory;
    String VideoDate;
    String VideoImageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoTitle() {
        return VideoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        VideoTitle = videoTitle;
    }

    public String getVideoID() {
        return VideoID;
    }

    public void setVideoID(String videoID) {
        VideoID = videoID;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public int getVideoCategory() {
        return VideoCategory;
    }

    public void setVideoCategory(int videoCategory) {
        VideoCategory = videoCategory;
    }

    public String getVideoDate() {
        return VideoDate;
    }

    public void setVideoDate(String videoDate) {
        VideoDate = videoDate;
    }

    public String getVideoImageUrl() {
        return VideoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        VideoImageUrl = videoImageUrl;
    }
}
