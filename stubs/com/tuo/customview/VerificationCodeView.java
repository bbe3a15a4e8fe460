// Stand-in for the unavailable library VerificationCodeView (com.tuo.customview): only the members this app calls.
package com.tuo.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes showing the digits typed into an invisible number field; a tap on the view opens the
 * keyboard for that field.
 */
public class VerificationCodeView extends LinearLayout {

    /**
     * The count, box size and colours are fixed in this stub, and the XML attributes are ignored.
     * The library reads the number of boxes and their look from its own view attributes.
     */
    private static final int COUNT = 6;

    private final EditText mEditText;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        mEditText.setAlpha(0);
        addView(mEditText, new LayoutParams(1, 1));
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.GRAY);
            box.setBackground(border);
            LayoutParams params = new LayoutParams((int) (40 * density), (int) (40 * density));
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            addView(box, params);
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < COUNT; i++) {
                    ((TextView) getChildAt(i + 1)).setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
            }
        });
        setOnClickListener(v -> {
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        });
    }

    public String getInputContent() {
        return mEditText.getText().toString();
    }
}
