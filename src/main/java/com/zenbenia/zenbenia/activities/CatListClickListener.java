/*
 * Click handler that opens the A_CatList screen by starting it with an explicit Intent that uses
 * MainActivity as its context.
 */
package com.zenbenia.zenbenia.activities;

import android.content.Intent;
import android.view.View;

import com.zenbenia.zenbenia.cat_list.A_CatList;

class CatListClickListener implements View.OnClickListener {
    final MainActivity activity;

    CatListClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, A_CatList.class);
        activity.startActivity(intent);
    }
}
