/*
 * Gets a file name's extension, for example "gz" from "a.tar.gz".
 */
package com.bralenia.adda.utils

object FileUtils {


    fun getExtForFileName(fileName: String): String {
        return fileName.substringAfterLast('.', "")
    }


}
