/*
 * Sends one image file to another app as a sticker-pack import request. export turns the file into
 * a content URI through this app's FileProvider authority (package name plus ".provider"), pairs
 * it with a single emoji string, and passes both lists to doImport. doImport builds and starts the
 * intent.
 */
package com.renrovan.editor

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File
import java.util.ArrayList

object ShareSticker {

    private const val CREATE_STICKER_PACK_ACTION = "org.telegram.messenger.CREATE_STICKER_PACK"
    private const val CREATE_STICKER_PACK_EMOJIS_EXTRA = "STICKER_EMOJIS"
    private const val CREATE_STICKER_PACK_IMPORTER_EXTRA = "IMPORTER"


    fun export(context: Context, file: File) {
        val uri: Uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val uriList: ArrayList<Uri> = ArrayList()
        uriList.add(uri)
        val emojiList: ArrayList<String> = ArrayList()
        emojiList.add("\u263a\ufe0f")
        doImport(context, uriList, emojiList)
    }

    /**
     * Expects a non-empty urisList, because the first URI seeds the clip data and the rest are
     * appended to it. export always passes exactly one URI and one emoji.
     */
    private fun doImport(
        context: Context,
        urisList: ArrayList<Uri>,
        emojiList: ArrayList<String>
    ) {
        val intent = Intent(CREATE_STICKER_PACK_ACTION)
        // Read access to every URI goes with the intent to the app that takes it: the grant flag
        // covers each URI in the intent's clip data.
        intent.clipData = ClipData.newRawUri(null, urisList[0])
        for (uri in urisList.drop(1)) {
            intent.clipData!!.addItem(ClipData.Item(uri))
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The same URI list also travels as EXTRA_STREAM, and the importer extra names this app's
        // package to the receiver.
        intent.putExtra(Intent.EXTRA_STREAM, urisList)
        intent.putExtra(CREATE_STICKER_PACK_IMPORTER_EXTRA, context.packageName)
        intent.putExtra(CREATE_STICKER_PACK_EMOJIS_EXTRA, emojiList)
        intent.type = "image/*"
        // If no activity handles the action, startActivity throws; the exception is only printed,
        // so the export ends without any signal to the caller.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
