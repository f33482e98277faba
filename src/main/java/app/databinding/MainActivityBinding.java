/*
 * Wires five views of the main layout to click handlers on a MainActivity. The constructor
 * captures views from a nine-slot bindings array and calls invalidateAll. setActivity, or
 * setVariable with id 2, stores the activity, sets dirty bit 0x1 and requests a rebind.
 * executeBindings reads and clears the dirty bits under the lock. If bit 0x1 or 0x2 was set, it
 * gives each clickable view a listener stub that forwards clicks to the activity. The stubs are
 * kept in fields and reused, so a rebind only changes the activity they point at.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.supercamera2.R;

public class MainActivityBinding extends MainActivityBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps three view ids to bindings slots 6 to 8; the constructor reads slots 0 to 5 for the
     * bound views, which is why mapBindings is asked for 9 slots.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.home_top_iv, 6);
        sViewsWithIds.put(R.id.banner_ad, 7);
        sViewsWithIds.put(R.id.version_tv, 8);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView1;
    @NonNull
    public final android.widget.LinearLayout mboundView2;
    @NonNull
    public final android.widget.LinearLayout mboundView3;
    @NonNull
    public final android.widget.LinearLayout mboundView4;
    @NonNull
    public final android.widget.LinearLayout mboundView5;
    // listeners
    public MainActivityBinding.NormalCameraClickListener mActivityOnNormalCameraClickAndro;
    public MainActivityBinding.SponsorClickListener mActivityOnSponsorClickAndroidViewVie;
    public MainActivityBinding.PhotoClickListener mActivityOnPhotoClickAndroidViewViewV;
    public MainActivityBinding.MagicCameraClickListener mActivityOnMagicCameraClickAndroi;
    public MainActivityBinding.RewardClickListener mActivityOnRewardClickAndroidViewV;
    // dirty flag
    public  long mDirtyFlags = -1L;
    /**
     * This constructor is for internal data binding usage.
     */
    public MainActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills the array that the three-argument constructor
        // then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public void setActivity(@Nullable com.mm.supercamera.MainActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 marks the activity as changed so the next executeBindings rewires the
            // listeners. notifyPropertyChanged(2) then tells observers of property id 2, and
            // requestRebind schedules that pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the activity's property id, the one setActivity notifies.
        if (2 == variableId) {
            // A value of another type for id 2 throws ClassCastException here; null passes and,
            // after the rebind, removes all five click listeners.
            setActivity((com.mm.supercamera.MainActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change is handled.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 that has every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so a pending 0x1 is replaced. 0x2 still passes
                // the 0x3 mask in executeBindings, so every listener is reapplied anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public MainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is tracked. Slots 7, 6 and 8 are
        // passed in the base's parameter order: ad view, top image, version text.
        super(bindingComponent, root, 0
            , (com.google.android.gms.ads.AdView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // invalidateAll comes last so the first executeBindings sees every view field already
        // assigned.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step. A setActivity that arrives during
        // the pass then sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mActivity is read once so all five listeners use the same activity even if setActivity
        // runs meanwhile.
        com.mm.supercamera.MainActivity activity = mActivity;
        MainActivityBinding.MagicCameraClickListener activityOnMagicCameraClick = null;
        MainActivityBinding.RewardClickListener activityOnRewardClick = null;
        MainActivityBinding.PhotoClickListener activityOnPhotoClick = null;
        MainActivityBinding.NormalCameraClickListener activityOnNormalCameraClick = null;
        MainActivityBinding.SponsorClickListener activityOnSponsorClick = null;

        // With a null activity this block is skipped and the five locals stay null. For example,
        // after setActivity(null) sets 0x1, the block below clears every listener.
        if ((dirtyFlags & 0x3L) != 0 && activity != null) {
            // listener stubs are created once and rebound to the current activity
            if (mActivityOnNormalCameraClickAndro == null) {
                mActivityOnNormalCameraClickAndro = new MainActivityBinding.NormalCameraClickListener();
            }
            // setValue returns the stub itself for a non-null activity, which this branch
            // guarantees.
            activityOnNormalCameraClick = mActivityOnNormalCameraClickAndro.setValue(activity);
            if (mActivityOnSponsorClickAndroidViewVie == null) {
                mActivityOnSponsorClickAndroidViewVie = new MainActivityBinding.SponsorClickListener();
            }
            activityOnSponsorClick = mActivityOnSponsorClickAndroidViewVie.setValue(activity);
            if (mActivityOnPhotoClickAndroidViewViewV == null) {
                mActivityOnPhotoClickAndroidViewViewV = new MainActivityBinding.PhotoClickListener();
            }
            activityOnPhotoClick = mActivityOnPhotoClickAndroidViewViewV.setValue(activity);
            if (mActivityOnMagicCameraClickAndroi == null) {
                mActivityOnMagicCameraClickAndroi = new MainActivityBinding.MagicCameraClickListener();
            }
            activityOnMagicCameraClick = mActivityOnMagicCameraClickAndroi.setValue(activity);
            if (mActivityOnRewardClickAndroidViewV == null) {
                mActivityOnRewardClickAndroidViewV = new MainActivityBinding.RewardClickListener();
            }
            activityOnRewardClick = mActivityOnRewardClickAndroidViewV.setValue(activity);
        }
        // This test is separate from the one above so the listeners are also applied, or cleared,
        // when the activity is null.
        if ((dirtyFlags & 0x3L) != 0) {
            // Slots map to handlers as 1 magic camera, 2 reward, 3 photo, 4 normal camera and 5
            // sponsor.
            this.mboundView1.setOnClickListener(activityOnMagicCameraClick);
            this.mboundView2.setOnClickListener(activityOnRewardClick);
            this.mboundView3.setOnClickListener(activityOnPhotoClick);
            this.mboundView4.setOnClickListener(activityOnNormalCameraClick);
            this.mboundView5.setOnClickListener(activityOnSponsorClick);
        }
    }
    // Listener Stub Implementations
    public static class RewardClickListener implements android.view.View.OnClickListener{
        public com.mm.supercamera.MainActivity value;
        /**
         * Returning null for a null activity lets the result go straight to setOnClickListener,
         * where null removes the listener.
         */
        public RewardClickListener setValue(com.mm.supercamera.MainActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            // executeBindings attaches this stub only after a setValue call with a non-null
            // activity, so value holds the activity from the last binding pass.
            this.value.onRewardClick(view); 
        }
    }
    /**
     * Same pattern as RewardClickListener, forwarding to onMagicCameraClick; the three stubs below
     * follow it too.
     */
    public static class MagicCameraClickListener implements android.view.View.OnClickListener{
        public com.mm.supercamera.MainActivity value;
        public MagicCameraClickListener setValue(com.mm.supercamera.MainActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.value.onMagicCameraClick(view); 
        }
    }
    public static class PhotoClickListener implements android.view.View.OnClickListener{
        public com.mm.supercamera.MainActivity value;
        public PhotoClickListener setValue(com.mm.supercamera.MainActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.value.onPhotoClick(view); 
        }
    }
    public static class SponsorClickListener implements android.view.View.OnClickListener{
        public com.mm.supercamera.MainActivity value;
        public SponsorClickListener setValue(com.mm.supercamera.MainActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.value.onSponsorClick(view); 
        }
    }
    public static class NormalCameraClickListener implements android.view.View.OnClickListener{
        public com.mm.supercamera.MainActivity value;
        public NormalCameraClickListener setValue(com.mm.supercamera.MainActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.value.onNormalCameraClick(view); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
