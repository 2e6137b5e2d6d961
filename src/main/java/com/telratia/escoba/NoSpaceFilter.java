/*
 * Input filter that drops a whole inserted chunk if it contains any space character, and keeps it
 * unchanged otherwise.
 */
package com.telratia.escoba;

import android.text.InputFilter;
import android.text.Spanned;

final class NoSpaceFilter implements InputFilter {

        private final SettingsFragment fragment;

        NoSpaceFilter(SettingsFragment fragment) {
                this.fragment = fragment;
        }

        @Override
        public final CharSequence filter(CharSequence charsequence, int start,
                        int end, Spanned spanned, int dstart, int dend) {

                // Null lets the framework accept the source text as it is; an empty string
                // replaces the whole start..end range, so pasting "a b" inserts nothing at all.
                String result = null;

                for (int i = start; i < end; i++) {
                        if (Character.isSpaceChar(charsequence.charAt(i))) {
                                result = "";
                                break;
                        }
                }

                return result;
        }
}
