// Stand-in for MagicFilter's filter camera view (a GL renderer, not served here): a TextureView that
// keeps the chosen filter (it draws none) and hands a save task a Bitmap of what it shows.
package com.seu.magicfilter.widget.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

import camera.filter.task.PictureSaveTask;
import camera.filter.type.FilterType;

public class MagicBaseView extends TextureView {

    public FilterType filterType;

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(FilterType filterType) {
        this.filterType = filterType;
    }

    public void savePicture(PictureSaveTask task) {
        task.execute(getBitmap(Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
