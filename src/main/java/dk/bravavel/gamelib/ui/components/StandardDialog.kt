/*
 * Shows a message dialog that can't be closed until a lock delay passes, then reports how it
 * closed through a single Int callback. The chained setters (lockTime, autoClose, showButtons,
 * dark, size) only store flags, so they must run before show. show builds the views, sizes the
 * window from size and starts the delay. When the delay ends, the dialog closes itself, reveals
 * its OK and Cancel buttons, or adds a tap-to-close hint. While the buttons are shown, tap and
 * back are ignored and only the buttons close it.
 */
package dk.bravavel.gamelib.ui.components

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import dk.bravavel.gamelib.R
import dk.bravavel.gamelib.ui.RL
import dk.bravavel.gamelib.ui.UI

class StandardDialog(context: Context, val text:String): Dialog(context) {
    private var textView: TextView? = null
    var layout: RelativeLayout? = null
    private var listener: ((Int)->Unit)? = null
    private var okButton: Button? = null
    private var cancelButton: Button? = null
    var time: Int = 0
    private var autoClose: Boolean = false
    private var showButtons: Boolean = false
    /**
     * Starts true and is cleared only by the delayed task in setupListeners; while it is true,
     * taps on the layout and the back key do nothing.
     */
    private var locked = true
    var size = Size.FIFTY
    var dark = false

    /**
     * Delay in milliseconds before the dialog unlocks. It is read when show starts the timer, so
     * calls made after show have no effect. With 0 the task is still posted, so the dialog unlocks
     * on a later pass of the main loop.
     */
    fun lockTime(time: Int): StandardDialog {
        this.time = time
        return this
    }

    /**
     * Takes precedence over showButtons: when both are set, the delayed task closes the dialog
     * with result 0 and the buttons never appear.
     */
    fun autoClose(): StandardDialog {
        autoClose = true
        return this
    }

    fun showButtons(): StandardDialog {
        showButtons = true
        return this
    }

    fun dark(): StandardDialog{
        dark = true
        return this
    }

    private fun createTextView(): TextView {
        val tv = TextView(context)
        tv.id = View.generateViewId()
        tv.layoutParams = RL().cip().get()
        tv.setTextColor(getTextColor())
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        tv.text = text
        tv.setPadding(20, 20, 20, 20)
        tv.gravity = Gravity.CENTER_HORIZONTAL
        return tv
    }


    private fun createCloseTextView(): TextView {
        val tv = TextView(context)
        tv.setTextColor(getTextColor())
        tv.text = context.resources.getString(R.string.gamelib_tap_to_close)
        return tv
    }

    private fun createLayout(): RelativeLayout {
        val rl = RelativeLayout(context)
        rl.layoutParams = RL().get()
        rl.addView(createTextView())
        return rl
    }

    private fun createCancelButton(): Button {
        val bt = Button(context)
        bt.text = context.getString(R.string.gamelib_generel_cancel)
        // Both buttons start hidden and are made visible only by the delayed task when showButtons
        // is set.
        bt.visibility = View.INVISIBLE
        bt.layoutParams = RL().apb().apr().margin(20, 0, 20, 20).get()
        bt.id = View.generateViewId()
        bt.setBackgroundColor(getButtonBackGround())
        bt.setTextColor(getButtonText())
        bt.setOnClickListener {
            listener?.invoke(1)
            this@StandardDialog.dismiss()
        }
        return bt
    }

    private fun createOkButton(): Button {
        val bt = Button(context)
        bt.text = context.getString(R.string.gamelib_generel_ok)
        bt.visibility = View.INVISIBLE
        bt.id = View.generateViewId()
        bt.setBackgroundColor(getButtonBackGround())
        bt.setTextColor(getButtonText())
        // Depends on cancelButton already existing, which is why show creates Cancel before OK;
        // reversing that order would throw on the !! access.
        bt.layoutParams = RL().leftOf(cancelButton!!.id).alignB(cancelButton!!.id).get()
        bt.setOnClickListener {
            // OK reports 0, as closing by tap or back does; Cancel reports 1.
            listener?.invoke(0)
            this@StandardDialog.dismiss()
        }
        return bt
    }

    fun show(listener: (Int)->Unit) {
        // Taps outside the window don't dismiss the dialog, so the lock can't be bypassed that
        // way.
        setCanceledOnTouchOutside(false)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.listener = listener
        layout = createLayout()
        textView = createTextView()
        layout?.addView(textView)
        this.cancelButton = createCancelButton()
        this.okButton = createOkButton()
        layout?.addView(cancelButton)
        layout?.addView(okButton)
        setupListeners()
        // For example, with UI.screenW of 1000, FIFTY gives a 500 by 350 window and SEVENTYFIVE
        // gives 750 by 525; NINETY fills the parent in both directions.
        val width = when(size) {
            Size.FIFTY -> (UI.screenW * 0.5f).toInt()
            Size.SEVENTYFIVE ->  (UI.screenW * 0.75f).toInt()
            Size.NINETY -> ViewGroup.LayoutParams.MATCH_PARENT
        }
        val height = when(size) {
            Size.FIFTY -> (width * 0.7f).toInt()
            Size.SEVENTYFIVE ->  (width * 0.7f).toInt()
            Size.NINETY -> ViewGroup.LayoutParams.MATCH_PARENT
        }
        layout?.layoutParams = RL().width(width).height(height).get()
        setContentView(layout!!)
        // Keeps the RGB of the themed background colour but sets alpha to 150 of 255, so the
        // window background is partly transparent.
        window?.setBackgroundDrawable(ColorDrawable(
                Color.argb(150, Color.red(getBackGroundColor()), Color.green(getBackGroundColor()),Color.blue(getBackGroundColor()))
        ))
        window?.setLayout(width, height)
        super.show()
    }

    private fun setupListeners() {
        layout!!.setOnClickListener {
            // When buttons are shown, only they can close the dialog, so a layout tap is ignored
            // even after unlocking.
            if(!locked && !showButtons) {
                listener?.invoke(0)
                this.dismiss()
            }
        }
        // After the lock time the dialog can be closed, closes itself or reveals its buttons
        Handler(Looper.getMainLooper()).postDelayed({
            locked = false
            if(autoClose) {
                listener?.invoke(0)
                this.dismiss()
            } else if(showButtons) {
                okButton!!.visibility = View.VISIBLE
                cancelButton!!.visibility = View.VISIBLE
            } else {
                // Adds the hint that a tap now closes the dialog; without buttons or autoClose,
                // this is the only visible sign that the lock has ended.
                layout?.addView(createCloseTextView())
            }
        }, time.toLong())
    }



    override fun onBackPressed() {
        // Uses the same gate as the layout tap: while locked, or when buttons are shown, back is
        // swallowed and the dialog stays open.
        if(!locked && !showButtons) {
            listener!!.invoke(0)
            super.onBackPressed()
        }
    }

    fun size(size: Size): StandardDialog {
        this.size = size
        return this
    }

    enum class Size{NINETY, SEVENTYFIVE, FIFTY}

    /**
     * Each colour getter picks the dark or light resource from the dark flag at call time, so
     * dark() must be called before show for the views to use it.
     */
    private fun getBackGroundColor(): Int {
        println("DARK $dark")
        return if(dark)
            ContextCompat.getColor(context, R.color.dialog_background_dark)
        else
            ContextCompat.getColor(context, R.color.dialog_background)
    }

    private fun getTextColor(): Int {
        return if(dark)
            ContextCompat.getColor(context, R.color.dialog_text_dark)
        else
            ContextCompat.getColor(context, R.color.dialog_text)
    }

    private fun getButtonBackGround(): Int {
        return if(dark)
            ContextCompat.getColor(context, R.color.dialog_button_background_dark)
        else
            ContextCompat.getColor(context, R.color.dialog_button_background)
    }

    private fun getButtonText(): Int {
        return if(dark)
            ContextCompat.getColor(context, R.color.dialog_button_text_dark)
        else
            ContextCompat.getColor(context, R.color.dialog_button_text)
    }
}
