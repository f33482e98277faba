/*
 * Shows picture location strings in a RecyclerView. It inflates one picture_show_adapter row per
 * entry and loads each entry as a Uri into that row's ImageView.
 */
package app.picture;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.supercamera2.R;

import java.util.List;

public class PictureShowAdapter extends RecyclerView.Adapter {

    public List<String> pictures;

    public PictureShowAdapter(List<String> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and shows no rows.
        return pictures == null ? 0 : pictures.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.picture_show_adapter, parent, false);
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        String filePath = pictures.get(position);

        // onCreateViewHolder always returns a PictureViewHolder; the check is needed because the
        // adapter uses the raw ViewHolder type.
        if (holder instanceof PictureViewHolder) {
            PictureViewHolder pictureVH = (PictureViewHolder) holder;
            // ImageView opens content, file and resource Uris as streams and loads any other
            // string, such as a plain path, as a file path.
            Uri fileUri = Uri.parse(filePath);
            pictureVH.pictureImage.setImageURI(fileUri);
        }

    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {

        public ImageView pictureImage;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);

            // The image view is looked up once per holder, so binding a recycled row needs no
            // findViewById.
            pictureImage = itemView.findViewById(R.id.show_picture_adapter_iv);

        }

    }

}
