/*
 * Shows an application's case images as square grid cells. Each cell is sized to the width given
 * at construction and loads the image path at its position. The delete icon that the shared item
 * layout carries is hidden.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;

import java.util.List;

public class ApplyImageAdapter extends ContextListAdapter {

    /**
     * Side length in pixels, used for both the width and the height of every image cell.
     */
    private int imageWidth;

    public ApplyImageAdapter(Context context, List<?> data, int imageWidth) {
        super(context, data);
        this.imageWidth = imageWidth;
    }

    /**
     * Changes the params the view already has, so the inflated item must carry layout params.
     */
    private void setLayoutWidthAndHeight(View view) {
        ViewGroup.LayoutParams param = view.getLayoutParams();
        param.width = imageWidth;
        param.height = imageWidth;
        view.setLayoutParams(param);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder = ViewHolder2.getHolder(mContext, convertView, parent,
                R.layout.common_item_image_grid, position);
        ImageView imageView = (ImageView) viewHolder.findView(R.id.image_item);
        setLayoutWidthAndHeight(imageView);
        // The data list must hold path strings; any other element type fails this cast.
        String imagePath = (String) mList.get(position);
        ImageUtils.loadImageSimple(mContext, imageView, imagePath);
        viewHolder.setVisibility2(R.id.image_delete, View.GONE);
        return viewHolder.getItemView();
    }
}
