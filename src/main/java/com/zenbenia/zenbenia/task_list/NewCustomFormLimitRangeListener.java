/*
 * Maps the right thumb index of the limit range bar to the form's limit in reverse, so index 0
 * gives 5 and index 3 gives 2, then refreshes the skill labels.
 */
package com.zenbenia.zenbenia.task_list;

import com.appyvet.rangebar.RangeBar;

class NewCustomFormLimitRangeListener implements RangeBar.OnRangeBarChangeListener {

    final A_NewCustomForm activity;

    NewCustomFormLimitRangeListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    // The seekbar listener
    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex, String leftThumbValue, String rightThumbValue) {

        //the limit runs opposite to the thumb index
        activity.limit = 5-rightThumbIndex;

        activity.refreshSkillLabels(true);
    }
}
