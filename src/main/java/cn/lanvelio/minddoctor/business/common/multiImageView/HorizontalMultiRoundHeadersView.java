/*
 * Shows a single row of round avatars for a list of column detail items. The avatar size, gap,
 * default image and maximum count come from XML attributes. setDtaList copies the list and calls
 * setHeaderViews, which works out how many avatars fit, reuses children found by id (each child's
 * id is its index), inflates any missing ones and hides the rest, so children are only shown or
 * hidden and never removed. onMeasure places children left to right and stops at the first one
 * that would overflow the available width. A tap on an avatar passes its view, item and index to
 * the registered listener.
 */
package cn.lanvelio.minddoctor.business.common.multiImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.common.bean.HeaderBean;
import cn.lanvelio.minddoctor.business.model.column.homepage.ColumnDetailsBean;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalMultiRoundHeadersView extends LinearLayout {
    /**
     * Both defaults are in pixels, converted from 45dp and 10dp with the view's context when it is
     * constructed.
     */
    private final int HEADER_DEFAULT_SIZE = DeviceUtils.dp2px(getContext(), 45);
    private final int HEADER_DEFAULT_PADDING = DeviceUtils.dp2px(getContext(), 10);
    private static final int HEADER_DEFAULT_RESOURCE = R.drawable.common_head_icon;
    private int mHeaderSize;
    private int mHeaderMaxNumber;
    private int mHeaderPadding;
    private int mHeaderDefaultResource;
    private List<ColumnDetailsBean.ColumnDetailItem> mDataList = new ArrayList<>();
    private HeaderItemOnClickListener mHeaderItemOnClickListener;
    private int mViewWidth;

    public HorizontalMultiRoundHeadersView(Context context) {
        this(context,null);
    }

    public HorizontalMultiRoundHeadersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public void init(Context context,AttributeSet attrs){
        // Attribute indices as read here: 0 is the default image, 1 the maximum count, 2 the gap
        // and 3 the avatar size. With no count attribute the count is unlimited
        // (Integer.MAX_VALUE).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalMultiRoundHeadersView);
        if(typedArray != null){
            mHeaderSize = typedArray.getDimensionPixelSize(3,HEADER_DEFAULT_SIZE);
            this.mHeaderDefaultResource = typedArray.getResourceId(0, HEADER_DEFAULT_RESOURCE);
            this.mHeaderMaxNumber = typedArray.getInt(1,Integer.MAX_VALUE);
            this.mHeaderPadding = typedArray.getDimensionPixelSize(2,HEADER_DEFAULT_PADDING);
            typedArray.recycle();
        }
        Log.e("ViewLife", "init: getWidth="+getWidth());
    }
    private void createChildView(final int index) {
        final View child = LayoutInflater.from(getContext()).inflate(R.layout.round_header_view_layout,null);
        // The id equals the data index. setHeaderViews and resetChildView use it to find and
        // refill this child.
        child.setId(index);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHeaderItemOnClickListener != null){
                    // The index is fixed when the child is created, so a reused child reports
                    // whatever item sits at that index in the current list. The item is passed as
                    // a HeaderBean.
                    mHeaderItemOnClickListener.onClick(child,mDataList.get(index),index);
                }
            }
        });
        RoundedImageView avatar = child.findViewById(R.id.riv_header);
        // A radius of half the size turns the square avatar into a circle.
        avatar.setCornerRadius(mHeaderSize/2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
        params.height = params.width = mHeaderSize;

        ImageView verify = child.findViewById(R.id.iv_verify_flag);

        Log.e("ViewLife", "createChildView:  size="+getMeasuredWidth());
        // Only the later avatars get the gap as a left margin, so the row starts flush with the
        // padding.
        if(index == 0){
            addView(child);
        }else{
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params1.leftMargin = mHeaderPadding;
            addView(child,params1);
        }
        setData(index,avatar,verify);
    }

    private void resetChildView(View view){
        view.setVisibility(VISIBLE);
        RoundedImageView avatar = view.findViewById(R.id.riv_header);
        ImageView verify = view.findViewById(R.id.iv_verify_flag);
        setData(view.getId(),avatar,verify);
    }

    private void setData(int id, RoundedImageView riv_header, ImageView iv_verify_flag) {
        // id must be a valid index into mDataList. setHeaderViews only reaches this for indices
        // below the data size.
        ColumnDetailsBean.ColumnDetailItem data = mDataList.get(id);
        //头像
        if (!TextUtils.isEmpty(data.getHead())) {
            ImageUtils.loadImageWithPlaceholders(getContext(), riv_header,
                    data.getHead(),
                    mHeaderSize, mHeaderSize, mHeaderDefaultResource, mHeaderDefaultResource);
        } else {
            riv_header.setImageResource(mHeaderDefaultResource);
        }

    }

    /**
     * 展示的头像数目规则为：
     * 1.小于{@link #mHeaderMaxNumber}
     * 2.小于数据集的数目
     * 3.小于屏幕的宽度能展示的数目
     * 三个最小值共同作用
     */
    private void setHeaderViews() {
        int dataSize = mDataList.size();
        // An empty list hides every avatar already shown and returns here.
        if(dataSize == 0){
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
            return ;
        }
        // Example: on a 1080px screen with 135px avatars and a 30px gap, 1080/165 gives 6. With 10
        // items and no maximum set, 6 avatars are shown.
        int showNum = Math.min(Math.min(mHeaderMaxNumber,dataSize),DeviceUtils.getScreenWidth(getContext())/(mHeaderSize+mHeaderPadding));
        int index = 0;
        // Children for indices below showNum are refilled in place when they exist and created
        // otherwise, so ids stay consecutive from 0.
        for (index = 0; index < showNum; index++) {
            View view = findViewById(index);
            if(view == null){
                createChildView(index);
            }else {
                resetChildView(view);
            }
        }
        View view;
        // Hides the following children by consecutive id until one is not found. Avatars from a
        // longer earlier list stay in the layout but out of sight.
        while ((view = findViewById(index))!= null){
            view.setVisibility(GONE);
            index++;
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // Ignores the argument, so the row is always horizontal.
        super.setOrientation(HORIZONTAL);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);//父窗口建议的宽度
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);//父窗口建议的宽度的模式

            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

            //wrap_content
            int width = 0;//自己测量的宽度
            int height = 0;
            int lineWidth = 0;
            int lineHeight = 0;

            int cCount = getChildCount();//获取孩子的数量
            //遍历每个孩子
            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);
                //测量每一个孩子的宽和高
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                //得到LayoutParams
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                //子View占据的宽度
                int childWidth = child.getMeasuredWidth()  + lp.leftMargin + lp.rightMargin;
                //子View占据的高度
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                //超出可用宽度则停止
                if( lineWidth + childWidth> sizeWidth - getPaddingLeft() - getPaddingRight()){
                    break;
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }

            }
            // EXACTLY keeps the parent's size. Other modes take the fitted width plus padding, and
            // the same applies to height using the tallest fitted child.
            width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth:(lineWidth + getPaddingLeft() + getPaddingRight());
            height = modeHeight == View.MeasureSpec.EXACTLY ? sizeHeight : lineHeight + getPaddingTop() + getPaddingBottom();

            setMeasuredDimension(width,height);
        Log.e("ViewLife", "onMeasure: lineWidth="+lineWidth+";sizeWidth ="+sizeWidth);
    }

    public void setDtaList(List<ColumnDetailsBean.ColumnDetailItem> bannerItemList) {
        // A null list is ignored and keeps the current avatars. An empty list clears the data and
        // hides the avatars.
        if (bannerItemList == null)
            return;
        mDataList.clear();
        if (bannerItemList.size() > 0) {
            this.mDataList.addAll(bannerItemList);
        }
        Log.e("ViewLife", "setDtaList:  size="+getMeasuredWidth()+";mViewWidth="+mViewWidth);
        setHeaderViews();
    }

    public void setMaxNumber(int maxNumber) {
        // Values below 1 are ignored. A new maximum only takes effect on the next setDtaList,
        // because this does not rebuild the avatars.
        if(maxNumber < 1){
            return;
        }
        mHeaderMaxNumber = maxNumber;
    }

    public void setHeaderItemOnClickListener(HeaderItemOnClickListener headerItemOnClickListener) {
        this.mHeaderItemOnClickListener = headerItemOnClickListener;
    }

    public interface HeaderItemOnClickListener {
        /**
         * The listener receives the tapped avatar's view, its item and its index in the data list.
         */
        void onClick(View view, HeaderBean bean, int position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Logs the clip bounds, then draws as a LinearLayout normally would.
        Rect rect = new Rect();
        canvas.getClipBounds(rect);
        Log.e("ViewLife", "onDraw: bounds.left="+rect.left+";bounds.right ="+rect.right);
        super.onDraw(canvas);
    }
}
