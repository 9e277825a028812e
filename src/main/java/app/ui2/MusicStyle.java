/*
 * Three fixed constants, compared by identity and ordered as declared.
 */
package app.ui2;

public enum MusicStyle {
    SPECTRUM,
    LYRICAL,
    MUSICBIT
}
