/*
 * Banner adapter that inflates banner_image_title pages and fills each one with a DataModel's
 * image and title. replaceDatas swaps the whole list and redraws every page.
 */
package bralelio.vgyug.vyrq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.adapter.BannerAdapter;

import bralelio.vgyug.vyrq.entity.DataModel;

import java.util.List;

import sxdriu.xin.woiosd.R;

public class ImageTitleAdapter extends BannerAdapter<DataModel, ImageTitleAdapter.ImageViewHolder> {

    public ImageTitleAdapter(List<DataModel> datas) {
        super(datas);

    }

    @Override
    public ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindView(ImageViewHolder holder, DataModel data, int position, int size) {
        // Both the memory and disk caches are skipped, so each bind loads the image again from its
        // source.
        Glide.with(holder.itemView).load(data.img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image);
        holder.title.setText(data.title);
    }


    public void replaceDatas(List<DataModel> datas) {
        // The contents are replaced inside the list the base adapter already holds rather than
        // reassigning it. notifyDataSetChanged then rebinds all pages, since no finer change is
        // reported.
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Finds the image and title views once, when the page is inflated, so binding does not repeat
     * the lookup.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;


        public ImageViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.img);
            title = view.findViewById(R.id.title);
        }
    }

}
