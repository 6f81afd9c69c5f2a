package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.util.TextFilters;

class NickNameLengthFilter extends TextFilters.CjkLengthFilter {
  final ModifyNickName activity;

  /**
   * The limit i goes straight to CjkLengthFilter; the activity is only stored.
   */
  NickNameLengthFilter(ModifyNickName modifyNickName, int i) {
    super(i);
    activity = modifyNickName;
  }
}
