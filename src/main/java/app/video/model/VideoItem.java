/*
 * Mutable holder for one video's full URL, thumbnail URL and derived name.
 */
package app.video.model;

public class VideoItem {
    public String videoUrl;
    public String thumbUrl;
    public String name;

}
