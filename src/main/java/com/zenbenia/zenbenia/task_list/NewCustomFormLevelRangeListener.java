/*
 * Keeps the form's level in step with the right thumb of the level range bar, then refreshes the
 * skill labels.
 */
package com.zenbenia.zenbenia.task_list;

import com.appyvet.rangebar.RangeBar;

class NewCustomFormLevelRangeListener implements RangeBar.OnRangeBarChangeListener {

    final A_NewCustomForm activity;

    NewCustomFormLevelRangeListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    // The seekbar listener
    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex, String leftThumbValue, String rightThumbValue) {

        activity.level = Integer.valueOf(rightThumbValue);
        // Caps the level at 20, so a thumb value of 25 would be stored as 20.
        if (activity.level>20) {
            activity.level = 20;
        }

        activity.refreshSkillLabels(true);
    }
}
