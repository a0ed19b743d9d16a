/*
 * Provider keys whose type strings are used in the strategy maps of AdManager.
 */
package org.cocos2dx.javascript.adkt

enum class AdProviderType(val type: String){

    GDT("gdt"),
    CSJ("csj")

}
