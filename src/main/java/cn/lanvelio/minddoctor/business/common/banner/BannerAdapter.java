/*
 * Pages a list of banner items in a ViewPager. Each page is an inflated image sized to the screen
 * width less 15dp on each side, at a 3:1 ratio. A tap logs an analytics event and then hands the
 * item, the referenced activity id, the class label id and the banner type to
 * BannerOnClickAdapter, which picks the destination. instantiateItem returns the page view itself
 * as the key object, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package cn.lanvelio.minddoctor.business.common.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.banner.BannerItem;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    public static final int BANNER_TYPE_TSP = 1;
    public static final int HOME_BANNER = 1;

    private BaseActivity mContext;
    private List<BannerItem> mData;
    private long mRefActivityId;
    private long mClassLableId;

    private int mBannerType = 0;
    private int mBannerPageId = 0;

    public BannerAdapter(BaseActivity context, List<BannerItem> data) {
        // The literal -1 picks the (long, int) overload, so this form gets banner type -1 and
        // leaves the class label id at 0.
        this(context, data, -1L, -1);
    }

    /**
     * This form leaves both the banner type and the class label id at 0.
     */
    public BannerAdapter(BaseActivity context, List<BannerItem> data, long refActivityId) {
        this.mContext = context;
        this.mData = data;
        this.mRefActivityId = refActivityId;
    }

    public BannerAdapter(BaseActivity context, List<BannerItem> data, long refActivityId, int bannerType) {
        this.mContext = context;
        this.mData = data;
        this.mBannerType = bannerType;
        this.mRefActivityId = refActivityId;
    }

    /**
     * This form leaves the banner type at 0.
     */
    public BannerAdapter(BaseActivity context, List<BannerItem> data, long refActivityId, long classLableId) {
        this.mContext = context;
        this.mData = data;
        this.mRefActivityId = refActivityId;
        mClassLableId = classLableId;
    }

    public void setBannerPageId(int pageId) {
        this.mBannerPageId = pageId;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so any change to it must be followed by the pager's
        // notifyDataSetChanged for the count to match.
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final BannerItem bannerItem = mData.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, container, false);
        ImageView banner = view.findViewById(R.id.image);

        // Example: on a 1080px-wide screen at density 3, 30dp is 90px, which gives a width of
        // 990px and, after the divide by three, a height of 330px.
        int bannerWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dp2px(mContext, 15 * 2);

        int bannerHeight = bannerWidth / 3;
        // The same error drawable serves as both the loading placeholder and the failure image.
        ImageUtils.loadImageWithPlaceholders(mContext, banner,
                bannerItem.img, bannerWidth, bannerHeight,
                R.drawable.common_placeholder_error_16_9, R.drawable.common_placeholder_error_16_9);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Home_TopBanner_Click");
                BannerOnClickAdapter.onClickAdapter(mContext, bannerItem,
                        mRefActivityId, mClassLableId, mBannerType);
            }
        });
        // The page fills the pager. The returned view becomes the key that isViewFromObject and
        // destroyItem receive.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    public BannerItem getItem(int position) {
        return mData.get(position);
    }
}
