// Stand-in for Anko's AnkoInternals (org.jetbrains.anko.internals): starts an activity with extras.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            // Values of other types are dropped silently here, while Anko throws for them.
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                // a list of Parcelables goes as one, so getParcelableArrayListExtra reads it back
                is ArrayList<*> -> @Suppress("UNCHECKED_CAST")
                intent.putParcelableArrayListExtra(key, value as ArrayList<out Parcelable>)
                is Parcelable -> intent.putExtra(key, value)
            }
        }
        ctx.startActivity(intent)
    }
}
