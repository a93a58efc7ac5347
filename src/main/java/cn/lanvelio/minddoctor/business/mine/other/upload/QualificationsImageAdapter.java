/*
 * Grid adapter that shows already-submitted qualification images read-only. Each cell inflates
 * common_item_image_grid and forces the image view to an itemWidth square. It then loads the URL
 * at its position and hides the delete button, so cells here cannot be removed.
 */
package cn.lanvelio.minddoctor.business.mine.other.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;

import java.util.List;

public class QualificationsImageAdapter extends ContextListAdapter {

    private int itemWidth;

    public QualificationsImageAdapter(Context context, List<?> list, int itemWidth) {
        super(context, list);
        this.itemWidth = itemWidth;
    }


    /**
     * Width and height both take itemWidth, so every thumbnail is square whatever the image's own
     * ratio.
     */
    private void setLayoutWidthAndHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 vh = ViewHolder2.getHolder(mContext, convertView, parent, R.layout.common_item_image_grid,
                position);
        ImageView imageView = (ImageView) vh.findView(R.id.image_item);
        setLayoutWidthAndHeight(imageView);
        // The list must hold String URLs; any other element type fails this cast.
        String url = (String) mList.get(position);
        ImageUtils.loadImageSimple(mContext, imageView, url);
        vh.setVisibility2(R.id.image_delete, View.GONE);
        return vh.getItemView();
    }
}
