/*
 * Darkens a colour by scaling red, green and blue by (1 - load) and keeping alpha; load above 1 is
 * capped, e.g. red 200 at load 0.25 gives 150.
 */
package dk.bravavel.bridgeengineer.utils

import android.graphics.Color

object ColorCalculator {
    fun getColor(color: Int, load: Double): Int  {
        val x : Double = if (load > 1.0) 1.0 else load

        val r = Color.red(color)*(1.0-x)/255.0*255
        val g = Color.green(color)*(1.0-x)/255.0*255
        val b = Color.blue(color)*(1.0-x)/255.0*255
        val a = Color.alpha(color)
        return Color.argb(a, r.toInt(), g.toInt(), b.toInt())
    }
}
