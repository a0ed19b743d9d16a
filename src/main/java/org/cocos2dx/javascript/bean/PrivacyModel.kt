/*
 * Mutable holder for permission-screen data: strings and a list of untyped entries, all nullable
 * except the request flag.
 */
package org.cocos2dx.javascript.bean

import java.util.LinkedList

class PrivacyModel {
    //请求系统权限状态，默认是-1
    var syspermission_request_set : String = "-1"

    //权限界面的标题
    var title : String? = null
    //权限描述
    var desc : String? = null
    //权限列表
    var contents : LinkedList<Any>? = null

    var hide : String? = null
    //权限开启提示语
    var permission_open : String? = null

}
