package com.renrovan

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The README's start command: brings MainActivity up under Robolectric at a phone's size and
 * prints what its screen holds. Its name is outside the test run's pattern, so it runs by name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("MainActivity started")
        print(activity.findViewById(android.R.id.content), 0)
    }

    private fun print(view: View, depth: Int) {
        val id = if (view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id)
        val word = (view as? TextView)?.text ?: view.contentDescription ?: ""
        val shown = if (view.isShown) "shown" else "hidden"
        println("  ".repeat(depth) + "${view.javaClass.simpleName} $id " +
                "[${view.left},${view.top} ${view.width}x${view.height}] $shown $word")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
