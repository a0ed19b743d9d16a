// Stand-in for the permission library, which no registry serves: the permission names used here.
package com.hjq.permissions

import android.Manifest

object Permission {
    const val READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE
}
