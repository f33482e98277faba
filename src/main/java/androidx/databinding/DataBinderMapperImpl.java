/*
 * Picks the binding class for a freshly inflated root view, and both the layout id and the root
 * view's tag must match before a binding is built.
 */
package androidx.databinding;

import android.view.View;

import app.databinding.MainActivityBinding;
import app.databinding.ShowPictureBinding;

import com.mm.supercamera2.R;

/**
 * The app's binding table: which binding class belongs to which layout. A data binding build
 * generates it; here the project holds it.
 */
public class DataBinderMapperImpl {

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(tag)) {
            return new MainActivityBinding(component, view);
        }
        if (layoutId == R.layout.activity_picture && "layout/activity_picture_0".equals(tag)) {
            return new ShowPictureBinding(component, view);
        }
        // Any other pairing ends here and names the id and the tag it got. For example,
        // activity_main's id with the tag "layout/activity_picture_0" throws rather than building
        // either binding.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
}
