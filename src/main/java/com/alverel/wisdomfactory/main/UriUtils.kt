/*
 * Resolves a Uri to a File in one of two ways, depending on its scheme. For file URIs it decodes
 * the path and looks it up in the external images media store, keeping the DATA value of the
 * matching row. For content URIs it reads the DATA column of the first row the resolver returns.
 * Any other scheme, or a content URI that yields no path, gives null. Both branches query through
 * the context's ContentResolver and close the cursor before returning.
 */
package com.alverel.wisdomfactory.main

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import java.io.File

/**
 *
 * 描述：    Uri工具类
 */
object UriUtils {
    /**
     * 根据Uri获取对应的文件：
     * file协议时在媒体库中查询该路径，
     * content协议时读取_data列中的路径
     */
    @JvmStatic
    fun getFileFromUri(uri: Uri, context: Context): File? {
        // Set by whichever scheme branch runs; if it is still null at the end, no File is
        // returned.
        var path: String? = null
        if ("file" == uri.scheme) {
            // 文件路径已知
            path = uri.encodedPath
            if (path != null) {
                // Uri.decode turns percent escapes back into characters, so "%20" becomes a space,
                // and the selection then compares the literal file path.
                path = Uri.decode(path)
                val cr: ContentResolver? = context.contentResolver
                // Builds the selection "(_data=?)". The path is passed as a bound argument rather
                // than spliced into the SQL, so quotes in file names need no escaping.
                val buff = StringBuffer()
                buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=")
                    .append("?")
                    .append(")")
                val cur: Cursor? = cr?.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA),
                    buff.toString(),
                    arrayOf(path),
                    null
                )
                var index = 0
                cur?.moveToFirst()
                // Each row overwrites index and path, so after the loop they hold the last
                // matching row's values. With no match the body never runs, index stays 0 and path
                // keeps the decoded URI path.
                while (!cur!!.isAfterLast) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                    // set image filePath
                    path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                    cur.moveToNext()
                }
                cur.close()
                if (index != 0) {
                    val u = Uri.parse("content://media/external/images/media/$index")
                    println("temp uri is :$u")
                }
            }
            if (path != null) {
                return File(path)
            }
        } else if ("content" == uri.scheme) {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cr: ContentResolver? = context.contentResolver
            val cursor: Cursor? = cr?.query(uri, proj, null, null, null)
            // Only the first row's DATA value is used; with no rows, no DATA column or no value,
            // path stays null and so does the result.
            if (cursor!!.moveToFirst()) {
                val columnIndex: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (columnIndex >= 0) path = cursor.getString(columnIndex)
            }
            cursor.close()
            return if (path != null) File(path) else null
        }
        return null
    }
}
