package com.zenbenia.zenbenia.task_list;

import com.appyvet.rangebar.RangeBar;

class RangeMinListener implements RangeBar.OnRangeBarChangeListener {

    RangeMinListener(A_NewCustomForm a_newCustomForm) {
        form = a_newCustomForm;
    }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int i, int i2, String s, String s2) {
        form.skillIdx5 = Integer.valueOf(s2);
        form.refreshSkillLabels(false);
    }

    final A_NewCustomForm form;
}
