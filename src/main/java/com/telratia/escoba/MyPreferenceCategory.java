/*
 * Preference category header with a custom look. The three constructors only forward to the
 * platform's constructors, and view creation restyles the default header view.
 */
package com.telratia.escoba;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyPreferenceCategory extends PreferenceCategory {

        public MyPreferenceCategory(Context context) {
                super(context);
        }

        public MyPreferenceCategory(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        public MyPreferenceCategory(Context context, AttributeSet attrs,
                        int defStyle) {
                super(context, attrs, defStyle);
        }

        @Override
        protected View onCreateView(ViewGroup parent) {
                // The cast depends on the default category layout producing a TextView; any other
                // root view type would throw ClassCastException here.
                TextView view = (TextView) super.onCreateView(parent);

                view.setTextAppearance(getContext(), R.style.prefCategory);
                view.setBackgroundColor(getContext().getResources().getColor(
                                R.color.dark_green));
                // Padding is in raw pixels, 12 above and 12 below with none on the sides, and the
                // text is centered both ways.
                view.setPadding(0, 12, 0, 12);
                view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                // Adds a black text shadow with radius 2, offset 1 pixel right and 1 pixel down.
                view.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);

                return view;
        }
}
