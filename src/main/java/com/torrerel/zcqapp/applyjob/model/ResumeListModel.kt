/*
 * Wraps a path URL. getNameValue works on its argument, not pathUrl, and returns the text after
 * the last slash.
 */
package com.torrerel.zcqapp.applyjob.model

class ResumeListModel(mPathUrl: String) {
    var pathUrl: String? = mPathUrl

    fun getNameValue(mPathUrl: String): String {
        return if (mPathUrl.isEmpty()) {
            ""
        } else {
            // For example, "a/b.pdf" gives "b.pdf". With no slash, lastIndexOf returns -1, so the
            // whole string comes back.
            mPathUrl.substring(mPathUrl.lastIndexOf('/') + 1)
        }
    }

}
