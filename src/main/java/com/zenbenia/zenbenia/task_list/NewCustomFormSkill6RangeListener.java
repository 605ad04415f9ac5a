/*
 * Sixth skill bar: the right thumb's label, parsed as an integer, becomes the form's skillIdx6,
 * then the skill labels refresh with false, as for the other skill bars.
 */
package com.zenbenia.zenbenia.task_list;

import com.appyvet.rangebar.RangeBar;

class NewCustomFormSkill6RangeListener implements RangeBar.OnRangeBarChangeListener {

    NewCustomFormSkill6RangeListener(A_NewCustomForm form) {
        this.form = form;
    }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex, String leftThumbValue, String rightThumbValue) {
        // No cap is applied here, unlike the level bar; a non-integer label throws
        // NumberFormatException.
        form.skillIdx6 = Integer.valueOf(rightThumbValue);
        form.refreshSkillLabels(false);
    }

    final A_NewCustomForm form;
}
