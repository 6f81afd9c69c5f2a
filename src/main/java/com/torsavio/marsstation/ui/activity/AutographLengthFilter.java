package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.util.TextFilters;

/**
 * Length limit for the input of ModifyNickName.
 */
class AutographLengthFilter extends TextFilters.CjkLengthFilter {
    final ModifyNickName activity;

    AutographLengthFilter(ModifyNickName activity, int length) {
        super(length);
        this.activity = activity;
    }
}
