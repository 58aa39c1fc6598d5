/*
 * Keeps string settings in a map and persists the whole object with Java serialization to
 * conf.dat, in the directory given to initialize. Each setValue writes the object back to that
 * file. Each getInstance call rereads the file and returns a new object rather than a shared one,
 * so a value set on one instance reaches later instances only through the saved file.
 */
package dk.bravavel.gamelib.services.config

import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Only the map is written; dir and mInstance belong to the companion and are not part of the
 * serialized object.
 */
class Config private constructor() : Serializable {
    private val map: MutableMap<String, String> = mutableMapOf()

    private fun save() {
        val f = File(dir, "conf.dat")

        try {
            ObjectOutputStream(FileOutputStream(f)).use { os ->
                os.writeObject(this)
            }
        } catch (e: Exception) {
            // A failed write is only printed, so the in-memory map keeps the new value even though
            // the file does not.
            println(e.message)
        }
    }

    fun setValue(key: String, value: String) {
        Log.i("CONFIG", " SET: $key : $value")
        map[key] = value
        // Every set rewrites the entire serialized config, not just the changed key.
        save()
    }

    fun getValue(key: String, value: String): String {
        val v = map[key]
        Log.i("CONFIG", " GET: $key value: $v default: $value")
        // For example, getValue("sound", "on") returns "on" when "sound" was never set.
        return v ?: value

    }

    companion object {
        private var dir: File? = null
        private var mInstance: Config = Config()

        fun initialize(fileDir: File) {
            this.dir = fileDir
        }

        // Reloads the stored config; an unreadable file is deleted and replaced by an empty config.
        @Synchronized
        fun getInstance(): Config {
            val f = File(dir, "conf.dat")

            try {
                mInstance = ObjectInputStream(FileInputStream(f)).use { si -> si.readObject() as Config }
            } catch (e: Exception) {
                if (f.exists()) f.delete()
                mInstance = Config()
            }
            return mInstance
        }

    }
}
