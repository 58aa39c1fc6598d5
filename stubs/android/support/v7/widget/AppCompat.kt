// Stand-ins for the v7 support widgets: the framework widgets of the same names.
package android.support.v7.widget

import android.content.Context
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

/**
 * Only the one-argument constructor exists here.
 */
open class AppCompatButton(context: Context) : Button(context)

open class AppCompatImageButton(context: Context) : ImageButton(context)

open class AppCompatTextView(context: Context) : TextView(context)
