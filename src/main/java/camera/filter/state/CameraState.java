/*
 * Two public static fields shared across the whole process, which other code sets and reads.
 */
package camera.filter.state;

import android.content.Context;

import com.seu.magicfilter.widget.base.MagicBaseView;

public class CameraState {

    public static Context context;

    public static MagicBaseView magicBaseView;
}
