/*
 * Gives screen code direct access to the back image, the picture list and the save text as final
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ShowPictureBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RecyclerView pictureList;

  @NonNull
  public final TextView saveText;

  public ShowPictureBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView showPictureBackIv, RecyclerView showPictureRv, TextView showPictureSaveIv) {
    // The subclass passes 0 here because it tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = showPictureBackIv;
    this.pictureList = showPictureRv;
    this.saveText = showPictureSaveIv;
  }
}
