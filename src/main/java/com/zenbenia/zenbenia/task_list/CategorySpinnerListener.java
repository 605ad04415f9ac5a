package com.zenbenia.zenbenia.task_list;

import android.view.View;
import android.widget.AdapterView;

class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {

    CategorySpinnerListener(A_NewCustomForm a_newCustomForm) {
        form = a_newCustomForm;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View view, int position, long rowId) {
        form.selectedSubcat = form.subcatSpinner.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    final A_NewCustomForm form;
}
