// Stand-in for Google Play services' ImageManager: loads a local image uri into the view.
package com.google.android.gms.common.images

import android.content.Context
import android.net.Uri
import android.widget.ImageView

class ImageManager private constructor() {
    fun loadImage(view: ImageView, uri: Uri?) {
        if (uri != null) view.setImageURI(uri)
    }

    companion object {
        fun create(context: Context) = ImageManager()
    }
}
