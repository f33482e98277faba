/*
 * Exposes the main layout's ad view and version text to callers and holds the bindable activity
 * that the subclass binds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.mm.supercamera.MainActivity;

public abstract class MainActivityBindingBase extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final TextView versionText;

  /**
   * The subclass's setActivity writes this, and executeBindings reads it to build the click
   * listeners.
   */
  @Bindable
  public MainActivity mActivity;

  public MainActivityBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, ImageView homeTopIv, TextView versionTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.versionText = versionTv;
  }

  public abstract void setActivity(@Nullable MainActivity activity);
}
