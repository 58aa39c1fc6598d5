// Stand-in for the v7 support AlertDialog: its Builder hands on to the framework's.
package android.support.v7.app

import android.content.Context
import android.content.DialogInterface

class AlertDialog {
    class Builder(context: Context) {
        private val builder = android.app.AlertDialog.Builder(context)

        fun setMessage(message: CharSequence): Builder {
            builder.setMessage(message)
            return this
        }

        fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener): Builder {
            builder.setPositiveButton(text, listener)
            return this
        }

        /**
         * This hands back the framework dialog, not the support AlertDialog.
         */
        fun create(): android.app.AlertDialog = builder.create()
    }
}
