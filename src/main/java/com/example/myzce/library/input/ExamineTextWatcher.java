package com.example.myzce.library.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.myzce.R;
import com.example.myzce.base.BaseErrorInfo;

/**
 * Keeps a field's error line in step with what is typed: typing clears the error that a submit
 * left there, and a password that breaks the rule shows the rule (type 5).
 * Types: 3 nickname, 4 phone, 5 password, 6 plain.
 */
public class ExamineTextWatcher implements TextWatcher {
    private final int mType;
    private final EditText mEditText;
    private final BaseErrorInfo mErrorInfo;

    public ExamineTextWatcher(int type, EditText editText, BaseErrorInfo errorInfo) {
        mType = type;
        mEditText = editText;
        mErrorInfo = errorInfo;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (mType == 5 && text.length() > 0 && !ValidateUtil.checkPassword(text)) {
            mErrorInfo.setErrorInfo(mEditText.getContext().getString(R.string.error_pass_special_char));
        } else {
            mErrorInfo.setErrorInfo("");
        }
    }
}
