/*
 * Launch screen that gets privacy consent, shows a splash ad and then opens AppActivity. onCreate
 * hides the system bars, sets the layout and calls initPrivacy. initPrivacy goes to showAd when
 * consent was stored before or when the parsed model hides the dialog, and otherwise shows the
 * dialog. Agreeing stores consent and asks for the phone-state permission, and either result leads
 * to showAd; exiting ends the process. showAd waits 1500 ms, then hands the container to
 * AdManager, whose load and error callbacks both end in goMain.
 */
package org.cocos2dx.javascript

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import java.util.Timer
import java.util.TimerTask

import kotlin.system.exitProcess

import org.cocos2d.demo.R
import org.cocos2dx.javascript.adkt.AdManager
import org.cocos2dx.javascript.bean.PrivacyModel
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.ScreenUtil
import org.cocos2dx.javascript.util.SharedPreferencesUtils
import org.cocos2dx.javascript.widget.PrivacyDialog
import org.cocos2dx.javascript.widget.PrivacyView

class WelcomeActivity : Activity() {

    companion object{
        val TAG=WelcomeActivity::class.simpleName
    }

    /**
     * Built on first access, once the Activity exists; its isShowPrivacy flag is what lets
     * initPrivacy skip the dialog on later launches.
     */
    private  val preferences:SharedPreferencesUtils by lazy { SharedPreferencesUtils(this@WelcomeActivity) }
    var adManager = AdManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtil.hideBottomUIMenu(this@WelcomeActivity)
        setContentView(R.layout.activity_welcome)
        initPrivacy(this@WelcomeActivity)
    }

    fun initPrivacy(context: Context){
       if (!preferences.isShowPrivacy){
           val privacyModel = PrivacyView.parseJsonData(context)
           // The dialog is skipped only when the model exists and its hide value is "1"; the ad
           // then follows at once.
           if (privacyModel ==null|| "1"!=privacyModel.hide)
           showPrivacyDialog(context,privacyModel)
           else showAd()
       }else{
        showAd()
       }
    }

    private fun showPrivacyDialog(context: Context, privacyModel: PrivacyModel?) {
        val privacyDialog = PrivacyDialog(context, privacyModel)
        privacyDialog.setCanceledOnTouchOutside(true)
        privacyDialog.setCancelable(false)
        privacyDialog.show()
        // Exit does not touch isShowPrivacy, so the dialog appears again on the next launch.
        privacyDialog.setExit("退出", object : View.OnClickListener {
            override fun onClick(view: View?) {
                privacyDialog.dismiss()
                exitProcess(0)
            }
        })
        privacyDialog.setAgree("同意",object : View.OnClickListener {
            override fun onClick(view: View?) {
                privacyDialog.dismiss()
                // Stored before the permission request, so consent holds even if the permission is
                // then denied.
                preferences.isShowPrivacy=true
                requestPermissions(this@WelcomeActivity)
            }
        })

    }

    fun showAd(){
        // show the splash ad after a short delay
        val timer = Timer()
        // Runs once after 1500 ms on the Timer's own thread, not the main thread; cancelling the
        // timer inside the task lets that thread end.
        timer.schedule(object : TimerTask(){
            override fun run() {
                timer.cancel()
                // The ad is placed in the container view from activity_welcome.
                adManager.showAdSplash(this@WelcomeActivity,findViewById<LinearLayout>(R.id.container),object :AdManager.OnSplashListener{
                    override fun loaded(result: Int) {
                        // Both callbacks lead to goMain, so the app moves on whether the ad loads
                        // or fails; goMain acts on the first of them only.
                        goMain()
                    }

                    override fun error(message: String?) {
                        // On error the user sees a short loading toast before the app moves on.
                        Toast.makeText(this@WelcomeActivity, "玩命加载中", Toast.LENGTH_SHORT).show()
                        goMain()
                    }

                })
            }

        },1500)

    }

    fun goMain(){
        if (isFinishing) return
        // finish removes this screen, so returning from AppActivity does not land back on it.
        startActivity(Intent(this, AppActivity::class.java))
        finish()
    }


    private fun requestPermissions(context: Context) {
        XXPermissions.setDebugMode(false)
        XXPermissions.with(context)
            .permission(Permission.READ_PHONE_STATE)
            .request(object : OnPermissionCallback {

                // The ad starts even if only some of the requested permissions were granted;
                // device details are logged only on this path.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    showAd()
                    displayDeviceInfo()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    showAd()
                    // never is true when the denial is permanent; the settings screen is then
                    // opened while the ad timer is already running.
                    if (never) {
                        XXPermissions.startPermissionActivity(this@WelcomeActivity,permissions)
                        return
                    }
                }
            })
    }

    /**
     * Writes device and process details to the debug log under TAG; reached only from onGranted.
     */
    private fun displayDeviceInfo(){
        Log.d(TAG,"设备的唯一标识: "+DeviceUtil.getDeviceId(this@WelcomeActivity))
        Log.d(TAG,"手机品牌: "+DeviceUtil.getPhoneBrand())
        Log.d(TAG,"手机型号: "+DeviceUtil.getPhoneModel())
        Log.d(TAG,"手机Android API等级: "+DeviceUtil.getBuildLevel())
        Log.d(TAG,"手机Android 版本: "+DeviceUtil.getBuildVersion())
        Log.d(TAG,"当前App进程的id: "+DeviceUtil.getAppProcessId())
        Log.d(TAG,"当前App进程的Name: "+DeviceUtil.getAppProcessName(this@WelcomeActivity,DeviceUtil.getAppProcessId()))
        Log.d(TAG,"是否平板: "+DeviceUtil.isPad(this@WelcomeActivity))
    }
}
