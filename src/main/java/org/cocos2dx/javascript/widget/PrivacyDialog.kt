/*
 * Builds a privacy-consent dialog entirely in code, with no layout resources. The constructor
 * builds the view tree: a white panel with rounded corners holding a title, a scrolling body text
 * with tappable link spans, and a two-button row. `onCreate` then sizes the window to the display
 * and records the context in the shared companion `ctx`. Callers attach button actions through
 * `setExit` and `setAgree`. A tap on a link span goes through that shared context to open the URL
 * with an `ACTION_VIEW` intent.
 */
package org.cocos2dx.javascript.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.cocos2dx.javascript.bean.PrivacyModel
import org.cocos2dx.javascript.bean.PrivacyName
import java.util.LinkedList

/**
 * Passing a null `privacyModel` is allowed. Content setup then falls back to a built-in default
 * model whose spans are computed against its own text.
 */
class PrivacyDialog(context: Context, privacyModel: PrivacyModel?) : Dialog(context) {

    /**
     * Assigned in the constructor, so it and the four text views below are ready before `show()`.
     * `setExit` and `setAgree` may therefore be called right after construction.
     */
    lateinit var view: View
    lateinit var titleTextView: TextView
    lateinit var contentTextView: TextView
    lateinit var exitTextView: TextView
    lateinit var agreeTextView: TextView
    /**
     * Can be replaced during construction by the default model. From then on it is non-null, and
     * that is what the `!!` uses below rely on.
     */
    var privacyModel: PrivacyModel?

    init {
        // Must be assigned before `getCustomView`, because `setTitleAndContent` reads
        // `privacyModel` while the view tree is built.
        this.privacyModel = privacyModel
        view = getCustomView(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before `setContentView`, so these two
        // calls cannot swap places.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        // Back press and outside touches do not close the dialog. Only the listeners given to
        // `setExit` or `setAgree` can act on it.
        setCancelable(false)
        // A transparent window background lets the rounded corners drawn by `PrivacyView` show
        // through instead of a square frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val windowLayoutParams = window?.attributes
        windowLayoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowLayoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The companion `ctx` is shared by every instance and overwritten by each dialog's
        // `onCreate`. Link clicks use it, and they can only happen once the dialog is shown, after
        // this line has run.
        ctx = context

        // In landscape the window width is set to the display's height in pixels; otherwise it is
        // set to its width. For example, a landscape 2340x1080 display gives a 1080 px window.
        if (isLandscape(context)) {
            windowLayoutParams?.width = calcHeight(context)
        } else {
            windowLayoutParams?.width = calcWidth(context)
        }

        // Insets the content by 45 dp on each side within that width. At density 3 that is 135 px
        // per side, leaving 810 px of a 1080 px window for the panel.
        window?.decorView?.setPadding(dp2px(context, 45f), 0, dp2px(context, 45f), 0)
        // The edited attributes take effect only when they are assigned back to the window.
        window?.attributes = windowLayoutParams

    }

    override fun show() {
        super.show()
    }

    /**
     * An empty `exit` keeps the view's current text, which starts out empty because
     * `getCustomView` sets none. The click listener is replaced on every call.
     */
    fun setExit(exit: String, onClickListener: View.OnClickListener) {
        if (!TextUtils.isEmpty(exit)) exitTextView.text = exit
        exitTextView.setOnClickListener(onClickListener)
    }

    /**
     * Same rule as `setExit`: empty text is ignored, and the listener is always replaced.
     */
    fun setAgree(agree: String, onClickListener: View.OnClickListener) {
        if (!TextUtils.isEmpty(agree)) agreeTextView.text = agree
        agreeTextView.setOnClickListener(onClickListener)
    }

    private fun getCustomView(context: Context): View {
        // Views are created with the dialog's own `getContext()`, while the `context` parameter is
        // used only for dp-to-pixel conversion.
        val view = PrivacyView(getContext())
        view.orientation = LinearLayout.VERTICAL
        view.setBackgroundColor(Color.WHITE)
        titleTextView = TextView(getContext())
        titleTextView.setTextColor(Color.parseColor("#333333"))
        titleTextView.setPadding(0, dp2px(context, 20f), 0, 0)
        titleTextView.setTextSize(17f)
        titleTextView.setGravity(Gravity.CENTER)
        // This is a default title only. `setTitleAndContent` overwrites it when the model supplies
        // a non-empty title.
        titleTextView.text = "用户协议和隐私政策"
        val scrollView = ScrollView(getContext())
        // Zero height combined with weight 1 makes the scroll area take all vertical space left
        // over after the title, the divider and the 45 dp button row.
        val scrollViewLP =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        scrollViewLP.weight = 1f
        scrollView.layoutParams = scrollViewLP
        contentTextView = TextView(getContext())
        contentTextView.setTextColor(Color.parseColor("#333333"))
        contentTextView.setPadding(
                dp2px(context, 24f),
                dp2px(context, 20f),
                dp2px(context, 20f),
                dp2px(context, 30f)
        )
        contentTextView.setTextSize(15f)
        contentTextView.setGravity(Gravity.LEFT)
        // Runs only after `contentTextView` exists, since it fills that view with the spanned
        // text.
        setTitleAndContent(titleTextView, contentTextView)
        scrollView.addView(
                contentTextView,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        val lineView = View(getContext())
        lineView.setBackgroundColor(Color.parseColor("#dedede"))
        val linearLayout = LinearLayout(getContext())
        linearLayout.orientation = LinearLayout.HORIZONTAL
        exitTextView = TextView(getContext())
        exitTextView.setTextColor(Color.parseColor("#333333"))
        exitTextView.setGravity(Gravity.CENTER)
        exitTextView.setTextSize(17f)
        val buttonLineView = View(getContext())
        buttonLineView.setBackgroundColor(Color.parseColor("#dedede"))
        agreeTextView = TextView(getContext())
        agreeTextView.setTextColor(Color.parseColor("#1677FF"))
        agreeTextView.setGravity(Gravity.CENTER)
        agreeTextView.setTextSize(17f)

        agreeTextView.paint.isFakeBoldText = true // 给文字设置BOLD加粗效果
        linearLayout.addView(exitTextView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        // A 1 px vertical divider sits between two equal-weight buttons, so each button gets half
        // of the remaining row width.
        linearLayout.addView(buttonLineView, LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT))
        linearLayout.addView(agreeTextView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        view.addView(titleTextView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view.addView(scrollView)
        view.addView(lineView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
        view.addView(linearLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 45f)))
        return view
    }

    private fun setTitleAndContent(titleTextView: TextView, contentTextView: TextView) {

        // A null model is swapped for the default here, so every later `!!` on `privacyModel`
        // holds.
        if (privacyModel == null) {
            privacyModel = createDefaultPrivacyModel()
        }

        if (!TextUtils.isEmpty(privacyModel!!.title)) titleTextView.text =
                privacyModel!!.title

        // An empty `desc` replaces the whole model, contents included. Span offsets then match the
        // default text rather than the caller's names.
        if (TextUtils.isEmpty(privacyModel!!.desc)) {
            privacyModel = createDefaultPrivacyModel()
        }

        val descStr = privacyModel!!.desc
        Log.d("privacy_set", "descStr:$descStr")
        // Span offsets come from the model's contents, found in its own desc; the default names
        // serve only a model that has no contents.
        val nameArr = privacyModel!!.contents ?: createPrivacyNames()

        val builder: Spannable = SpannableString(descStr)
        val nameArrSize = nameArr.size
        for (i in 0 until nameArrSize) {
            // Every element of `contents` must be a `PrivacyName`; any other type fails this cast
            // with a `ClassCastException`.
            val info = nameArr.get(i) as PrivacyName
            // Entries with no name, a negative index (such as `-1` from a failed `indexOf`) or no
            // URL are skipped silently.
            if (!TextUtils.isEmpty(info.name) && info.spanIndex >= 0 && !TextUtils.isEmpty(
                            info.url
                    )
            ) {
                // The span covers `[spanIndex, spanIndex + name.length)`, and that range must lie
                // inside `descStr` or `setSpan` throws. In the default text the first name starts
                // at 5 and is 6 characters long, so it is colored over 5..11.
                builder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#1677FF")),
                        info.spanIndex,
                        info.spanIndex + info.name!!.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                builder.setSpan(
                        MyClickableSpan(info.url!!),
                        info.spanIndex,
                        info.spanIndex + info.name!!.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        // `LinkMovementMethod` is what forwards taps to the `ClickableSpan` objects. The
        // transparent highlight stops a colored box from appearing under a pressed link.
        contentTextView.movementMethod = LinkMovementMethod.getInstance()
        contentTextView.highlightColor = Color.TRANSPARENT
        contentTextView.text = builder
    }

    private fun createDefaultPrivacyModel(): PrivacyModel {
        val privacyModel = PrivacyModel()
        privacyModel.contents = createPrivacyNames()
        privacyModel.title = "用户协议和隐私政策"
        privacyModel.desc = ("请认真阅读《用户协议》和《隐私政策》的全部内容。\n点击“同意”即表示您已阅读并同意全部条款。\n若您不同意本条款相关内容，很遗憾我们将无法为您继续提供服务。\n" +
                " 我们将可能申请并使用以下权限：\n" +
                " ·存储权限(日志文件内容缓存和文件内容下载管理)\n" +
                " ·电话权限(适配设备和支付安全使用)")
        return privacyModel
    }

    /**
     * Computes each name's offset by searching the default description text. This text must stay
     * identical to the `desc` in `createDefaultPrivacyModel`, or the offsets will point at the
     * wrong characters.
     */
    private fun createPrivacyNames(): LinkedList<Any> {
        val linkedList = LinkedList<Any>()
        val userAgreement = PrivacyName()
        val userAgreementName = "《用户协议》"
        // `indexOf` returns `-1` when the name is absent, and the span loop then skips that entry
        // instead of failing.
        val userAgreementIndex =
                ("请认真阅读《用户协议》和《隐私政策》的全部内容。\n点击“同意”即表示您已阅读并同意全部条款。\n若您不同意本条款相关内容，很遗憾我们将无法为您继续提供服务。\n" +
                        " 我们将可能申请并使用以下权限：\n" +
                        " ·存储权限(日志文件内容缓存和文件内容下载管理)\n" +
                        " ·电话权限(适配设备和支付安全使用)").indexOf(userAgreementName)
        userAgreement.spanIndex = userAgreementIndex
        userAgreement.name = userAgreementName
        userAgreement.url = "http://agreement.example/prod_use_agreement.html"
        linkedList.add(userAgreement)
        val privacyPolicy = PrivacyName()
        val privacyPolicyName = "《隐私政策》"
        // The second name follows the first name and one joining character, so in the default text
        // it starts at 12 and spans 12..18.
        val privacyPolicyIndex =
                ("请认真阅读《用户协议》和《隐私政策》的全部内容。\n点击“同意”即表示您已阅读并同意全部条款。\n若您不同意本条款相关内容，很遗憾我们将无法为您继续提供服务。\n" +
                        " 我们将可能申请并使用以下权限：\n" +
                        " ·存储权限(日志文件内容缓存和文件内容下载管理)\n" +
                        " ·电话权限(适配设备和支付安全使用)").indexOf(privacyPolicyName)
        privacyPolicy.spanIndex = privacyPolicyIndex
        privacyPolicy.name = privacyPolicyName
        privacyPolicy.url = "http://agreement.example/ue_plan.html"
        linkedList.add(privacyPolicy)
        return linkedList
    }

    /**
     * Replaces the default link styling: `updateDrawState` does not call super, so no underline
     * and no link color are applied. The blue comes only from the separate `ForegroundColorSpan`.
     */
    private class MyClickableSpan(var url: String) : ClickableSpan() {
        var lastClickTime: Long = 0
        /**
         * Each span keeps its own `lastClickTime`, so the interval is counted per link, not across
         * both links.
         */
        val clickIntervalMillis: Long = 1000
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

        override fun onClick(view: View) {
            val time = System.currentTimeMillis()
            // After an accepted click at 5000 ms, a click at 5800 ms gives 4800 > 5000, which is
            // false, so it is ignored. A click at exactly 6000 ms is also ignored, and one at 6001
            // ms is accepted.
            if (time - clickIntervalMillis > lastClickTime) {
                lastClickTime = time
                openLink(ctx, url)
            }
        }
    }

    /**
     * Multiplies by the display density and truncates toward zero; for example, 45 dp at density
     * 2.75 gives 123.75, which becomes 123.
     */
    fun dp2px(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        ).toInt()
    }

    companion object {
        lateinit var ctx: Context
        /**
         * Sends an `ACTION_VIEW` intent for the parsed URI. Nothing here catches a failure from
         * `startActivity`.
         */
        fun openOutBrower(context: Context, url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        }

        /**
         * Returns false when the resources have no configuration.
         */
        fun isLandscape(context: Context): Boolean {
            val resources = context.resources
            val configuration = resources.configuration ?: return false
            return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }


        /**
         * Returns 0 when the context is null or when any throwable occurs while reading the
         * display metrics.
         */
        fun calcWidth(context: Context?): Int {
            try {
                if (context != null) {
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val metrics = DisplayMetrics()
                    wm.defaultDisplay.getMetrics(metrics)
                    return metrics.widthPixels
                }
            } catch (t: Throwable) {
            }
            return 0
        }

        /**
         * Same as `calcWidth` but returns `heightPixels`, with the same fallback of 0.
         */
        fun calcHeight(context: Context?): Int {
            try {
                if (context != null) {
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val metrics = DisplayMetrics()
                    wm.defaultDisplay.getMetrics(metrics)
                    return metrics.heightPixels
                }
            } catch (t: Throwable) {
            }
            return 0
        }

        fun openLink(context: Context, linkUrl: String) {
            openOutBrower(context, linkUrl)
        }

        /**
         * A vertical `LinearLayout` that clips itself and its children to a rounded rectangle
         * covering its full bounds.
         */
        class PrivacyView(context: Context) :
                LinearLayout(context) {
            val rectF: RectF
            /**
             * Measured in pixels, not dp, so the same value looks smaller on denser screens.
             */
            var cornerRadius = 4
            val contentPaint: Paint
            val shapePaint: Paint

            init {
                rectF = RectF()
                contentPaint = Paint()
                shapePaint = Paint()
                init()
            }

            fun init() {
                contentPaint.isAntiAlias = true
                contentPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                shapePaint.isAntiAlias = true
                shapePaint.color = Color.WHITE
                // Reads the view's tag at construction time. Only a `String` tag is considered;
                // any other value keeps the radius at 4.
                val tag = tag
                if (tag == null || tag !is String) return
                // Trim whitespace from both ends of the tag
                var start = 0
                var end = tag.length - 1
                if (start <= end) {
                    var startFound = false
                    do {
                        val current = tag[if (!startFound) start else end]
                        val isBlank = current.code <= 32
                        if (!startFound) {
                            if (!isBlank) startFound = true else start++
                        } else {
                            if (!isBlank) break
                            end--
                        }
                    } while (start <= end)
                }
                val trimmedTag = tag.subSequence(start, end + 1).toString()
                // `isDigitsOnly` rejects signs and decimal points, so only plain non-negative
                // integers such as `"12"` reach the parse below.
                if (!TextUtils.isDigitsOnly(trimmedTag)) return
                start = 0
                end = trimmedTag.length - 1
                if (start <= end) {
                    var startFound = false
                    do {
                        val current = trimmedTag[if (!startFound) start else end]
                        val isBlank = current.code <= 32
                        if (!startFound) {
                            if (!isBlank) startFound = true else start++
                        } else {
                            if (!isBlank) break
                            end--
                        }
                    } while (start <= end)
                }
                // The parsed tag becomes the corner radius; a tag of `" 12 "` ends up as 12 px.
                cornerRadius = trimmedTag.subSequence(start, end + 1).toString().toInt()
            }

            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                super.onLayout(changed, l, t, r, b)
                // This is Kotlin's indexed-set operator form of `rectF.set(0, 0, width, height)`.
                // It keeps the clip rectangle equal to the view's current bounds after every
                // layout.
                rectF[0f, 0f, width.toFloat()] = height.toFloat()
            }

            override fun draw(canvas: Canvas?) {
                if (canvas != null) {
                    // The first layer is composited with shapePaint and filled with a white
                    // rounded rect; children are then drawn into a second layer whose SRC_IN
                    // contentPaint keeps their pixels only where that rect is, so the panel gets
                    // rounded corners of radius cornerRadius pixels.
                    canvas.saveLayer(rectF, shapePaint, Canvas.ALL_SAVE_FLAG)
                }
                if (canvas != null) {
                    canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), shapePaint)
                }
                if (canvas != null) {
                    canvas.saveLayer(rectF, contentPaint, Canvas.ALL_SAVE_FLAG)
                }
                // Children are drawn into the inner `SRC_IN` layer, so anything they paint outside
                // the rounded rectangle is dropped.
                super.draw(canvas)
                if (canvas != null) {
                    // The two restores pop both saved layers in reverse order: the content layer
                    // is merged into the shape layer, which is then merged onto the canvas.
                    canvas.restore()
                    canvas.restore()
                }
            }
        }


    }


}
