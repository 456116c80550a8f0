/*
 * Stand-in for NotificationBadge of com.nex3z:notification-badge, which is not served here.
 * Written from the calls in HomeFragment and HomeFragment2: a small round TextView that shows a
 * count and hides itself at 0.
 */
package com.nex3z.notificationbadge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A red round badge with a white number. */
public class NotificationBadge extends AppCompatTextView {

    private int number;

    public NotificationBadge(Context context) {
        this(context, null);
    }

    public NotificationBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        setBackground(circle);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setNumber(0);
    }

    /** Shows the number; 0 hides the badge. */
    public void setNumber(int number) {
        this.number = number;
        setText(String.valueOf(number));
        setVisibility(number == 0 ? INVISIBLE : VISIBLE);
    }

    public int getNumber() {
        return number;
    }
}
