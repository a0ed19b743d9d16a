package org.cocos2dx.javascript

import org.cocos2dx.lib.Cocos2dxActivity

/**
 * The game screen that WelcomeActivity opens once the splash ad is done.
 */
class AppActivity : Cocos2dxActivity()
