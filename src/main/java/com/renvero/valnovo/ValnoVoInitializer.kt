/*
 * When Android creates this content provider at app start, its onCreate registers a new
 * ValnoVoPlugin with SdkCore. The provider serves no data, so every query, insert, delete and
 * update answers nothing.
 */
package com.renvero.valnovo

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.payment.SdkCore
import app.valnovo.ValnoVoPlugin

/** Registers the MTP plugin at start, as the other plugins' providers do. */
class ValnoVoInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        SdkCore.registerPlugin(ValnoVoPlugin())
        // Returning true tells Android that the provider loaded.
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
