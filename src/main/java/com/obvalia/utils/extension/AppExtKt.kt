/*
 * Small stateless Android helpers that read screen metrics, launch activities, build drawables and
 * text views, show toasts, manage fragments and restart the process. Activity launchers wrap the
 * given class in an explicit Intent from the receiving context and can attach at most one string
 * extra. Fragment helpers each open a fresh transaction on the activity's support fragment
 * manager, commit it and return the fragment so calls can chain.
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
import com.obvalia.utils.ColorResources
import kotlin.reflect.KClass

/**
 * Returns displayMetrics.density, the scale from dp to pixels; for example, 2.0 means 10 dp spans
 * 20 px.
 */
val Context.destiny: Float
    get() {
        return this.resources.displayMetrics.density
    }

val Context.screenWidth
    get() = this.resources.displayMetrics.widthPixels

val Context.screenHeight
    get() = this.resources.displayMetrics.heightPixels

fun Context.startAct(
    t: Class<out Activity?>,
    pair: Pair<String, String>? = null,
) {
    val launchActivity = Intent(this, t)
    // With a null pair the intent carries no extras.
    pair?.let {
        launchActivity.putExtra(it.first, it.second)
    }
    this.startActivity(launchActivity)
}

fun <T : KClass<*>> Context.startAct(
    t: T,
    pair: Pair<String, String>? = null,
) {
    val launchActivity = Intent(this, t.java)
    pair?.let {
        launchActivity.putExtra(it.first, it.second)
    }
    this.startActivity(launchActivity)
}

fun <T : KClass<*>> Context.startActForResult(t: T, requestCode: Int) {
    // Contexts that are not an Activity are silently ignored, since only Activity offers
    // startActivityForResult.
    if (this is Activity) {
        this.startActivityForResult(Intent(this, t.java), requestCode)
    }
}

fun <T : KClass<*>> T.startActivityForResult(context: Activity, requestCode: Int) {
    context.startActivityForResult(Intent(context, this.java), requestCode)
}

fun Context.stateDrawable(normal: Drawable, press: Drawable): Drawable {
    val st = StateListDrawable()
    // The pressed entry is added first because StateListDrawable uses the first matching state,
    // and the negated attribute matches every non-pressed state.
    st.addState(intArrayOf(android.R.attr.state_pressed), press)
    st.addState(intArrayOf(-android.R.attr.state_pressed), normal)
    return st
}

fun FragmentActivity.toast(s: String?) {
    // Null and empty strings show nothing.
    if (TextUtils.isEmpty(s)) {
        return
    }
    val toast = Toast.makeText(this, s.toString(), Toast.LENGTH_SHORT)
    toast.show()
}

fun FragmentActivity.addFragment(idRes: Int, fragment: Fragment) =
    fragment.apply {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(idRes, this)
        // commitAllowingStateLoss still commits after the activity has saved its state, but the
        // change may be lost if that state is restored.
        transaction.commitAllowingStateLoss()
    }

fun FragmentActivity.hideFragment(fragment: Fragment) =
    fragment.apply {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(this)
        transaction.commitAllowingStateLoss()
    }

fun FragmentActivity.showFragment(fragment: Fragment, oldFragment: Fragment? = null) =
    fragment.apply {
        val transaction = supportFragmentManager.beginTransaction()

        oldFragment?.let {
            // Hiding is skipped when the old and new fragments are the same object, so re-showing
            // the current fragment keeps it visible.
            if (it != fragment) {
                transaction.hide(oldFragment)
            }
        }

        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
    }

fun <T : Fragment> T.putArguments(vararg params: Pair<String, Any?>) =
    apply {
        // An existing bundle is reused so earlier arguments survive, and repeated keys are
        // overwritten.
        this.arguments = this.arguments ?: Bundle()

        arguments?.run {
            for ((key, value) in params) {
                // Only String, Int and Boolean values are stored, while null and other types are
                // skipped without error.
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Boolean -> putBoolean(key, value)
                    else -> {}
                }
            }
        }
    }

fun restartApp(
    context: Context,
) {
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
    // The !! throws if the package has no launch intent, and makeRestartActivityTask starts that
    // launcher activity in a cleared task.
    val restartIntent = Intent.makeRestartActivityTask(intent!!.component)
    context.startActivity(restartIntent)
    // Ending the process right after starting the new task makes the app come back up from a fresh
    // process.
    Runtime.getRuntime().exit(0)
}

fun Context.newMarginLP(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
) =
    ViewGroup.MarginLayoutParams(width, height)

fun Context.newTV(
    sizeDp: Int = 16,
    colorId: Int = ColorResources.text_color_33,
    bold: Boolean = false,
    myGravity: Int = Gravity.CENTER,
    layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(-1, -2),
) =
    TextView(this).setTextViewStyle(sizeDp, colorId, bold, myGravity).apply {
        this.layoutParams = layoutParams
    }

fun getPackageInfo(context: Context, pn: String): PackageInfo? {
    var pi: PackageInfo? = null
    // Any throwable, such as NameNotFoundException for a package that is not installed, is
    // swallowed and leaves the result null.
    try {
        pi = context.packageManager.getPackageInfo(pn, 0)
        if (pi != null && pi.packageName == pn) {
            return pi
        }
    } catch (t: Throwable) {
    }
    return pi
}
