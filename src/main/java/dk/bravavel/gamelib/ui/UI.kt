package dk.bravavel.gamelib.ui

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.util.LruCache
import dk.bravavel.gamelib.FloatPoint

/**
 * Various ui helper methods.
 */
class UI {
    companion object {
        /**
         * Cache capacity is counted in kilobytes of bitmap: an eighth of max heap, e.g. 256 MB heap
         * allows 32 MB of drawables.
         */
        val bitmapCache: LruCache<String, BitmapDrawable> = object : LruCache<String, BitmapDrawable>((Runtime.getRuntime().maxMemory() / 8192).toInt()) {
            override fun sizeOf(key: String, value: BitmapDrawable) = value.bitmap.byteCount / 1024
        }

        /**
         * Both stay 0 until screenOrientation is set; all relative sizes depend on them.
         */
        var screenW :Int = 0
        var screenH :Int = 0

        /**
         * Call to get a scaled bitmap.
         * Caches the results, so only one scaled bitmap is created.
         * No Compression is applied.
         */
        fun getBitmap(id: Int, size: Point, res: Resources): BitmapDrawable {
            // Each requested size gets its own cache entry, so the same resource at two sizes is
            // decoded and kept twice.
            val cacheKey = "image-$id-${size.x}-${size.y}"
            var b = bitmapCache.get(cacheKey)
            if(b == null ) {
                // Decoding fails if id is not a bitmap resource; the unscaled decoded bitmap is
                // not cached.
                b = BitmapDrawable(res, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,id),size.x,size.y,true))
                bitmapCache.put(cacheKey, b)
            }
            // Returns b itself, as a bitmap larger than the whole cache is evicted at once.
            return b
        }

        /**
         * Get a preloaded bitmap. No scaling is done.
         * Cached the result, so only one bitmap is created.
         * No Compression is applied.
         */
        fun getBitmap(id: Int, res: Resources): BitmapDrawable {
            val cacheKey = "image-$id"
            var b = bitmapCache.get(cacheKey)
            if(b == null ) {
                b = BitmapDrawable(res, BitmapFactory.decodeResource(res,id))
                bitmapCache.put(cacheKey, b)
            }
            return b
        }

        /**
         * Set the orientation of the device.
         * Orientation use Configuration.ORIENTATION_LANDSCAPE or Configuration.ORIENTATION_PORTRAIT
         */
        var screenOrientation:Int = 0
            set(screenOrientation) {
                field = screenOrientation
                // System display metrics are used, so the values cover the full display; values
                // other than landscape or portrait leave the sizes unchanged.
                val dm = Resources.getSystem().displayMetrics
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Longer side becomes width in landscape and height in portrait, whatever way
                    // the device currently reports them.
                    UI.screenW = Math.max(dm.widthPixels, dm.heightPixels)
                    UI.screenH = Math.min(dm.widthPixels, dm.heightPixels)
                }
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    UI.screenW = Math.min(dm.widthPixels, dm.heightPixels)
                    UI.screenH = Math.max(dm.widthPixels, dm.heightPixels)
                }
            }

        /**
         * Get fontScale as the inverse of the display density.
         */
        fun fontScale(): Float {
            val scaledDensity = Resources.getSystem().displayMetrics.density
            // Example: density 2.0 gives 0.5, so pixel heights become dp-like font sizes.
            return 1 / scaledDensity
        }

        /**
         * Convert a dp value to pixels.
         */
        fun fontDIPtoP(dp: Float): Int {
            val scale = Resources.getSystem().displayMetrics.density
            // Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.
            return (dp * scale + 0.5).toInt()
        }

        /**
         * Get font size set to half of a given height in Float format
         */
        fun fontInDIPFromHeight(height:Float): Float {
            // height is a fraction of screenH, e.g. 0.1 on 1080 px gives 108 px, then 54 px times
            // fontScale.
            return fontInDIPFromHeight((screenH*height).toInt())
        }

        /**
         * Get font size set to half of a given height
         */
        fun fontInDIPFromHeight(height:Int): Float {
            return UI.fontScale() * height * 0.5f
        }

        /**
         * Get a point relative to screen size.
         */
        fun relPointToPoint(p: FloatPoint): Point {
            return Point((screenW * p.x).toInt(), (screenH * p.y).toInt())
        }

        /**
         * Darkens and color by multiplying the luminosity in HSV mode by the given factor.
         */
        fun darkenColor(@ColorInt color:Int, lightLeft:Float):Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // lightLeft 0.8 keeps 80% of the brightness; values above 1 can exceed the HSV range
            // of 1.
            hsv[2] = hsv[2]*lightLeft
            return Color.HSVToColor(hsv)
        }

        /**
         * Generates a rounded rectangle with gradient, darkening the color from top to bottom.
         * The given color will be used at the top, and darkened ligthLeft * at the bottom.
         */
        fun rounding(color:Int, radius: Float, lightLeft:Float) : GradientDrawable
        {
            val shape = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, darkenColor(color,lightLeft)))
            shape.cornerRadius = radius
            return shape
        }
    }

}
