/*
 * TextWatcher that forces an EditText's text to upper case as the user types, rewriting the whole
 * text on each change and keeping the cursor at the end.
 */
package com.bribedor.ld_fastpower.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class EditChangedListener(private val et: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Because the whole text is replaced, typing in the middle still moves the cursor to the end.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // 移除监听器,不然setText()还会触发.
        et.removeTextChangedListener(this)

        // 文本转为大写
        val str = s.toString()
        et.setText(str.toUpperCase())

        // 设置光标在最后
        val charSequence = s.toString()
        et.setSelection(charSequence.length)

        // 为edittext再设置上监听器
        et.addTextChangedListener(this)
    }


    override fun afterTextChanged(s: Editable) {
    }
}
