package com.alvoto.ctp.info

import android.util.Log

/** Log output of the client-info collection (LocationUtil). */
object LogHelper {
    val logger = Logger()

    class Logger {
        fun log(tag: String, msg: String) {
            Log.i(tag, msg)
        }
    }
}
