/*
 * Keeps the form's selectedSubcat in step with the subcategory spinner, reading the spinner's
 * current item rather than the position passed in.
 */
package com.zenbenia.zenbenia.task_list;

import android.view.View;
import android.widget.AdapterView;

class SubcatSpinnerListener implements AdapterView.OnItemSelectedListener {

    SubcatSpinnerListener(A_NewCustomForm form) {
        this.form = form;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
        form.selectedSubcat = form.subcatSpinner.getSelectedItem().toString();
    }

    /**
     * Clearing the selection leaves selectedSubcat at its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    final A_NewCustomForm form;
}
