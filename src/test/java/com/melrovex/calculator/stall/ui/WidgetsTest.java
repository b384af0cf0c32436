/*
 * Robolectric tests that build custom widgets straight from their layouts or constructors on a
 * bare Activity, outside any app screen. They cover the phone and password fields with their clear
 * buttons, the refresh layout's decision to intercept a drag, the seek bar's tints, the list
 * layout manager set through an XML attribute, and PreferenceStore's reads and writes. Only the
 * Activity is shared from setUp; each test builds its own views.
 */
package com.melrovex.calculator.stall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.customview.QbbValidatorEtPassWord;
import com.melrovex.calculator.stall.customview.QbbValidatorPhoneEt;
import com.melrovex.calculator.stall.customview.refreshLayout.WebPullToRefreshLayout;
import com.melrovex.calculator.stall.util.ATESeekBar;
import com.melrovex.calculator.stall.util.WrapContentLinearLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import app.share.PreferenceStore;

/** The widgets no screen holds yet, built from XML, and PreferenceStore. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity screen;

    @Before
    public void setUp() {
        // A plain Activity is enough to supply the Context and theme for inflating.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void thePhoneFieldFormatsWarnsAndClears() {
        QbbValidatorPhoneEt phone = (QbbValidatorPhoneEt) LayoutInflater.from(screen).inflate(R.layout.qbb_validator_phone, null);
        EditText field = phone.getQbbValidatorEt();
        assertEquals(View.GONE, phone.qbbValidatorDelIv.getVisibility());
        // Separators are dropped and the digits are cut to 11: "138 0013-8000 99" holds 13 digits,
        // and the trailing 99 is lost.
        field.setText("138 0013-8000 99");
        assertEquals("13800138000", field.getText().toString());
        assertEquals(View.VISIBLE, phone.qbbValidatorDelIv.getVisibility());
        assertEquals("a valid number is no warning", 0, ShadowToast.shownToastCount());
        field.setText("1250013800");
        // Ten digits are not yet a full number, so no warning is shown.
        assertEquals(0, ShadowToast.shownToastCount());
        // A full 11-digit number that fails the check shows exactly one toast.
        field.setText("12500138000");
        assertEquals(1, ShadowToast.shownToastCount());
        // The text is read from ToastUtils' own toast rather than from ShadowToast.
        assertEquals("手机号不正确！", ((TextView) ToastUtils.getToast().getView()).getText().toString());
        phone.qbbValidatorDelIv.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, phone.qbbValidatorDelIv.getVisibility());
        // typed key by key: a separator is taken out and the next digit follows the others
        for (char key : "138 0".toCharArray()) {
            // Each key is inserted at the cursor, as typing would; the space in "138 0" is
            // removed, which leaves "1380".
            field.getText().insert(field.getSelectionStart(), String.valueOf(key));
        }
        assertEquals("1380", field.getText().toString());

        QbbValidatorEtPassWord password = (QbbValidatorEtPassWord) LayoutInflater.from(screen).inflate(R.layout.qbb_validator_password, null);
        // The password field hides its clear icon with INVISIBLE, unlike the phone field, which
        // uses GONE.
        assertEquals(View.INVISIBLE, password.qbbValidatorDelIv.getVisibility());
        password.getQbbValidatorEt().setText("a1b2");
        assertEquals(View.VISIBLE, password.qbbValidatorDelIv.getVisibility());
        password.qbbValidatorDelIv.performClick();
        assertEquals("", password.getQbbValidatorEt().getText().toString());
        assertEquals(View.INVISIBLE, password.qbbValidatorDelIv.getVisibility());
    }

    @Test
    public void theRefreshLayoutLeavesSidewaysDragsToItsChild() {
        WebPullToRefreshLayout layout = new WebPullToRefreshLayout(screen, Robolectric.buildAttributeSet().build());
        layout.addView(new View(screen));
        // Drags are measured in multiples of the layout's own touch slop, so the test holds for
        // any density.
        float slop = layout.mTouchSlop;
        // Moving 4 slops sideways against 2 down is mostly sideways, so the layout must not
        // intercept; 4 slops straight down must be intercepted.
        assertFalse(drag(layout, 4 * slop, 2 * slop));
        assertTrue(drag(layout, 0, 4 * slop));
    }

    private static boolean drag(WebPullToRefreshLayout layout, float dx, float dy) {
        // Each drag is a DOWN at (100, 100) and then a MOVE 10 ms later, both passed only to
        // onInterceptTouchEvent.
        layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        return layout.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void theSeekBarIsTintedAndTheListSurvivesABadAdapter() {
        ATESeekBar seekBar = new ATESeekBar(screen,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.max, "50").build());
        assertEquals(50, seekBar.getMax());
        int red = screen.getResources().getColor(R.color.bg_ea4b4b);
        int white = screen.getResources().getColor(R.color.white);
        // The thumb is red in the enabled state, and the progress is white in the default state; 0
        // is returned when no color matches.
        assertEquals(red, seekBar.getThumbTintList().getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(white, seekBar.getProgressTintList().getColorForState(new int[0], 0));

        RecyclerView list = new RecyclerView(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layoutManager, WrapContentLinearLayoutManager.class.getName()).build());
        assertTrue(list.getLayoutManager() instanceof WrapContentLinearLayoutManager);
        List<String> rows = Collections.singletonList("only row");
        // The adapter claims 3 items but holds 1, so binding positions 1 or 2 throws; the test
        // passes only if layout does not let that exception escape and row 0 is still bound.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return 3;   // more than it holds
            }
        });
        // An exact 360×640 gives layout room for every claimed row.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        assertEquals("only row", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void preferenceStoreKeepsItsStringsAndInts() {
        PreferenceStore store = PreferenceStore.getInstance();
        // A key that was never stored reads as an empty string.
        assertEquals("", store.getString("nick"));
        store.putString("nick", "小王");
        assertEquals("小王", store.getString("nick"));
        store.putInt("launches", 7);
        // putInt must reach the SharedPreferences named after the package, opened with mode 0
        // (MODE_PRIVATE).
        assertEquals(7, RuntimeEnvironment.getApplication()
                .getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0).getInt("launches", 0));
    }
}
