package dk.bravavel.gamelib.ui

/**
 * Callbacks for supporting Portrait and Landscape orientation.
 * If only landscape is supported, define these methods empty.
 */
interface FlipOrientationSupport {
    /**
     * Set layout in landscape mode.
     */
    fun setLandscapeLayout()

    /**
     * Set layout in portrait mode.
     */
    fun setPortraitLayout()
}
