/*
 * Serves as the base for the app's activities: onCreate asks the subclass for a layout through
 * setView before the framework's onCreate runs, registers the activity with AppManager, makes the
 * status bar translucent and tints it, then puts the layout under an optional toolbar and calls
 * initBasic followed by initView. The toolbar built by initToolbar is kept in mToolbar, which
 * barRightText, toolBarTitle and initShare later read. Helpers cover starting other activities
 * with or without a Bundle or request code, runtime permission checks, and a checkbox that shows
 * or masks a password field.
 */
package com.velberen.supertesco.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velberen.supertesco.AppManager
import com.velberen.supertesco.R
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.widget.LoadingView
import com.velberen.supertesco.widget.SystemBarTintManager

import org.jetbrains.anko.topPadding

abstract class AbsActivity : AppCompatActivity() {
    /**
     * Holds this activity once onCreate runs; null before that.
     */
    var mContext: Context? = null
    var mLoadingView: LoadingView? = null
    /**
     * Set only when getDefultCheckBar returns true on KitKat or later; stays null otherwise.
     */
    var tintManager: SystemBarTintManager? = null
    /**
     * Null when initToolbar returns null or when setView returns 0, and then barRightText and
     * toolBarTitle cannot find their views.
     */
    var mToolbar: Toolbar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // setView is called before super.onCreate, so a subclass must not rely on state the
        // framework's onCreate sets up when it returns the layout id.
        val layoutRes = setView()
        super.onCreate(savedInstanceState)
        mContext = this
        mLoadingView = LoadingView(this)
        AppManager.getAppManager().addActivity(this)
        // A translucent status bar lets the window draw behind it, which is why both content
        // layouts below get a top padding equal to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // getDefultCheckBar always returns true, so on KitKat and later the status bar area is
        // tinted with R.color.black.
        if (getDefultCheckBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tintManager = SystemBarTintManager(this)
            tintManager?.setStatusBarTintEnabled(true)
            tintManager?.setStatusBarTintResource(R.color.black)
        }

        // A layout id of 0 skips the content setup and the initBasic and initView calls, leaving
        // the activity without a content view.
        if (layoutRes != 0) {
            var toolbar = initToolbar()
            mToolbar = toolbar
            // Content sits in a vertical layout padded below the translucent status bar
            if (toolbar != null) {
                val linearLayout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
                // Inflated with the LinearLayout as parent but not attached, so its layout params
                // resolve against that parent; addView then supplies explicit full-size params.
                val childView = layoutInflater.inflate(layoutRes, linearLayout, false)
                val topView = linearLayout.apply {
                    topPadding = getInternalDimensionSize(resources, "status_bar_height")
                }
                // The toolbar goes first at full width with a fixed height from R.dimen.x100, and
                // the page fills the height left below it.
                linearLayout.addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.x100)))
                linearLayout.addView(childView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                setContentView(topView)

            } else {
                val linearLayout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
                val childView = layoutInflater.inflate(layoutRes, linearLayout, false)
                val topView = linearLayout.apply {
                    topPadding = getInternalDimensionSize(resources, "status_bar_height")
                }
                linearLayout.addView(childView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                setContentView(topView)
            }

            // Runs after setContentView, so subclasses can look up their views in initBasic and
            // initView.
            initBasic(savedInstanceState)
            initView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the activity to AppManager's finishActivity, pairing with the addActivity call in
        // onCreate.
        AppManager.getAppManager().finishActivity(this)
        mLoadingView?.dismiss()
        mLoadingView = null
    }

    open fun initToolbar(): Toolbar? {
        // Inflates R.layout.bar_normal without a parent; if its root is not a Toolbar, the as?
        // cast yields null and the page is shown without a toolbar. The back icon calls
        // onBackPressed and the title view shows the activity title.
        var toolbar: Toolbar? = layoutInflater.inflate(R.layout.bar_normal, null) as? Toolbar
        toolbar?.findViewById<ImageView>(R.id.iv_bar_back)?.setOnClickListener { onBackPressed() }
        (toolbar?.findViewById<View>(R.id.tv_bar_title) as? TextView)?.setText(title)
        return toolbar
    }
    /**
     * Requires mToolbar to contain tv_bar_right; when the toolbar or the view is missing, the cast
     * to TextView throws.
     */
    open val barRightText: TextView get() {
       return mToolbar?.findViewById<TextView>(R.id.tv_bar_right) as TextView
    }
    /**
     * Same precondition as barRightText, for tv_bar_title.
     */
    open val toolBarTitle: TextView get() {
       return mToolbar?.findViewById<View>(R.id.tv_bar_title) as TextView
    }

    /**
     * Looks up a framework dimension by name in the android package, such as status_bar_height;
     * getIdentifier returns 0 for an unknown name, and the method then returns 0, so no padding is
     * added.
     */
    private fun getInternalDimensionSize(res: Resources, key: String): Int {
        var result = 0
        val resourceId = res.getIdentifier(key, "dimen", "android")
        if (resourceId > 0) result = res.getDimensionPixelSize(resourceId)
        return result
    }

    abstract fun setView(): Int

    abstract fun initBasic(savedInstanceState: Bundle?)

    //初始化
    abstract fun initView()


    //页面跳转,传递数据
    fun goActivity(activity: Class<out Activity>) {
        goActivity(activity, null)
    }

    /**
     * The Bundle is copied into the intent's extras only when it is non-null.
     */
    fun goActivity(activity: Class<out Activity>, bundle: Bundle?) {
        var mIntent = Intent(this, activity)
        if (bundle != null) {
            mIntent.putExtras(bundle)
        }
        startActivity(mIntent)
    }

    fun goActivity(activity: Class<out Activity>, bundle: Bundle?, result: Int) {
        var mIntent = Intent(this, activity)
        if (bundle != null) {
            mIntent.putExtras(bundle)
        }
        // The result comes back to this activity's onActivityResult with result as the request
        // code.
        startActivityForResult(mIntent, result)
    }

    fun goActivity(activity: Class<out Activity>, result: Int) {
        var mIntent = Intent(this, activity)
        startActivityForResult(mIntent, result)
    }

    /**
     * 权限检查
     */
    protected fun hasPermission(vararg permissions: String): Boolean {
        // Stops at the first permission that is not granted; with no permissions passed it returns
        // true.
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(this@AbsActivity, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 请求权限
     */
    protected fun requestPermission(code: Int, vararg permissions: String) {
        // The user's answer is delivered to onRequestPermissionsResult with the given code.
        ActivityCompat.requestPermissions(this@AbsActivity, permissions, code)
    }

    /**
     * Always true, and since it is not open, subclasses cannot turn the tint off.
     */
    fun getDefultCheckBar():Boolean{return true}
     /**
      * Needs a toolbar with tv_bar_right; turns that view into a visible share button that starts
      * ShareUtils' share flow on each click.
      */
     fun initShare() {
        val barRightText = this.barRightText
        barRightText.text="分享"
        barRightText.visibility=View.VISIBLE
        barRightText.setOnClickListener{
            ShareUtils(this).initShare() }
    }
    /**
     * 隐藏密码
     */
        fun initPassworListenner(checkbox: CheckBox,editext:EditText) {
        // Checked shows the password as plain text and unchecked masks it again; the listener only
        // reacts to changes, so the field starts with whatever masking its layout set.
        checkbox.setOnCheckedChangeListener({ buttonView, isChecked ->
            when {
                isChecked -> {
                    editext?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                !isChecked ->{
                    editext?.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }

        })
    }
}
