/*
 * Attaches a TextWatcher that rewrites a money field in place. It cuts the text to two digits
 * after the dot and puts a zero before a leading dot.
 */
package com.lantario.fine.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditUtils {

    /**
     * 金额输入：小数点后最多两位，以小数点开头时补 "0."
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Digits after the dot are length - 1 - index; for "12.345" that is 6 - 1 - 2 = 3,
                // which is more than 2, so the text is cut to "12.34".
                if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
                    text = text.substring(0, text.indexOf(".") + 3);
                } else if (text.startsWith(".")) {
                    text = "0" + text;
                } else {
                    // Returning when the text is already valid ends the recursion, since the
                    // setText below fires this callback again.
                    return;
                }
                editText.setText(text);
                // Puts the cursor after the rewritten text.
                editText.setSelection(text.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
