// Stand-in: Anko (org.jetbrains.anko) is served by no registry the build can reach. These are the
// few helpers the project's Kotlin screens call, written from those calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import java.io.Serializable

fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}

fun AdapterView<*>.onItemClick(handler: (parent: AdapterView<*>?, view: View?, position: Int, id: Long) -> Unit) {
    onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> handler(parent, view, position, id) }
}

/** Write-only: sets the view's background from a resource. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource can only be set")
    set(value) = setBackgroundResource(value)

/** Write-only: sets the text from a string resource. */
var TextView.textResource: Int
    get() = throw UnsupportedOperationException("textResource can only be set")
    set(value) = setText(value)

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(intentFor<T>(*params))
}

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) {
    startActivityForResult(intentFor<T>(*params), requestCode)
}

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        putValue(intent, key, value)
    }
    return intent
}

/** Puts one extra by the type of its value. */
fun putValue(intent: Intent, key: String, value: Any?) {
    // Anko throws AnkoException for a value of no supported type, where this stub throws
    // IllegalArgumentException; Anko also puts Char, Short and typed arrays through their own
    // putExtra overloads, which here fall to the Serializable branch instead.
    when (value) {
        null -> intent.putExtra(key, null as Serializable?)
        is Int -> intent.putExtra(key, value)
        is Long -> intent.putExtra(key, value)
        is Boolean -> intent.putExtra(key, value)
        is String -> intent.putExtra(key, value)
        is CharSequence -> intent.putExtra(key, value)
        is Float -> intent.putExtra(key, value)
        is Double -> intent.putExtra(key, value)
        is Bundle -> intent.putExtra(key, value)
        is Parcelable -> intent.putExtra(key, value)
        is Serializable -> intent.putExtra(key, value)
        else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
    }
}
