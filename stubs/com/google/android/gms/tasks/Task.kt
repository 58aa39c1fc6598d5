// Stand-in for Google Play services' Task: a task that has already completed, with a result or
// a failure, when it is handed out.
package com.google.android.gms.tasks

class Task<T> private constructor(val result: T?, private val failure: Exception?) {

    /**
     * Runs the listener at once, not later on the main thread.
     */
    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        @Suppress("UNCHECKED_CAST")
        if (failure == null) listener(result as T)
        return this
    }

    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> {
        failure?.let(listener)
        return this
    }

    /** Throws the failure when it is of the given type, as the real task does. */
    fun <X : Throwable> getResult(type: Class<X>): T? {
        failure?.let { throw if (type.isInstance(it)) type.cast(it) else RuntimeException(it) }
        return result
    }

    companion object {
        fun <T> done(result: T): Task<T> = Task(result, null)
        fun <T> failed(failure: Exception): Task<T> = Task(null, failure)
    }
}
