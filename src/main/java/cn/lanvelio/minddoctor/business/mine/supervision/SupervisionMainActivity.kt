/*
 * Shows four supervision lists as pages of a ViewPager2 filled by SupervisionTabAdapter, with a
 * row of four tab labels, each paired with an underline view, above it. Swiping is turned off, so
 * pages change only when a tab label is tapped. onClick moves the pager and restyles the tabs
 * itself, and the page callback restyles them again whenever the pager reports a selected page.
 * selectTab is the one place that styles tabs, and each call rewrites all four label and underline
 * pairs so that exactly one index from 0 to 3 is highlighted.
 */
package cn.lanvelio.minddoctor.business.mine.supervision

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity

class SupervisionMainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created and attached to the pager in initView; because it is lateinit, reading it before
     * onCreate has run initView throws.
     */
    private lateinit var mTabAdapter: SupervisionTabAdapter

    /**
     * These properties hold no reference: each read calls findViewById again, so they only resolve
     * once setContentView has installed the layout.
     */
    private val supervision_main_viewpager: ViewPager2 get() = findViewById(R.id.supervision_main_viewpager)
    private val all_supervision_tab_text: TextView get() = findViewById(R.id.all_supervision_tab_text)
    private val modifying_supervision_tab_text: TextView get() = findViewById(R.id.modifying_supervision_tab_text)
    private val to_be_supervision_tab_text: TextView get() = findViewById(R.id.to_be_supervision_tab_text)
    private val complete_supervision_tab_text: TextView get() = findViewById(R.id.complete_supervision_tab_text)
    private val all_supervision_tab_line: View get() = findViewById(R.id.all_supervision_tab_line)
    private val modifying_supervision_tab_line: View get() = findViewById(R.id.modifying_supervision_tab_line)
    private val to_be_supervision_tab_line: View get() = findViewById(R.id.to_be_supervision_tab_line)
    private val complete_supervision_tab_line: View get() = findViewById(R.id.complete_supervision_tab_line)

    // The layout must be inflated before initView and initListener, since both look up its views.
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.supervision_main_activity_layout)

        initView()
        initListener()
    }

    fun initView() {
        mTabAdapter = SupervisionTabAdapter(this)
        supervision_main_viewpager.adapter = mTabAdapter
        // With user input disabled the pager cannot be swiped, so the tab labels are the only way
        // to change page and the index they set stays authoritative.
        supervision_main_viewpager.isUserInputEnabled = false
    }

    fun initListener() {
        // All four labels share this activity as their listener, and onClick tells them apart by
        // view id.
        all_supervision_tab_text.setOnClickListener(this)
        modifying_supervision_tab_text.setOnClickListener(this)
        to_be_supervision_tab_text.setOnClickListener(this)
        complete_supervision_tab_text.setOnClickListener(this)
        // Restyles the tabs from whichever page the pager selects, so the styling follows
        // currentItem changes as well as the direct selectTab calls in onClick.
        supervision_main_viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectTab(position)
            }

            // This method and onPageScrolled only forward to the default implementation; scroll
            // state and offsets play no part in tab styling.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

        })
    }


    override fun onClick(v: View?) {
        // Maps each label id to its page: all is 0, modifying 1, to-be 2, complete 3. A null view
        // or any other id matches no branch and changes nothing.
        when (v?.id) {
            R.id.all_supervision_tab_text -> {
                // The pager is moved first and selectTab is then called directly, so the styling
                // does not depend on the callback firing; when both run, repeating selectTab is
                // harmless because it only sets fixed values.
                supervision_main_viewpager.currentItem = 0
                selectTab(0)
            }

            R.id.modifying_supervision_tab_text -> {
                supervision_main_viewpager.currentItem = 1
                selectTab(1)
            }

            R.id.to_be_supervision_tab_text -> {
                supervision_main_viewpager.currentItem = 2
                selectTab(2)
            }

            R.id.complete_supervision_tab_text -> {
                supervision_main_viewpager.currentItem = 3
                selectTab(3)
            }

        }
    }

    /**
     * Highlights the tab at position and resets the other three; positions outside 0 to 3 match no
     * branch and leave the current styling as it is. Because each branch writes all four pairs, no
     * record of the previously selected tab is needed.
     */
    private fun selectTab(position: Int) {
        when (position) {
            0 -> {
                // The highlighted label is marked selected, drawn with fake bold on its paint and
                // given the color_39BC65 resource; the other labels get plain paint and the
                // color_333333 resource.
                all_supervision_tab_text.isSelected = true
                all_supervision_tab_text.paint.isFakeBoldText = true
                all_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_39BC65))
                // Unselected underlines use INVISIBLE rather than GONE, so they keep their space
                // in the layout and the tab row does not shift when the selection moves.
                all_supervision_tab_line.visibility = View.VISIBLE

                modifying_supervision_tab_text.isSelected = false
                modifying_supervision_tab_text.paint.isFakeBoldText = false
                modifying_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                modifying_supervision_tab_line.visibility = View.INVISIBLE

                to_be_supervision_tab_text.isSelected = false
                to_be_supervision_tab_text.paint.isFakeBoldText = false
                to_be_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                to_be_supervision_tab_line.visibility = View.INVISIBLE

                complete_supervision_tab_text.isSelected = false
                complete_supervision_tab_text.paint.isFakeBoldText = false
                complete_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                complete_supervision_tab_line.visibility = View.INVISIBLE
            }
            // Position 1, the modifying tab, follows the same pattern with the highlight on the
            // second pair.
            1 -> {
                all_supervision_tab_text.isSelected = false
                all_supervision_tab_text.paint.isFakeBoldText = false
                all_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                all_supervision_tab_line.visibility = View.INVISIBLE

                modifying_supervision_tab_text.isSelected = true
                modifying_supervision_tab_text.paint.isFakeBoldText = true
                modifying_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_39BC65))
                modifying_supervision_tab_line.visibility = View.VISIBLE

                to_be_supervision_tab_text.isSelected = false
                to_be_supervision_tab_text.paint.isFakeBoldText = false
                to_be_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                to_be_supervision_tab_line.visibility = View.INVISIBLE

                complete_supervision_tab_text.isSelected = false
                complete_supervision_tab_text.paint.isFakeBoldText = false
                complete_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                complete_supervision_tab_line.visibility = View.INVISIBLE
            }
            // Position 2 highlights the to-be pair, the third in the row.
            2 -> {
                all_supervision_tab_text.isSelected = false
                all_supervision_tab_text.paint.isFakeBoldText = false
                all_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                all_supervision_tab_line.visibility = View.INVISIBLE

                modifying_supervision_tab_text.isSelected = false
                modifying_supervision_tab_text.paint.isFakeBoldText = false
                modifying_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                modifying_supervision_tab_line.visibility = View.INVISIBLE

                to_be_supervision_tab_text.isSelected = true
                to_be_supervision_tab_text.paint.isFakeBoldText = true
                to_be_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_39BC65))
                to_be_supervision_tab_line.visibility = View.VISIBLE

                complete_supervision_tab_text.isSelected = false
                complete_supervision_tab_text.paint.isFakeBoldText = false
                complete_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                complete_supervision_tab_line.visibility = View.INVISIBLE
            }
            // Position 3 highlights the complete pair, the last page index the branches handle,
            // matching the four cases in onClick.
            3 -> {
                all_supervision_tab_text.isSelected = false
                all_supervision_tab_text.paint.isFakeBoldText = false
                all_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                all_supervision_tab_line.visibility = View.INVISIBLE

                modifying_supervision_tab_text.isSelected = false
                modifying_supervision_tab_text.paint.isFakeBoldText = false
                modifying_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                modifying_supervision_tab_line.visibility = View.INVISIBLE

                to_be_supervision_tab_text.isSelected = false
                to_be_supervision_tab_text.paint.isFakeBoldText = false
                to_be_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                to_be_supervision_tab_line.visibility = View.INVISIBLE

                complete_supervision_tab_text.isSelected = true
                complete_supervision_tab_text.paint.isFakeBoldText = true
                complete_supervision_tab_text.setTextColor(ContextCompat.getColor(this, R.color.color_39BC65))
                complete_supervision_tab_line.visibility = View.VISIBLE
            }
        }
    }
}
