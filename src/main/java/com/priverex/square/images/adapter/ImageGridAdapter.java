/*
 * Binds saved-image paths to grid cells, decoding each file at reduced size on every bind, and
 * reports taps through ItemClickAdapter. decodeSampled is shared with FullScreenPagerAdapter,
 * which passes a larger size.
 */
package com.priverex.square.images.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priverex.square.images.R;

import java.util.ArrayList;

/**
 * The album grid: one square cell per saved image ("file://..." paths). A tap reports the cell and
 * its position to the OnItemClickListener. The titles are held but not shown.
 */
public class ImageGridAdapter extends ItemClickAdapter<ImageGridAdapter.ViewHolder> {

    /**
     * Cells are small, so images are decoded at about this size on their longer side.
     */
    private static final int THUMBNAIL_SIZE = 256;

    private Context context;
    private ArrayList<String> imagePaths;
    private ArrayList<String> imageTitles;

    public ImageGridAdapter(Context context, ArrayList<String> imagePaths, ArrayList<String> imageTitles) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.imageTitles = imageTitles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageBitmap(decodeSampled(Uri.parse(imagePaths.get(position)).getPath(), THUMBNAIL_SIZE));
        // Set on each bind so a recycled cell reports its current position.
        reportClicks(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Reads the size first, then decodes with the largest power-of-two sample that keeps the longer
     * side at size or more. Null when the file cannot be decoded.
     */
    static Bitmap decodeSampled(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int longerSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Here size is a lower bound. For a 3000 px side and a size of 256, the sample doubles
        // while the next halving still reaches 256: 1500, 750 and 375 pass, 187 does not, so the
        // sample is 8 and the thumbnail is about 375 px. A side already under size keeps sample 1.
        while (longerSide / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgThumb);
        }
    }
}
