/*
 * Extension helpers for an Android app: they start activities with explicit intents, read display
 * metrics, build TextViews, make pressed-state drawables, look up package info, restart the
 * process and manage fragments. Each fragment helper opens its own transaction and commits it with
 * commitAllowingStateLoss, so the change is queued rather than applied at once. Each fragment
 * helper also returns the fragment it was given, for chaining. None of these functions keep state
 * between calls.
 */
package com.obvalia.utils.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obvalia.utils.AppColors
import kotlin.reflect.KClass

fun <T : KClass<*>> Context.startAct(t: T, pair: Pair<String, String>? = null) {
    Intent(this, t.java).apply {
        // At most one extra is attached, and its value is always a String; a null pair gives a
        // bare explicit intent.
        pair?.let {
            putExtra(it.first, it.second)
        }
    }.also {
        startActivity(it)
    }
}

fun Context.startAct(t: Class<out Activity>, pair: Pair<String, String>? = null) {
    Intent(this, t).apply {
        pair?.let {
            putExtra(it.first, it.second)
        }
    }.also {
        startActivity(it)
    }
}

fun <T : KClass<*>> Context.startActForResult(t: T, requestCode: Int) {
    // If the receiver is not an Activity, for example an application context, nothing is started
    // and no error is raised.
    if (this is Activity) {
        startActivityForResult(Intent(this, t.java), requestCode)
    }
}

fun <T : KClass<*>> T.startActivityForResult(context: Activity, requestCode: Int) {
    context.startActivityForResult(Intent(context, this.java), requestCode)
}

/**
 * 显示Toast提示气泡
 * message：String
 */
fun FragmentActivity.toast(message: String?) {
    // Null and empty messages are dropped silently instead of showing an empty toast.
    if (TextUtils.isEmpty(message)) {
        return
    }
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * 获取屏幕宽度
 */
fun Context.getScreenWidth(): Int {
    return this.resources.displayMetrics.widthPixels
}

/**
 * 获取屏幕高度
 */
fun Context.getScreenHeight(): Int {
    return this.resources.displayMetrics.heightPixels
}

fun Context.getDestiny(): Float {
    // This is the dp-to-px scale factor; for example, 2.0 means 10dp is drawn as 20px.
    return this.resources.displayMetrics.density
}


fun Context.newMarginLP(width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) = ViewGroup.MarginLayoutParams(width, height)


fun Context.newTV(textSize: Int = 16,
          textColor: Int = AppColors.text_color_33,
          bold: Boolean = false,
          gravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
          layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)): TextView {
    return TextView(this).setTextViewStyle(textSize, textColor, bold, gravity).apply {
        this.layoutParams = layoutParams
    }
}


fun Context.stateDrawable(normal: Drawable, press: Drawable): Drawable {
    return StateListDrawable().apply {
        // StateListDrawable uses the first state set that matches, so the pressed entry must be
        // added before the not-pressed one, which is marked by the negated attribute.
        this.addState(intArrayOf(android.R.attr.state_pressed), press)
        this.addState(intArrayOf(-android.R.attr.state_pressed), normal)
    }
}

/**
 * 获取版本信息
 */
fun getPackageInfo(context: Context, pn: String): PackageInfo? {
    var packageInfo: PackageInfo? = null
    try {
        // A missing package throws NameNotFoundException, which the catch turns into a null
        // result; a package that is found is returned on either branch.
        context.packageManager.getPackageInfo(pn, 0)?.also {
            if (it.packageName == pn) {
                return it
            } else {
                packageInfo = it
            }
        }
    } catch (t: Throwable) {
    }
    return packageInfo
}

/**
 * 重新启动应用
 */
fun restartApp(context: Context) {
    // The non-null assertion throws if the package has no launch intent, and
    // makeRestartActivityTask clears the existing task before the launch activity starts.
    val intent = Intent.makeRestartActivityTask(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component)
    context.startActivity(intent)
    // The activity must be started before the process exits; if the exit ran first, the start call
    // would never run.
    Runtime.getRuntime().exit(0)
}

/**
 * Puts the String, Int and Boolean values of the pairs into the fragment's arguments
 * @param arguments key-value pairs
 * @return Fragment
 */
fun <T : Fragment> T.putArguments(vararg arguments: Pair<String, Any?>): T {
    // An existing Bundle is reused, so earlier arguments are kept and a repeated key is
    // overwritten.
    this.arguments = this.arguments ?: Bundle()
    this.arguments?.apply {
        for (pair in arguments) {
            // Only String, Int and Boolean values are stored; anything else, such as null or a
            // Long like 5L, is skipped without error.
            when (pair.second) {
                is String -> {
                    putString(pair.first, pair.second as String)
                }
                is Int -> {
                    putInt(pair.first, pair.second as Int)
                }
                is Boolean -> {
                    putBoolean(pair.first, pair.second as Boolean)
                }
            }
        }
    }
    return this
}

fun FragmentActivity.addFragment(containerId: Int, fragment: Fragment): Fragment {
    supportFragmentManager.beginTransaction().apply {
        add(containerId, fragment)
    }.commitAllowingStateLoss()
    return fragment
}

fun FragmentActivity.showFragment(fragment: Fragment, lastFragment: Fragment? = null): Fragment {
    supportFragmentManager.beginTransaction().also {
        // Hiding is skipped when lastFragment is null or is the same fragment, so showing the
        // current fragment again does not hide it.
        if (lastFragment != null && lastFragment != fragment) {
            it.hide(lastFragment)
        }
        it.show(fragment)
    }.commitAllowingStateLoss()
    return fragment
}


fun FragmentActivity.hideFragment(fragment: Fragment): Fragment {
    supportFragmentManager.beginTransaction().also {
        it.hide(fragment)
    }.commitAllowingStateLoss()
    return fragment
}
