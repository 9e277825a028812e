// Stand-in for PRDownloader's request builder under its obfuscated name: the URL to fetch and the
// folder and file name to save it as.
package b.f.m;

public class d_2 {
    final String url;
    final String dirPath;
    final String fileName;

    public d_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
