/*
 * Phone-number input row with a clear icon: an EditText and an ImageView are found by id once
 * inflation finishes. On each change, a text watcher reformats the text through
 * PhoneUtils.formatPhone and shows the delete icon while the field is non-empty. When a value of
 * eleven or more characters fails PhoneUtils.isValidPhone, the watcher passes a message to
 * MessageLogger. Tapping the icon clears the text, which re-runs the watcher and hides the icon.
 * Both fields are null until onFinishInflate has run, so initPhone and the icon methods must come
 * after inflation.
 */
package com.melrovex.calculator.stall.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovex.calculator.stall.R;

import app.message.MessageLogger;
import app.share.core.common.util.PhoneUtils;

public class QbbValidatorPhoneEt extends LinearLayout implements View.OnClickListener {

    public EditText qbbValidatorEt;
    public ImageView qbbValidatorDelIv;

    public QbbValidatorPhoneEt(Context context) {
        super(context);
    }

    public QbbValidatorPhoneEt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QbbValidatorPhoneEt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditText getQbbValidatorEt(){
        return qbbValidatorEt;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        qbbValidatorEt = (EditText) findViewById(R.id.qbbValidatorEt);
        qbbValidatorDelIv = (ImageView) findViewById(R.id.qbbValidatorDelIv);
        qbbValidatorDelIv.setOnClickListener(this);
        qbbValidatorEt.addTextChangedListener(textWatcher);

        hideDelIv();
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Writes back only when formatting changed the text. setText re-enters this watcher,
            // and the equality check ends that recursion once the formatted text is stable. The
            // cursor goes back to the end, so the next typed digit follows the others.
            String text = qbbValidatorEt.getText().toString();
            String formatted = PhoneUtils.formatPhone(text);
            if(!text.equals(formatted)){
                qbbValidatorEt.setText(formatted);
                qbbValidatorEt.setSelection(formatted.length());
            }
            // The text is read again after any write-back, so the length and validity checks see
            // the formatted text rather than the raw input.
            final String phoneNumber = getQbbValidatorEt().getText().toString();

            /**
             * 手机号达到11位且不合法时，提示输入不正确
             */
            if (phoneNumber.length() >= 11 && !PhoneUtils.isValidPhone(String.valueOf(qbbValidatorEt.getText()).trim()))
                MessageLogger.INSTANCE.show("手机号不正确！");
            
            // The icon follows the field's current text, not s, so it matches what the field holds
            // after any reformatting.
            if(qbbValidatorEt.getText().toString().length() >= 1){
                showDelIv();
            }else{
                hideDelIv();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void initPhone(String phone){
        qbbValidatorEt.setText(phone);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.qbbValidatorDelIv){
            qbbValidatorEt.getText().clear();
        }
    }

    public void hideDelIv(){
        // GONE removes the icon from the layout, so the field can widen into its space while the
        // text is empty; INVISIBLE would keep that space.
        qbbValidatorDelIv.setVisibility(View.GONE);
    }

    public void showDelIv(){
        qbbValidatorDelIv.setVisibility(View.VISIBLE);
    }
}
