package org.cocos2dx.javascript.bean

/**
 * A linked name in the privacy text. spanIndex is where the name starts in the text, -1 until set.
 */
class PrivacyName {
    //协议名称，如《用户协议》
    var name : String? = null
    //协议链接
    var url : String? = null
    //名称在描述中的位置
    var spanIndex : Int = -1
}
