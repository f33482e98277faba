/*
 * Binds a layout that has no variables. It takes an image, a text view and a recycler view from a
 * four-slot bindings array and hands them to the base class. Its only state is a dirty flag that
 * invalidateAll sets to 0x1 and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.supercamera2.R;

public class ShowPictureBinding extends ShowPictureBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The ids fill slots 1 to 3 and slot 0 holds the root LinearLayout, which gives the array
        // size 4 used below.
        sViewsWithIds.put(R.id.show_picture_back_iv, 1);
        sViewsWithIds.put(R.id.show_picture_save_iv, 2);
        sViewsWithIds.put(R.id.show_picture_rv, 3);
    }
    // dirty flag
    public  long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * This constructor is for internal data binding usage.
     */
    public ShowPictureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, clearing the flag is all a pass does; it makes hasPendingBindings
        // return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag starts at -1, so the binding reports pending work until the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public ShowPictureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base's parameter order, image, recycler, text, which is 1, 3, 2 rather
        // than slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first executeBindings once mboundView0 is assigned.
        invalidateAll();
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
