// Stand-in for the permission library, which no registry serves: the result of a request.
package com.hjq.permissions

interface OnPermissionCallback {
    /** [all] is true when every requested permission was granted. */
    fun onGranted(permissions: MutableList<String>, all: Boolean)

    /** [never] is true when the system will not ask again for one of [permissions]. */
    fun onDenied(permissions: MutableList<String>, never: Boolean)
}
