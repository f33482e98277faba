/*
 * The declaration order matters, because CameraActivity cycles through the values by ordinal.
 */
package camera.filter.type;

public enum FilterType {
    NONE,
    GRAY,
    SEPIA
}
