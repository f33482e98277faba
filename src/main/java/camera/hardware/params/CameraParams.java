/*
 * A plain mutable holder whose fields stay zero or false until set.
 */
package camera.hardware.params;

public class CameraParams {

    public int previewWidth;

    public int previewHeight;

    public int orientation;

    public boolean frontCamera;

    public int pictureHeight;
}
