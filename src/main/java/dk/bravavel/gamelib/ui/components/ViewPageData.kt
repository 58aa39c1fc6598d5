/*
 * Holds the resource ids for one page of an image guide.
 */
package dk.bravavel.gamelib.ui.components

data class ViewPageData(val imageId: Int, val headline: Int, val guideText: Int)
