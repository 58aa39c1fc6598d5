/*
 * Shows the level chooser as a swipeable pager of three pages, green, yellow and red. Each page is
 * a LevelPickerPage that covers six consecutive levels. The adapter builds a page when the pager
 * asks for a position and records it in pageList. When the pager destroys that page, the adapter
 * removes it from pageList again. Because of this, update only refreshes pages that are currently
 * attached.
 */
package dk.bravavel.bridgeengineer.ui.levelchooser

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.RequestViewListener
import dk.bravavel.bridgeengineer.model.TheModel
import dk.bravavel.gamelib.services.game.GamesServices
import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
class LevelPickerActivity(
        context: Context,
        val model: TheModel,
        private val gameServices: GamesServices,
        private val requestViewListener: RequestViewListener
) :ViewPager(context) {

    /**
     * Page n starts at level n * 6, so position 2 starts at level 12. Three pages of six cover
     * levels 0 to 17.
     */
    private var levelsPrPage: Int = 6
    var pageList: MutableList<LevelPickerPage> = mutableListOf()

    init {
        background = UI.getBitmap(R.drawable.splash_muted, Point(1664,1024), resources)
        adapter = SwipeGuideAdaptor()
    }

    fun update() {
        for (page in pageList) {
            page.update()
        }
    }



    private fun createPage(pageNr : Int, color: String): LevelPickerPage {
        return LevelPickerPage(context, pageNr * levelsPrPage, levelsPrPage, color, model, gameServices, requestViewListener)
    }


    inner class SwipeGuideAdaptor : PagerAdapter() {

        override fun getCount(): Int {
            // The page count is fixed. Positions 0 to 2 are the only ones that get a page.
            return 3
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The colour picks the page's theme and its high-score strip image. Any position past
            // 1 is red.
            val color = when (position) {
                0 -> "green"
                1 -> "yellow"
                else -> "red"
            }

            val newPage = createPage(position, color)
            // Every created page is kept here so update can refresh it, until destroyItem removes it
            // from the pager.
            pageList.add(newPage)
            container.addView(newPage)
            return newPage

        }


        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
            // Removing the page here stops update from refreshing pages the pager has already
            // detached.
            pageList.remove(`object`)
        }
    }
}
