/*
 * One gallery image: its folder, its file path, and imageCount, which the gallery adapters treat
 * as a picked flag when it is nonzero. toString falls back to Object's default form when the path
 * is null or empty.
 */
package app.gallery;

import android.text.TextUtils;

public class ImageData {
    public String folderName;
    public String imagePath;
    public int imageCount = 0;

    public String toString() {
        if (TextUtils.isEmpty(this.imagePath)) {
            return super.toString();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ImageData { imagePath=").append(this.imagePath);
        sb.append(",folderName=").append(this.folderName);
        sb.append(",imageCount=").append(this.imageCount);

        sb.append(" }");
        return sb.toString();
    }
}
