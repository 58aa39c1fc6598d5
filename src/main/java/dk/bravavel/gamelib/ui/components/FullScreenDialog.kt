/*
 * A black full-screen overlay that shows a message with optional OK and Cancel buttons. It is set
 * up through chained setters that return the dialog, then opened with show. show stores the
 * listener, makes the overlay visible and, if an auto-close time is set, posts a delayed close on
 * the main looper. Every close path hides the overlay and passes the listener 0 for OK-style
 * closes or 1 for cancel.
 */
package dk.bravavel.gamelib.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import dk.bravavel.gamelib.R
import dk.bravavel.gamelib.ui.RL

@SuppressLint("ViewConstructor")
class FullScreenDialog(context: Context) : RelativeLayout(context) {
    init {
        layoutParams = RL().grap().get()
        setBackgroundColor(Color.BLACK)
    }

    /**
     * These must stay in this order. createCancelButton reads okButton.id and textView.id, and
     * createCloseButton reads textView.id, so both must exist before the cancel button is built.
     */
    val textView = createTextView()
    val okButton = createCloseButton()
    val cancelButton = createCancelButton()

    init {
        addView(textView)
        addView(okButton)
        addView(cancelButton)
        z = 1000f
        visibility = View.INVISIBLE
        // Tapping the backdrop closes the dialog only while the buttons are hidden, and it reports
        // 0. While the buttons are shown, one of them must be pressed.
        setOnClickListener {
            if (okButton.visibility == View.INVISIBLE) {
                visibility = View.INVISIBLE
                closeListener?.invoke(0)
            }
        }
    }

    fun text(text: String): FullScreenDialog {
        this.textView.text = text
        return this
    }

    /**
     * Does nothing while hidden. Otherwise it hides the dialog and reports 1 if Cancel is showing,
     * else 0, which matches what the visible choice would report.
     */
    fun backPressed() {
        if (visibility == View.VISIBLE) {
            visibility = View.INVISIBLE
            if (cancelButton.visibility == View.VISIBLE) {
                closeListener?.invoke(1)
            } else {
                closeListener?.invoke(0)
            }
        }
    }

    /**
     * Both buttons are always toggled together, so a dialog shows either both buttons or neither.
     */
    fun showButtons(visible: Boolean): FullScreenDialog {
        if (visible) {
            okButton.visibility = View.VISIBLE
            cancelButton.visibility = View.VISIBLE
        } else {
            okButton.visibility = View.INVISIBLE
            cancelButton.visibility = View.INVISIBLE
        }
        return this
    }

    fun backGroundColor(backGroundColor: Int): FullScreenDialog {
        setBackgroundColor(backGroundColor)
        return this
    }

    fun textColor(textColor: Int): FullScreenDialog {
        this.textView.setTextColor(textColor)
        return this
    }

    /**
     * The delay in milliseconds before show closes the dialog on its own, with result 0. A value
     * of 0 or less turns this off; for example, 3000 closes it after three seconds.
     */
    private var autoClose = 0
    fun autoClose(time: Int): FullScreenDialog {
        autoClose = time
        return this
    }

    fun backButtonColor(backGroundColor: Int, textColor: Int): FullScreenDialog {
        okButton.setBackgroundColor(backGroundColor)
        cancelButton.setBackgroundColor(backGroundColor)
        okButton.setTextColor(textColor)
        cancelButton.setTextColor(textColor)
        return this
    }

    /**
     * Receives 0 for OK, a backdrop tap, auto close, or back with no Cancel showing. Receives 1
     * for Cancel, or back while Cancel is showing. Each call to show replaces it.
     */
    var closeListener: ((Int) -> Unit)? = null
    private val autoCloseHandler = Handler(Looper.getMainLooper())
    fun show(closeListener: (Int) -> Unit) {
        this.closeListener = closeListener
        this.visibility = View.VISIBLE
        // A close still pending from an earlier show is dropped.
        autoCloseHandler.removeCallbacksAndMessages(null)
        if (autoClose > 0) {
            autoCloseHandler.postDelayed({
                // autoClose is read again when the delay runs, so setting it to 0 before then
                // skips the close, as does closing by hand.
                if (autoClose > 0 && visibility == View.VISIBLE) {
                    visibility = View.INVISIBLE
                    closeListener.invoke(0)
                }
            }, autoClose.toLong())
        }
    }

    fun createCancelButton(): Button {
        val button = Button(context)
        button.text = context.getString(R.string.gamelib_generel_cancel)
        button.visibility = View.INVISIBLE
        button.layoutParams = RL().rightOf(okButton.id).below(textView.id).margin(20, 0, 0, 0).get()
        button.setOnClickListener {
            visibility = View.INVISIBLE
            closeListener?.invoke(1)
        }
        return button
    }

    fun createCloseButton(): Button {
        val button = Button(context)
        button.text = context.getString(R.string.gamelib_generel_ok)
        button.visibility = View.INVISIBLE
        // Generated ids let the text view and OK button serve as anchors for the relative rules of
        // their siblings.
        button.id = View.generateViewId()
        button.layoutParams = RL().ch().below(textView.id).get()
        button.setOnClickListener {
            visibility = View.INVISIBLE
            closeListener?.invoke(0)
        }
        return button
    }

    fun createTextView(): TextView {
        val textView = TextView(context)
        textView.id = View.generateViewId()
        textView.layoutParams = RL().ch().cv().get()
        textView.setPadding(20, 20, 20, 20)
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f)

        return textView
    }
}
