/*
 * Copies the right thumb value of the second skill range bar into the form's second skill index,
 * then refreshes the labels with false, where the level and limit listeners pass true.
 */
package com.zenbenia.zenbenia.task_list;

import com.appyvet.rangebar.RangeBar;

class NewCustomFormSkill2RangeListener implements RangeBar.OnRangeBarChangeListener {

    final A_NewCustomForm activity;

    NewCustomFormSkill2RangeListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    // The seekbar listener
    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex, String leftThumbValue, String rightThumbValue) {

        // Parsed as an integer, so a non-numeric thumb label would throw NumberFormatException.
        activity.skillIdx2 = Integer.valueOf(rightThumbValue);
        activity.refreshSkillLabels(false);
    }
}
