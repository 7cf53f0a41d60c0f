/*
 * Sends error and info messages to Android's log under one fixed tag, taking either a lambda or
 * any value.
 */
package com.renrovan.logger

import android.util.Log

object MyLog {

    private const val TAG = "Parsing"

    fun e(callback: () -> String) {
        Log.e(TAG, callback())
    }

    /**
     * A null message is logged as the text "null".
     */
    fun e(message: Any?) {
        Log.e(TAG, message.toString())
    }


    fun i(callback: () -> String) {
        Log.i(TAG, callback())
    }

    fun i(message: Any?) {
        Log.i(TAG, message.toString())
    }
}
