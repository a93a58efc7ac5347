/*
 * Shows image URLs as a grid of square cells whose side length in pixels is given at construction.
 * Each cell is inflated from common_item_image_grid, resized, loaded from its URL and has its
 * delete button hidden, so the grid is view-only.
 */
package cn.lanvelio.minddoctor.business.question.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;

import java.util.List;

public class ImageGridAdapter extends ContextListAdapter {

    private int itemWidth;

    public ImageGridAdapter(Context context, List<?> data, int width) {
        super(context, data);
        this.itemWidth = width;
    }

    /**
     * Changes the view's existing layout params in place, so the view must already have params
     * from its inflated layout.
     */
    private void setLayoutWidthAndHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        view.setLayoutParams(params);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = ViewHolder2.getHolder(mContext, convertView, parent, R.layout.common_item_image_grid, position);
        ImageView imageView = (ImageView) holder.findView(R.id.image_item);
        setLayoutWidthAndHeight(imageView);
        // Each element of the data list must be a String URL; any other type fails this cast.
        String val = (String) mList.get(position);
        ImageUtils.loadImageSimple(mContext, imageView, val);
        holder.setVisibility2(R.id.image_delete, View.GONE);
        return holder.getItemView();
    }

}
