package com.dalvotix.editors.utils

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Property delegate that holds its value through a WeakReference.
 */
class WeakDelegate<T>(value: T?) {
    private var reference = WeakReference(value)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = WeakReference(value)
    }
}

fun <T> weak(value: T? = null) = WeakDelegate(value)
