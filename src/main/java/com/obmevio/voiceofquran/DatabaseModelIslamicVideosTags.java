/*
 * Holds one tag and video pair that getIslamicVideosMainTagsWithCatID reads from the first four
 * columns of its join: the tag, vid, VideoID and category.
 */
package com.obmevio.voiceofquran;

public class DatabaseModelIslamicVideosTags {

    int vid;
    String VideoTag;
    String VideoID;
    int vidCategory;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getVideoTag() {
        return VideoTag;
    }

    public void setVideoTag(String videoTag) {
        VideoTag = videoTag;
    }

    public String getVideoID() {
        return VideoID;
    }

    public void setVideoID(String videoID) {
        VideoID = videoID;
    }

    public int getVidCategory() {
        return vidCategory;
    }

    public void setVidCategory(int vidCategory) {
        this.vidCategory = vidCategory;
    }
}
