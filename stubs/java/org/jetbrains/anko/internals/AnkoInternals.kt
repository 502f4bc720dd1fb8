// Replacement for the Anko helpers (not served here).
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        // Any value that is not a String or Int is cast to Serializable, so a Parcelable or Bundle
        // that is not Serializable throws ClassCastException in this stub, whereas Anko stores it
        // by its own type.
        params.forEach { (key, value) ->
            when (value) {
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value as Serializable?)
            }
        }
        ctx.startActivity(intent)
    }
}
