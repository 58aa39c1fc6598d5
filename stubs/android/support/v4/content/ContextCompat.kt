// Stand-in for the support library's ContextCompat (support-v4 r7 has none).
package android.support.v4.content

import android.content.Context

object ContextCompat {
    fun getColor(context: Context, id: Int): Int = context.getColor(id)
}
