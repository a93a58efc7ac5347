/*
 * Grid adapter that shows each string in its list as a square image of a fixed pixel size. Each
 * image is loaded with ImageUtils into the shared image grid item layout with its delete icon
 * hidden, so the grid is read-only.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;

import java.util.List;

public class CertificateImageAdapter extends ContextListAdapter {

    /**
     * Side length in pixels applied to both the width and height of every image view.
     */
    private int itemWidth;

    public CertificateImageAdapter(Context context, List<?> list, int width) {
        super(context, list);
        this.itemWidth = width;
    }

    /**
     * The view must already carry layout params from inflation; both dimensions are set to
     * itemWidth so each cell is square.
     */
    private void setLayoutWidthAndHeight(View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = params.height = itemWidth;
        v.setLayoutParams(params);
    }


    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {

        ViewHolder2 viewHolder2 = ViewHolder2.getHolder(mContext, convertView, parent, R.layout.common_item_image_grid, position);
        ImageView imageView = (ImageView) viewHolder2.findView(R.id.image_item);
        setLayoutWidthAndHeight(imageView);
        // Each list element must be a String image reference; any other type fails this cast.
        String img = (String) mList.get(position);
        ImageUtils.loadImageSimple(mContext, imageView, img);
        viewHolder2.setVisibility2(R.id.image_delete, View.GONE);
        return viewHolder2.getItemView();
    }
}
