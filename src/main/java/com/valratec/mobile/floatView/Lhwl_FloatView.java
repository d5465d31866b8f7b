/*
 * Keeps at most one floating button across activities. startFloatView removes any previous button,
 * then adds a new one to the given activity's decor view, vertically centred on one side. A tap
 * opens the user center for that activity. onDestroyFloatView detaches the button and clears the
 * reference, and does nothing when no button is shown.
 */
package com.valratec.mobile.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.utils.UtilCom;

/**
 * A small button over the game that opens the user center.
 */
public class Lhwl_FloatView {
    private static Lhwl_FloatView instance;
    // 1 puts the button on the right edge, anything else on the left edge.
    public int smillFloatType;
    /**
     * The button currently attached, or null once onDestroyFloatView has run.
     */
    private Button mFloatButton;

    public static Lhwl_FloatView getInstance() {
        if (instance == null) {
            instance = new Lhwl_FloatView();
        }
        return instance;
    }

    private Lhwl_FloatView() {
    }

    public void startFloatView(final Activity act) {
        // Removing first means a repeated call, even from another activity, leaves a single button
        // rather than two.
        onDestroyFloatView();
        Button button = new Button(act);
        button.setText(act.getString(UtilCom.getIdByName(act, "string", "tw_float_text")));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lhwl_Platform.getInstance().fhwf_showUserCenter(act);
            }
        });
        // smillFloatType is read only here, so a change moves the button on the next
        // startFloatView; for example, 1 gives RIGHT|CENTER_VERTICAL and 0 gives
        // LEFT|CENTER_VERTICAL.
        int side = smillFloatType == 1 ? Gravity.RIGHT : Gravity.LEFT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, side | Gravity.CENTER_VERTICAL);
        ((ViewGroup) act.getWindow().getDecorView()).addView(button, params);
        mFloatButton = button;
    }

    public void onDestroyFloatView() {
        if (mFloatButton == null) {
            return;
        }
        // The parent is taken from the button itself; when the button is no longer attached, the
        // reference is still cleared.
        ViewParent parent = mFloatButton.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mFloatButton);
        }
        mFloatButton = null;
    }
}
