/*
 * Copies the right thumb value of the third skill range bar into the form's third skill index,
 * then refreshes the labels with false, where the level and limit listeners pass true.
 */
package com.zenbenia.zenbenia.task_list;

import com.appyvet.rangebar.RangeBar;

class NewCustomFormSkill3RangeListener implements RangeBar.OnRangeBarChangeListener {

    final A_NewCustomForm activity;

    NewCustomFormSkill3RangeListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    // The seekbar listener
    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex, String leftThumbValue, String rightThumbValue) {

        // Parsed as an integer, so a non-numeric thumb label would throw NumberFormatException.
        activity.skillIdx3 = Integer.valueOf(rightThumbValue);
        activity.refreshSkillLabels(false);
    }
}
