// Stand-in for the support annotations' ColorInt marker.
package android.support.annotation

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
annotation class ColorInt
