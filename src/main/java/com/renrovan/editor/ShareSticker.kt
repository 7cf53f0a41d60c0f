package com.renrovan.editor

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
        // The authority must match a FileProvider declared as packageName + ".provider", otherwise
        // getUriForFile throws IllegalArgumentException.
        val uri: Uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val uriList: ArrayList<Uri> = ArrayList()
        uriList.add(uri)
        val emojiList: ArrayList<String> = ArrayList()
        // Both lists hold one entry here: one emoji for the one exported file.
        emojiList.add("\u263a\ufe0f")
        doImport(context, uriList, emojiList)
    }

    private fun doImport(
        context: Context,
        urisList: ArrayList<Uri>,
        emojiList: ArrayList<String>
    ) {
        // Read access is granted for every URI before the intent is started.
        for (uri in urisList) {
            context.grantUriPermission(
                CREATE_STICKER_PACK_ACTION,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        val intent = Intent(CREATE_STICKER_PACK_ACTION)
        intent.putExtra(Intent.EXTRA_STREAM, urisList)
        intent.putExtra(CREATE_STICKER_PACK_IMPORTER_EXTRA, context.packageName)
        intent.putExtra(CREATE_STICKER_PACK_EMOJIS_EXTRA, emojiList)
        intent.type = "image/*"
        // With no activity for this action, startActivity throws; the exception is only logged, so
        // the export ends silently.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
