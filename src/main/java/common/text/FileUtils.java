/*
 * Single helper that returns a new StringBuilder holding the given starting text.
 */
package common.text;

public final class FileUtils {
    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }
}
