// Stand-in for XXPermissions' PermissionFragment (not served): a plain platform fragment.
package com.hjq.permissions

open class PermissionFragment : android.app.Fragment()
