/*
 * Shows a five-page swipeable carousel of app screen images with a row of dot indicators below it.
 * setUp attaches ImageAdapter to the ViewPager, draws the dots for page 0, then redraws them on
 * every page selection. The page count is fixed at 5 both in getCount and in addBottomDots, and
 * the two must stay equal.
 */
package com.bralenia.adda.createJoinAdda

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseActivity

class SneakPeakActivity : BaseActivity() {

    companion object {
        /**
         * Starts the carousel with no extras; the pages are fixed resources.
         */
        fun start(context: Context) {
            val starter = Intent(context, SneakPeakActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun setUp(savedInstanceState: Bundle?) {

        val imageAdapter = ImageAdapter(this)

        findViewById<ViewPager>(R.id.viewPager)?.adapter = imageAdapter
        // onPageSelected does not fire for the first page shown, so the dots for page 0 are drawn
        // here once.
        addBottomDots(0)

        findViewById<ViewPager>(R.id.viewPager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                addBottomDots(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * ViewPager Adapter
     */
    class ImageAdapter(var mContext: Context) : PagerAdapter() {

        /**
         * getImage count
         */
        override fun getCount(): Int {
            // If this grows past the dot count, addBottomDots indexes past its array and throws on
            // the new pages.
            return 5
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the inflated layout itself as the page key, so an identity
            // check is enough.
            return view === obj
        }

        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            // The layout is inflated without attaching so it can be added to the container
            // explicitly below.
            val imageLayout = LayoutInflater.from(mContext).inflate(R.layout.item_sneak_peak_view_pager, view, false)
            val imageView = imageLayout.findViewById<ImageView>(R.id.image)
            // A position outside 0 to 4 matches no branch and keeps the layout's default image.
            when (position) {
                0 -> imageView.setImageResource(R.drawable.image_sneak_peak_home)
                1 -> imageView.setImageResource(R.drawable.image_sneak_peak_myunit)
                2 -> imageView.setImageResource(R.drawable.image_sneak_peak_conversation)
                3 -> imageView.setImageResource(R.drawable.image_sneak_peak_visitors)
                4 -> imageView.setImageResource(R.drawable.image_sneak_peak_helpdesk)
            }

            view.addView(imageLayout, 0)

            return imageLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The key is the page view, so removing it from the container releases the page.
            container.removeView(obj as View)
        }
    }

    /**
     * Add Dots at the bottom of View Pager
     */
    private fun addBottomDots(currentPage: Int) {
        val dotsCount = 5
        val dots = arrayOfNulls<TextView>(dotsCount)

        // Old dots are cleared so each call rebuilds exactly five. For example, selecting page 2
        // removes five dots, adds five light silver ones, then recolors index 2.
        findViewById<LinearLayout>(R.id.layoutDots)?.removeAllViews()
        for (index in 0 until dotsCount) {
            dots[index] = TextView(findViewById<LinearLayout>(R.id.layoutDots).context)
            // The HTML entity renders as a bullet glyph, sized and padded to act as a dot.
            dots[index]?.text = Html.fromHtml("&#8226;")
            dots[index]?.textSize = 35f
            dots[index]?.setPadding(6, 0, 6, 0)
            dots[index]?.setTextColor(resources.getColor(R.color.light_silver))
            findViewById<LinearLayout>(R.id.layoutDots)?.addView(dots[index])
        }

        // Marks the current page. It must run after the loop, which resets every dot to the
        // inactive color.
        dots[currentPage]?.setTextColor(resources.getColor(R.color.disabled_text))
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_sneak_peak
    }
}
