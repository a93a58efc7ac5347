/*
 * Lays out a wall of image thumbnails from a list of URLs inside a vertical LinearLayout. setList
 * stores the URLs, records the available width in the static MAX_WIDTH, derives the square cell
 * size and rebuilds the children through initView, which creates each ImageView with
 * createImageView. Until a width is known, initView adds only a placeholder child so that
 * onMeasure runs, picks up an exact width and calls setList again. One image is shown alone, sized
 * from dimensions read from its URL. Two or more fill rows of three (two for exactly four), and a
 * fourth row stays hidden behind a text toggle.
 */
package cn.lanvelio.minddoctor.business.common.multiImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiImageViewMoreRetract extends LinearLayout {

    // 宽高默认按照增量固定宽高
    public static final int IMAGE_WIDTH_AND_HEIGHT_DEFAULT = 0;
    // 宽高相等
    public static final int IMAGE_WIDTH_EQUALS_HEIGHT = 1;
    /**
     * The two toggle states for the fourth row; morecontentState only ever holds one of these two
     * objects, so the listener's == check compares against the same references.
     */
    private static final Integer SHRINK_UP_STATE = 1;
    private static final Integer SPREAD_STATE = 2;

    /**
     * Static, so a width set by any instance through setList or onMeasure is shared by every
     * instance in the process; zero means no width is known yet and makes initView add only a
     * placeholder.
     */
    public static int MAX_WIDTH = 0;
    // 照片的Url List
    private List<String> imagesList = new ArrayList<>();
    private LayoutParams rowPara;
    /**
     * Side of a square cell, computed in setList from MAX_WIDTH; also the threshold above which a
     * single image is sized from its own dimensions.
     */
    private int squareSize = 0;
    // 动态计算的每个gragview的宽和高
    int width = 0;
    /**
     * Together with width, overwritten by every createImageView call and then passed to the image
     * loader as the requested size, so both hold only the values of the most recently created
     * view.
     */
    int height = 0;
    // 每张图片的间隙
    private int pxImagePadding = DeviceUtils.dp2px(getContext(), 3.0F);

    // every row's items count
    private int current_row_count = 0;

    // 每排的单元格数目
    private int MAX_PER_ROW_COUNT = 3;

    // 最大行数
    private int MAX_ROW_COUNT = 4;

    // 宽高默认按照增量固定宽高
    private int state = 0;

    // 监听器
    private OnItemClickListener mOnItemClickListener;

    /**
     * Starts collapsed, matching the GONE visibility and more_spread text that initView gives the
     * fourth row.
     */
    private Integer morecontentState = SHRINK_UP_STATE;
    /**
     * Holds the fourth row as a field that is reused across builds, so the toggle listener can
     * show or hide it after initView returns.
     */
    LinearLayout rowLayoutFour = new LinearLayout(getContext());
    private TextView mMoreOrRetract;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnClickListener mImageViewOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    /**
     * Flips the fourth row between hidden and shown and swaps the toggle label; it is attached
     * only when initView builds a fourth row, which also creates mMoreOrRetract.
     */
    private OnClickListener mMoreRetractOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (morecontentState == SPREAD_STATE) {
                rowLayoutFour.setVisibility(View.GONE);
                mMoreOrRetract.setText(getResources().getString(R.string.more_spread));
                morecontentState = SHRINK_UP_STATE;
            } else {
                rowLayoutFour.setVisibility(View.VISIBLE);
                mMoreOrRetract.setText(getResources().getString(R.string.retract));
                morecontentState = SPREAD_STATE;
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageViewMoreRetract(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageViewMoreRetract(Context context) {
        super(context);
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Builds one cell for imagesList[pos]; isListLayout is false only for the single-image case.
     * The click handler reports the pos captured here, not a view tag.
     */
    private ImageView createImageView(final int pos, boolean isListLayout) {
        String url = imagesList.get(pos);
        ImageView imageView = new ImageView(getContext());
        // Natural size of the image, read from its URL; these values only steer the single-image
        // branch below.
        int imageheight = StringUtils.parseImageHeight(url);
        int imageWidth = StringUtils.parseImageWidth(url);

        // 单张图片最大宽和最长大边的最大限制值
        int maxLongSide = DeviceUtils.dp2px(getContext(), 126.0F);

        LayoutParams params;
        if (imagesList.size() == 1) {
            // With one image larger than a cell on either side and the equal-size state not set,
            // the box is fitted from the image: one side is capped at maxLongSide and the other at
            // 16/9 of that side.
            if (imageheight > squareSize || imageWidth > squareSize) {
                if (state != IMAGE_WIDTH_EQUALS_HEIGHT) {
                    if (imageheight > imageWidth) {
                        // The division by imageWidth is reached only when it exceeds maxLongSide,
                        // so the divisor is positive. Example with maxLongSide 378 and a 1000 by
                        // 2000 image: height is 378 and width is min(2000*378/1000 = 756, 378*16/9
                        // = 672) = 672.
                        if (imageWidth > maxLongSide) {
                            height = maxLongSide;
                            width = Math.min(imageheight * maxLongSide / imageWidth, maxLongSide * 16 / 9);
                        } else {
                            // Example with a 300 by 800 image and cells smaller than 800: height
                            // becomes 300 and width min(800, 300*16/9 = 533) = 533.
                            height = imageWidth;
                            width = Math.min(imageheight, imageWidth * 16 / 9);
                        }
                    } else {
                        // Same fitting with the roles of width and height swapped; imageheight
                        // exceeds maxLongSide here, so the division is defined.
                        if (imageheight > maxLongSide) {
                            width = maxLongSide;
                            height = Math.min(imageWidth * maxLongSide / imageheight, maxLongSide * 16 / 9);
                        } else {
                            width = imageheight;
                            height = Math.min(imageWidth, imageheight * 16 / 9);
                        }
                    }
                    params = new LayoutParams(width, height);
                } else {
                    // In the equal-size state, a single large image still gets one square cell
                    // with margins.
                    width = height = squareSize;
                    params = new LayoutParams(width, height);
                    params.setMargins(pxImagePadding, pxImagePadding, pxImagePadding, pxImagePadding);
                }
            } else {
                // A single image no bigger than a cell on both sides is shown as a plain square
                // cell.
                width = height = squareSize;
                params = new LayoutParams(width, height);
                params.setMargins(pxImagePadding, pxImagePadding, pxImagePadding, pxImagePadding);
            }

        } else {
            // Every image of a multi-image wall is a square cell with pxImagePadding on all sides;
            // these margins are the six paddings per row that setList subtracts.
            width = height = squareSize;
            params = new LayoutParams(width, height);
            params.setMargins(pxImagePadding, pxImagePadding, pxImagePadding, pxImagePadding);
        }
        // Only the single image, outside the equal-size state, may grow to its bitmap's bounds,
        // capped at MAX_WIDTH in height; grid cells keep their fixed square size and are
        // center-cropped.
        if (!isListLayout && state != IMAGE_WIDTH_EQUALS_HEIGHT) {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setMaxHeight(MAX_WIDTH);
            imageView.setLayoutParams(params);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
        }
        // The id comes from the URL's hash, so two equal URLs give two views the same id.
        imageView.setId(url.hashCode());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        });

        // Requests the image at the box just computed, using the width and height fields that this
        // call set.
        ImageUtils.loadImageWithSize(getContext(), imageView, url, width, height);
        return imageView;
    }

    private void initImageLayoutParams() {
        // One params object is shared by every row: full width, with height taken from the row's
        // cells.
        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        int allCount = imagesList.size();
        int tv_morespread_padding = DeviceUtils.dp2px(getContext(), 5);
        setOrientation(VERTICAL);
        // Children are cleared before the width check, so a rebuild without a width leaves only
        // the placeholder.
        removeAllViews();
        LinearLayout rowLayout;
        if (MAX_WIDTH == 0) {
            // 为了触发onMeasure()来测量MultiImageViewMoreRetract的宽度，以确定图片的宽高
            addView(new View(getContext()));
            return;
        }

        // With an empty list, the layout stays empty after the clear above.
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }
        // 只有一张图片的情况，直接显示
        if (imagesList.size() == 1) {
            addView(createImageView(0, false));
            return;
        }

        // At most MAX_PER_ROW_COUNT * MAX_ROW_COUNT = 12 images are laid out; any beyond that are
        // not shown.
        int columnCount = MAX_PER_ROW_COUNT * MAX_ROW_COUNT;
        if (allCount > columnCount) {
            allCount = columnCount;
        }

        // Four images form a 2 by 2 block; any other count uses rows of three.
        if (allCount == 4) {
            current_row_count = 2;
        } else {
            current_row_count = 3;
        }
        // Ceiling division. Example: 11 images in rows of three give 3 + 1 = 4 rows, the last with
        // 11 % 3 = 2 cells; 4 images in rows of two give 2 full rows.
        int rowCount = allCount / current_row_count + (allCount % current_row_count > 0 ? 1 : 0);
        for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
            if (rowCursor < 3) { // 第四行的排序需获取子控件
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);
                int columnCountTemp = current_row_count;
                if (allCount % current_row_count != 0) {
                    if (rowCursor == rowCount - 1) { // 最后一行
                        columnCountTemp = allCount % current_row_count;
                    }
                }
                addView(rowLayout);
                int rowOffset = rowCursor * current_row_count; // 行偏移
                for (int columnCursor = 0; columnCursor < columnCountTemp; columnCursor++) {
                    int position = columnCursor + rowOffset;
                    rowLayout.addView(createImageView(position, true));
                }
            } else {
                // 第四行的排布
                rowLayoutFour.removeAllViews();
                // rowLayoutFour is emptied just above because the same object is reused across
                // builds. Only 10 to 12 images reach a fourth row, and the 12-image cap rules out
                // a fifth, so this branch runs at most once per build.
                rowLayoutFour.setOrientation(LinearLayout.HORIZONTAL);
                rowLayoutFour.setLayoutParams(rowPara);
                int columnCountTemp = current_row_count;
                if (allCount % current_row_count != 0) {
                    if (rowCursor == rowCount - 1) { // 最后一行
                        columnCountTemp = allCount % current_row_count;
                    }
                }
                addView(rowLayoutFour);
                int rowOffset = rowCursor * current_row_count; // 行偏移
                for (int columnCursor = 0; columnCursor < columnCountTemp; columnCursor++) {
                    int position = columnCursor + rowOffset;
                    rowLayoutFour.addView(createImageView(position, true));
                }
                // The fourth row starts hidden, matching the collapsed state and the more_spread
                // label set next.
                rowLayoutFour.setVisibility(View.GONE);

                mMoreOrRetract = new TextView(getContext());
                mMoreOrRetract.setText(getResources().getString(R.string.more_spread));
                mMoreOrRetract.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                mMoreOrRetract.setTextColor(ContextCompat.getColor(getContext(), R.color.textview_more_retract));
                mMoreOrRetract.setGravity(Gravity.RIGHT);
                mMoreOrRetract.setPadding(tv_morespread_padding, tv_morespread_padding * 2
                        , tv_morespread_padding, tv_morespread_padding * 2);
                // The toggle text sits below the hidden row, right-aligned across the full width.
                addView(mMoreOrRetract, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                mMoreOrRetract.setOnClickListener(mMoreRetractOnClickListener);
            }
        }
    }

    /**
     * Only an EXACTLY spec yields a positive width: AT_MOST returns min(0, size), which is 0 for
     * any non-negative size, and UNSPECIFIED returns 0.
     */
    private int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int result;

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(0, specSize);
            } else {
                result = 0;
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Runs only while no width is known. The first exact positive width is stored and, if
        // images are waiting, the wall is rebuilt with it; after that, later measures skip this
        // block.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (imagesList != null && imagesList.size() > 0) {
                    // 传入副本，避免setList清空自身列表
                    setList(new ArrayList<>(imagesList), MAX_WIDTH);
                }
            }
        }
        // The parent measure still runs, so any children added by setList above are measured in
        // this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * <p>
     * 描述：根据提供的MultiImageViewMoreRetract宽度和图片url泛型列表，来显示照片墙
     * <p>
     * 匹配规则：<br/>
     * 1. 一张图片，按照原比例显示<br/>
     * 2. 2至N张图片,默认为3列长宽图片，显示按原比例缩放后居中裁剪<br/>
     * 3. 最多显示x行，超过部分用更多Text显示
     *
     * @param lists List<String>, 图片url泛型列表
     * @throws IllegalArgumentException
     */
    public void setList(List<String> lists, int parentWidth) throws IllegalArgumentException {
        // A null list is rejected before the current images are touched.
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        if (imagesList != null) {
            imagesList.clear();
        }
        imagesList.addAll(lists);
        // parentWidth overwrites the shared static width; passing 0 sends initView back to the
        // placeholder path.
        MAX_WIDTH = parentWidth;
        // 计算每个图片(GridView之间是有空隙的)的宽和高
        float itemWidth = getResources().getDimension(R.dimen.space_edge_internal);
        // 根据GridView的宽度计算图片的宽度
        squareSize = (MAX_WIDTH - pxImagePadding * 6 - (int) itemWidth * 2) / 3;
        // Must run before initView, which hands rowPara to every row it creates.
        initImageLayoutParams();
        initView();
    }
}
