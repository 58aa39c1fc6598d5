/*
 * Displays a swipeable guide made of three parts: a pager of pages built from a list of
 * ViewPageData, a dot indicator bound to that pager, and a close button layered over both. The
 * inner adapter builds each page on demand as a headline, a square image and a paragraph placed
 * below the image, and removes it again when the pager discards it. The close button only hides
 * the whole view by making it invisible, so it stays in the hierarchy and can be shown again.
 */
package dk.bravavel.gamelib.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import dk.bravavel.gamelib.ui.RL
import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
class SwipeGuideView(context: Context, vpd: List<ViewPageData>) : RelativeLayout(context) {
    val viewPager = ViewPager(context)
    val closeButton: ImageButton
    /**
     * Read each time a page is built, so changing it affects only pages created afterwards, not
     * ones already in the pager.
     */
    var textColor = Color.WHITE
    init {
        viewPager.adapter = SwipeGuideAdaptor(context, vpd)
        val indicator = WormDotsIndicator(context)
        indicator.setDotIndicatorColor(Color.WHITE)
        indicator.layoutParams = RL().apb().ch().margin(0, 0, 0, 30).get()
        indicator.setViewPager(viewPager)
        addView(viewPager)
        addView(indicator)
        // Added after the pager and indicator so it is drawn above them.
        closeButton = createCloseButton()
        addView(closeButton)
    }

    fun createCloseButton(): ImageButton {
        val ib = ImageButton(context)
        ib.setImageResource(dk.bravavel.gamelib.R.drawable.gamelib_icon_close_red)
        ib.setBackgroundColor(Color.TRANSPARENT)
        ib.layoutParams = RL().apr().get()
        ib.setOnClickListener {
            visibility = View.INVISIBLE
        }
        return ib
    }

    /**
     * Inner so its pages can read the outer textColor. The vpd index equals the pager position, so
     * getCount and every create method share the same list.
     */
    inner class SwipeGuideAdaptor(private val mContext: Context, val vpd: List<ViewPageData>) : PagerAdapter() {

        /**
         * Returns the page view itself as the key object, which is why isViewFromObject compares
         * by identity and destroyItem can cast it back to View.
         */
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val rl = RelativeLayout(mContext).apply { layoutParams = RL().grap().get() }
            val headLine = createHeadline(position)
            val image = createImageView(position)
            // Needs the image id generated in createImageView so the paragraph can be placed below
            // the image; the headline gets no id because nothing refers to it.
            val paragraph = createParagraph(position, image.id)
            rl.addView(headLine)
            rl.addView(image)
            rl.addView(paragraph)
            collection.addView(rl)
            return rl
        }

        fun createParagraph(position: Int, below: Int): TextView {
            val tv = TextView(mContext)
            // guideText is a string resource id, looked up when the page is built.
            tv.text = mContext.resources.getString(vpd[position].guideText)
            tv.setPadding(20,20,20,20)
            tv.setTextColor(textColor)
            tv.layoutParams = RL().ch().below(below).get()
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            return tv
        }

        fun createImageView(position: Int): ImageView {
            val iv = ImageView(mContext)
            // The square side is 40 percent of UI.screenH; a value of 2000 gives an 800 by 800
            // bitmap and view.
            val size = (UI.screenH * 0.4f).toInt()
            iv.setImageBitmap(UI.getBitmap(vpd[position].imageId, Point(size, size), mContext.resources).bitmap)
            iv.id = View.generateViewId()
            iv.layoutParams = RL().cip().width(size).height(size).get()
            return iv
        }

        fun createHeadline(position: Int): TextView {
            val tv = TextView(mContext)
            tv.text = mContext.resources.getString(vpd[position].headline)
            tv.setTextColor(textColor)
            tv.layoutParams = RL().ch().get()
            tv.setPadding(20,20,20,20)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f)
            return tv
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }

        override fun getCount(): Int {
            return vpd.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mContext.resources.getString(vpd[position].headline)
        }
    }

}
