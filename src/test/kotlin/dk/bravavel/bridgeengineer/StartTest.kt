package dk.bravavel.bridgeengineer

import android.graphics.Bitmap
import android.graphics.Canvas
import dk.bravavel.bridgeengineer.ui.frontpage.FrontPageActivity
import dk.bravavel.bridgeengineer.ui.levelchooser.LevelPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start: builds the launcher activity as Android would and saves what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun startShowsFrontPageWithVersionThenChooserOnTap() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        val front = content.getChildAt(0) as FrontPageActivity
        assertEquals("1.0", (front.getChildAt(0) as android.widget.TextView).text)
        save(content, "start.png")

        front.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(content.getChildAt(0) is LevelPickerActivity)
        save(content, "chooser.png")
    }

    private fun save(view: android.view.View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream(File("target", name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
