/*
 * Mutable holder with the same three public string fields as VideoItem.
 */
package app.video.model;

public class VideoRecord {
    public String videoUrl;
    public String thumbUrl;
    public String name;
}
