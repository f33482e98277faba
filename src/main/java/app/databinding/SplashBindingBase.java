/*
 * Forwards the binding component, root and local field count to ViewDataBinding and declares no
 * fields of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class SplashBindingBase extends ViewDataBinding {
  public SplashBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView splashIv) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
