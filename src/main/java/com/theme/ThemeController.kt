package com.theme

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat
import com.renrovan.R

object ThemeController {

    /**
     * Puts the app theme in place with a transparent status bar that the content draws under;
     * call it before super.onCreate.
     */
    fun applyTransparent(activity: Activity) {
        activity.setTheme(R.style.AppTheme)
        activity.window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
