/*
 * Lays out a list of image paths either as a vertical stack of horizontal rows of square
 * thumbnails or as one image sized from dimensions parsed out of its path. setList copies the
 * paths, stores the shared static MAX_WIDTH, derives the square cell size, then initView rebuilds
 * every child through createImageView. While MAX_WIDTH is still zero, initView only adds an empty
 * placeholder, and onMeasure later takes an exact width and replays setList with the stored list.
 * State, row and column limits and isNeedListen are read while views are built, so they take
 * effect only if set before setList.
 */
package cn.lanvelio.minddoctor.business.common.multiImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util2.StringUtils;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持单张图片的大小的自定义<br/>
 * 支持一张图片游览<br/>
 */
public class MultiImageViewForCase extends LinearLayout {
    /**
     * 图片最大尺寸
     */
    public static int MAX_WIDTH;

    /**
     * 默认情况，即为正方形
     */
    public static final int IMAGE_WIDTH_AND_HEIGHT_DEFAULT = 0;

    /**
     * 就是正方形
     */
    public static final int IMAGE_WIDTH_EQUALS_HEIGHT = 0x01;

    /**
     * 添加图片的监听
     */
    public interface OnItemClickListener {
        /**
         * 在图片被点击的时候触发
         *
         * @param view
         * @param position
         */
        void onItemClick(View view, int position);
    }

    /**
     * setList clears and refills this same list, and no shown code assigns it null.
     */
    private List<String> imagesList = new ArrayList<String>();
    private int squareSize = 0;
    /**
     * Overwritten for each image built and passed as the load target size, so they only hold the
     * last image's size.
     */
    int width = 0;
    int height = 0;
    // 行布局参数
    private LinearLayout.LayoutParams rowPara;
    private OnItemClickListener mOnItemClickListener;

    private int pxImagePadding = DeviceUtils.dp2px(getContext(), 4.0F); // 默认控件之间的间距
    private int current_row_count = 0; // 当前行数量
    /**
     * Enters only the cap on total images (default 4 × 5 = 20); initView fixes the per-row count
     * at 4.
     */
    private int MAX_PER_ROW_COUNT = 4; // 默认每行的最大图片数
    private int MAX_ROW_COUNT = 5; // 默认最大行数

    /**
     * Only IMAGE_WIDTH_EQUALS_HEIGHT changes the layout; any other value behaves as the default.
     */
    private int state = IMAGE_WIDTH_AND_HEIGHT_DEFAULT;

    // 图片是否监听，true表示监听，false表示不监听
    private boolean isNeedListen = true;

    public MultiImageViewForCase(Context context) {
        super(context);
    }

    public MultiImageViewForCase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView createImageView(final int position, final boolean isMultiImage) {

        String imagePath = imagesList.get(position);
        ImageView imageView = new ImageView(getContext());
        // 单张图片时根据图片的大小动态改变宽高显示
        int imageHeight = StringUtils.parseImageHeight(imagePath);
        int imageWidth = StringUtils.parseImageWidth(imagePath);
        LayoutParams params = null;

        // 126dp bounds the shorter side of a single enlarged image; at 3x density this is 378 px.
        int imageSize = DeviceUtils.dp2px(getContext(), 126.0F);
        // The sized branch applies only to a lone image whose parsed height or width exceeds the
        // cell size and when state is not equals-height; every other case gets a square cell.
        if (imagesList.size() == 1 && (imageHeight > squareSize || imageWidth > squareSize) && state != IMAGE_WIDTH_EQUALS_HEIGHT) {
            if (imageHeight > imageWidth) {
                if (imageWidth > imageSize) {
                    height = imageSize;
                    // Example: parsed width 1000, height 2000, imageSize 378 gives height 378 and
                    // width min(756, 672) = 672.
                    width = Math.min(height * imageHeight / imageWidth, height * 16 / 9);
                } else {
                    height = imageWidth;
                    width = Math.min(imageHeight, imageWidth * 16 / 9);
                }
            } else {
                if (imageHeight > imageSize) {
                    width = imageSize;
                    // Example: parsed width 2000, height 1000, imageSize 378 gives width 378 and
                    // height min(756, 672) = 672.
                    height = Math.min(width * imageWidth / imageHeight, width * 16 / 9);
                } else {
                    // A small image keeps its parsed height as the width, with the other side
                    // capped at 16:9.
                    width = imageHeight;
                    height = Math.min(imageWidth, imageHeight * 16 / 9);
                }
            }

            params = new LayoutParams(width, height);
        } else { // 默认方式显示
            width = squareSize;
            height = squareSize;
            params = new LayoutParams(width, height);
            // Each cell has a left and a right margin, so four cells per row use the eight
            // paddings subtracted in setList.
            params.setMargins(pxImagePadding, pxImagePadding, pxImagePadding, pxImagePadding);
        }

        // For the single-image call, the view keeps its aspect ratio and its height stays within
        // MAX_WIDTH.
        if (!isMultiImage && state != IMAGE_WIDTH_EQUALS_HEIGHT) {
            // 保持ImageView的高度在maxHeight之内，宽度匹配其传入数据
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setMaxHeight(MAX_WIDTH);
            imageView.setLayoutParams(params);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
        }

        // Duplicate paths produce duplicate view ids.
        imageView.setId(imagePath.hashCode());
        if (isNeedListen) {
            // The position is captured at build time, while the listener field is read at click
            // time, so a listener may be set after setList; isNeedListen, however, must be set
            // before.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }

        ImageUtils.loadImageWithPlaceholders(getContext(), imageView, imagePath, width, height,
                R.drawable.global_default_image_1_1, R.drawable.global_default_image_1_1);

        return imageView;
    }

    private OnClickListener mImageViewOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    /**
     * Every call discards all children and rebuilds them from imagesList.
     */
    private void initView() {
        setOrientation(VERTICAL);
        removeAllViews();
        // MAX_WIDTH is static, so a width set by any instance also unblocks this one.
        if (MAX_WIDTH == 0) {
            // 宽度未知时先放一个空View，避免图片大小显示异常
            addView(new View(getContext()));
            return;
        }
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }

        if (imagesList.size() == 1) {
            addView(createImageView(0, false));

        } else {
            int allCount = imagesList.size();
            // Images beyond MAX_PER_ROW_COUNT × MAX_ROW_COUNT are not shown.
            if (allCount > MAX_PER_ROW_COUNT * MAX_ROW_COUNT) {
                allCount = MAX_PER_ROW_COUNT * MAX_ROW_COUNT;
            }
            current_row_count = 4;
            // Rounds up: 10 images give 2 + 1 = 3 rows.
            int allRowCount = allCount / current_row_count + (allCount % current_row_count > 0 ? 1 : 0);

            for (int rowCursor = 0; rowCursor < allRowCount; rowCursor++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);
                // 每行的数量
                int columnCount = allCount % current_row_count == 0 ? current_row_count : allCount % current_row_count;
                if (rowCursor != (allRowCount - 1)) {
                    columnCount = current_row_count;
                }

                addView(rowLayout);
                int rowOffset = rowCursor * current_row_count;
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                    int position = columnCursor + rowOffset;
                    rowLayout.addView(createImageView(position, true));
                }
            }
        }

    }

    /**
     * Only an EXACTLY spec yields a positive width; AT_MOST gives min(0, size), which is 0, as do
     * the other modes.
     */
    private int measureWidth(int widthMeasureSpec) {
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (specModel) {
            case MeasureSpec.EXACTLY:
                break;

            case MeasureSpec.AT_MOST:
                specSize = Math.min(0, specSize);
                break;

            case MeasureSpec.UNSPECIFIED:
                specSize = 0;
                break;
            default:
                specSize = 0;
                break;
        }
        return specSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            // A zero width leaves MAX_WIDTH unset, so the next measure pass tries again.
            if (width > 0) {
                MAX_WIDTH = width;
                if (imagesList != null && imagesList.size() > 0) {
                    // Passing imagesList itself is allowed because setList copies the input before
                    // clearing.
                    setList(imagesList, MAX_WIDTH);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsNeedListen(boolean isNeedListen) {
        this.isNeedListen = isNeedListen;
    }

    /**
     * 设置素材
     *
     * @param lists
     */
    public void setList(List<String> lists, int width) throws IllegalArgumentException {
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        // 先复制一份，传入的可能就是imagesList本身
        List<String> source = new ArrayList<String>(lists);
        // Copying first keeps the clear from emptying the source when it is imagesList.
        if (imagesList != null) {
            imagesList.clear();
        }
        imagesList.addAll(source);
        // Static: this width applies to every instance of the view.
        MAX_WIDTH = width;
        int imagePadding = (int) (getResources().getDimension(R.dimen.space_edge_internal));
        // Four cells share the width minus cell margins and the edge space; e.g. 1080 px, padding
        // 12, edge space 30 gives (1080 − 96 − 60) / 4 = 231.
        squareSize = (MAX_WIDTH - pxImagePadding * 8 - imagePadding * 2) / 4;
        // 布局参数
        initImageLayoutParams();
        initView();

    }

    /**
     * 初始化每行的LayoutParams对象
     */
    private void initImageLayoutParams() {
        // 行
        rowPara = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Changes only the total-image cap, and only from the next initView.
     */
    public void setColumnCount(int column) {
        MAX_PER_ROW_COUNT = column;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Changes only the total-image cap, and only from the next initView.
     */
    public void setRowCount(int row) {
        MAX_ROW_COUNT = row;
    }

    /**
     * Read while images are built, so it takes effect from the next setList.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 图片之间的间距（px），下一次 setList 时生效
     */
    public void setPxImagePadding(int pxImagePadding) {
        // Also feeds the square cell size computed in setList.
        this.pxImagePadding = pxImagePadding;
    }

}
