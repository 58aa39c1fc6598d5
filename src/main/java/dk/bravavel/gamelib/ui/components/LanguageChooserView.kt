/*
 * A flag button that shows the stored language. The language is read from Config under LANGUAGE,
 * with the device locale's language as the default. A click opens an untitled dialog with one flag
 * button per supplied language. Choosing a flag stores its id, swaps this button's flag, dismisses
 * the dialog and calls every listener with the id.
 */
package dk.bravavel.gamelib.ui.components

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Window
import android.widget.LinearLayout
import dk.bravavel.gamelib.R
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.ui.LL

/**
 * languageList must not be empty, because its first entry supplies the initial icon and first()
 * throws on an empty array.
 */
@SuppressLint("ViewConstructor")
class LanguageChooserView(
    context: Context,
    textColor: Int,
    val size: Float,
    vararg val languageList: Language
) : IconButton(
    context,
    context.getString(R.string.gamelib_languagechooser_language),
    languageList.first().resourceId,
    textColor
) {

    /**
     * Listeners added after construction hear only choices made in the dialog, not the language
     * picked at start.
     */
    val listeners: MutableList<(String) -> Unit> = mutableListOf()

    init {
        val actualLanguage = Config.getInstance().getValue(LANGUAGE, locLang())

        // The matching language is looked up, with English as the fallback, and its flag is the
        // icon. The listener list is still empty at this point, so nothing is told.
        languageList.toList().filter { it.id == actualLanguage }.toMutableList().apply {
            if (this.isEmpty()) {
                add(Language.ENGLISH)
            }
            imageId = first().resourceId
            listeners.forEach { it.invoke(first().id) }
        }

        setOnClickListener {
            val dialog = Dialog(context)
            val listLayout = LinearLayout(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            listLayout.setBackgroundColor(Color.BLACK)
            dialog.setContentView(listLayout)
            languageList.forEach {
                val button = LanguageSelectIconButton(context, it)
                println("LANGUAGE${button.language.id}-------${button.language.resourceId}")
                // Each flag is 1.5 times as wide as it is tall; for example, size 100 gives 150 by
                // 100.
                button.layoutParams = LL().width(size * 1.5f).height(size).get()
                listLayout.addView(button)
                button.setOnClickListener {
                    Config.getInstance().setValue(LANGUAGE, button.language.id)
                    imageId = button.language.resourceId
                    dialog.dismiss()
                    listeners.forEach { it.invoke(button.language.id) }
                }
            }
            dialog.show()

        }
    }

    /**
     * A language code such as "da" or "en", compared against Language.id.
     */
    private fun locLang() = resources.configuration.locale.language

    enum class Language(val id: String, val resourceId: Int) {
        DANISH("da", R.drawable.gamelib_flag_da),
        ENGLISH("en", R.drawable.gamelib_flag_en),
        SPANISH("es", R.drawable.gamelib_flag_es);
    }

    /**
     * Carries its Language so the click handler can read the id and flag. It has an empty label,
     * and -1 is the colour int for opaque white.
     */
    class LanguageSelectIconButton(context: Context, val language: Language) :
        IconButton(
            context,
            "",
            language.resourceId,
            -1
        )
}

/**
 * The Config key under which the chosen language id is stored and read.
 */
const val LANGUAGE = "language"
