/*
 * Composite input row that pairs an EditText with a delete icon, both looked up by id once the
 * layout's children are inflated. A text watcher shows the icon while the field holds at least one
 * character and hides it when the field is empty. Tapping the icon clears the field, which fires
 * the watcher again and hides the icon. The field, initPhone and the show/hide methods may only be
 * used after onFinishInflate has run, because the child references are null before then.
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

public class QbbValidatorEtPassWord extends LinearLayout implements View.OnClickListener {

    public EditText qbbValidatorEt;
    public ImageView qbbValidatorDelIv;

    public QbbValidatorEtPassWord(Context context) {
        super(context);
    }

    public QbbValidatorEtPassWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QbbValidatorEtPassWord(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // The icon starts hidden, and the watcher only updates it on later edits.
        hideDelIv();
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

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
        // INVISIBLE keeps the icon's space in the row, so the field's width does not change as the
        // icon toggles.
        qbbValidatorDelIv.setVisibility(View.INVISIBLE);
    }

    public void showDelIv(){
        qbbValidatorDelIv.setVisibility(View.VISIBLE);
    }
}
