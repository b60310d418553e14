/*
 * The length filter caps input at six digits, so afterTextChanged sees a full code exactly when
 * the sixth digit lands. The listener is optional, and the keyboard helpers show or hide the input
 * method for this field.
 */
package com.alvevel.yueduying.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import com.alvevel.base.base.SimpleTextWatcher

/**
 * The field the SMS code is typed into: digits only, [CODE_LENGTH] of them. Each change is told to
 * the listener, and a full code once more as complete.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    companion object {
        const val CODE_LENGTH = 6
    }

    interface OnCodeFinishListener {
        fun onTextChange(view: View?, content: String?)

        fun onComplete(view: View?, content: String?)
    }

    private var listener: OnCodeFinishListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // LengthFilter rejects characters beyond CODE_LENGTH, and text pasted in is cut to fit.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // A null editable counts as empty, so the listener gets "" rather than null.
                val code = editable?.toString() ?: ""
                listener?.onTextChange(this@VerificationCodeView, code)
                // Example: typing 1 to 6 fires onTextChange six times and onComplete once, with
                // "123456"; deleting the last digit and typing it again fires onComplete again.
                if (code.length == CODE_LENGTH) {
                    listener?.onComplete(this@VerificationCodeView, code)
                }
            }
        })
    }

    /**
     * Passing null stops the callbacks; the watcher reads the field on every change.
     */
    fun setOnCodeFinishListener(listener: OnCodeFinishListener?) {
        this.listener = listener
    }

    fun showSoftKeyboard() {
        // Focus comes first, since the input method shows for the focused view.
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }
}
