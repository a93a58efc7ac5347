/*
 * Binds a list of image path strings to square grid cells for an upload screen. Each cell is sized
 * from mImgWidth, and the last cell can show the add-image placeholder. Web URLs are loaded
 * through ImageUtils and local files are decoded on a BackgroundTask. The ImageView's id is set to
 * the bound position, so a decode that finishes after the view has been reused for another
 * position is dropped. The delete icon is shown and routed to DeleteImageCallback only when a
 * callback was given.
 */
package cn.lanvelio.minddoctor.business.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.DecodeResult;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;
import cn.lanvelio.minddoctor.framework.util.BackgroundTask;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import log.Logger;

/**
 * 描    述：上传图片
 */
public class UploadImageAdapter extends ContextListAdapter {

    private DeleteImageCallback deleteImageCallback;

    /**
     * Counts the add-image cell as well; the last cell is shown as the add button while getCount()
     * is below this value.
     */
    private int maxImageCount; //最大允许添加的图片数

    /**
     * Set by the constructor and updateImageGridView; getItemView decides using getCount() and
     * maxImageCount instead.
     */
    private int realImageCount; //真实的图片data数量，不包括添加图片的icon。（添加图片的icon也算在maxImageCount中）

    private int mImgWidth; //每张图片的宽 = 高

    /**
     * In dp; dp2px converts it and the result is subtracted from the image's width and height.
     */
    private int mPaddingWidth = 7;

    public interface DeleteImageCallback {
        void deleteImage(int position);
    }

    public UploadImageAdapter(Context context, List<?> list, int maxCount) {
        this(context, list, maxCount, null);
    }

    public UploadImageAdapter(Context context, List<?> list, int maxCount, DeleteImageCallback deleteImageCallback) {
        super(context, list);
        this.maxImageCount = maxCount;
        this.realImageCount = list.size(); //真实的图片data数
        this.deleteImageCallback = deleteImageCallback;
        // mImgWidth is always 0 at this point, so the default is always computed;
        // setImgDisplayWidth can override it later. Example: a 1080 px wide screen at density 3
        // gives (1080 − 180) / 3 = 300 px per cell.
        if (mImgWidth == 0) {
            //屏幕的宽度按3等分来设置
            mImgWidth = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dp2px(mContext, 60.0F)) / 3;
        }
    }

    public void setPaddingWidth(int paddingWidth) {
        this.mPaddingWidth = paddingWidth;
    }

    public void setImgDisplayWidth(int width) {
        mImgWidth = width;
    }

    private void setLayoutWidthAndHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = params.height = mImgWidth;
        view.setLayoutParams(params);
    }

    private void setImageWidthAndHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        //设置图片宽高时，减去padding值
        params.height = mImgWidth - DeviceUtils.dp2px(mContext, mPaddingWidth);
        params.width = mImgWidth - DeviceUtils.dp2px(mContext, mPaddingWidth);
        view.setLayoutParams(params);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder = ViewHolder2.getHolder(mContext, convertView, parent, R.layout.common_item_image_grid, position);
        final ImageView imageView = (ImageView) viewHolder.findView(R.id.image_item);
        RelativeLayout relativeLayout = (RelativeLayout) viewHolder.findView(R.id.item_layout);
        // Tags the reused ImageView with the position currently bound; onPostExecute compares
        // against this.
        imageView.setId(position);
        // id防止对异步加载的图片操作 时，图片乱序

        setLayoutWidthAndHeight(relativeLayout);
        setImageWidthAndHeight(imageView);

        final String imagePath = (String) mList.get(position);

        if (!TextUtils.isEmpty(imagePath)) {
            Logger.print(imagePath);
            // The last cell shows the add placeholder when the count is below maxImageCount or its
            // path equals "add_image_flag". For example, with maxImageCount 9 and 4 entries,
            // position 3 shows the placeholder and gets no delete icon.
            if (position == getCount() - 1 && (getCount() < maxImageCount
                    || imagePath.equals("add_image_flag"))) {
                //最后一项为添加图片按钮，设置添加图片的背景图
                Glide.with(mContext).load(
                        mContext.getDrawable(R.drawable.upload_image_default)).apply(new RequestOptions().centerCrop()).into(imageView);
                viewHolder.setVisibility2(R.id.image_delete, View.GONE);
            } else {
                if (imagePath.contains("http://") || imagePath.contains("https://")) {
                    ImageUtils.loadImageSimple(mContext, imageView, imagePath);
                } else {
                    //源图片地址
                    new BackgroundTask<Void, Void, DecodeResult>() {
                        @Override
                        protected DecodeResult doInBackground(Void... params) {
                            // The result carries the position it was started for, so the UI thread
                            // can compare it with the view's current id.
                            DecodeResult decodeResult = ImageUtils.decodeScaled(imagePath, 800, 600, 400, 300);
                            decodeResult.position = position;
                            return decodeResult;
                        }

                        @Override
                        protected void onPostExecute(DecodeResult result) {
                            int tempPosition = imageView.getId();
                            // Sets the bitmap only when the status is 0 and the view still holds
                            // this position; otherwise the result is discarded.
                            if (result.status == 0
                                    && result.position == tempPosition) {
                                imageView.setImageBitmap(result.bitmap);
                            }
                        }
                    }.execute();
                }
                if (deleteImageCallback != null) {
                    viewHolder.setVisibility2(R.id.image_delete, View.VISIBLE);
                } else {
                    viewHolder.setVisibility2(R.id.image_delete, View.GONE);
                }
                viewHolder.setOnClickListener2(R.id.image_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteImageCallback != null) {
                            // Reports the position captured when this cell was bound.
                            deleteImageCallback.deleteImage(position);
                        }
                    }
                });
            }
        }
        return viewHolder.getItemView();
    }

    /**
     * 更新数据,会刷新图片列表
     *
     * @param realCount 真实的图片data数量，不包括添加图片的一个icon
     */
    public void updateImageGridView(int realCount) {
        // Stores the new real count and redraws the grid from the current list.
        this.realImageCount = realCount;
        notifyDataSetChanged();
    }


}
