/*
 * Checks that SizeSelector picks the largest preview and picture sizes from the lists a
 * Robolectric camera reports; the lists are set as raw parameter strings.
 */
package camera.hardware.params;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SizeSelectorTest {

    @Test
    public void choosesTheLargestSupportedSizes() {
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // The largest size is never listed first or last, so picking by position fails. 4000x3000
        // beats 3000x3000 whether compared by width or by area (12,000,000 against 9,000,000
        // pixels).
        parameters.set("preview-size-values", "640x480,1920x1080,1280x720");
        parameters.set("picture-size-values", "1600x1200,4000x3000,3000x3000");
        camera.setParameters(parameters);

        Camera.Size preview = SizeSelector.selectPreviewSize(camera);
        Camera.Size picture = SizeSelector.selectPictureSize(camera);
        assertEquals(1920, preview.width);
        assertEquals(1080, preview.height);
        assertEquals(4000, picture.width);
        assertEquals(3000, picture.height);
        camera.release();
    }
}
