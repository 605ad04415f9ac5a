/*
 * On a failed task picture delete request, returns the form to its idle state: the save button is
 * shown again and the progress bar and loading GIF view are hidden, so the user can retry.
 */
package com.zenbenia.zenbenia.activities;

import android.view.View;

class DeleteTaskPicErrorListener implements com.android.volley.Response.ErrorListener {

    final DeleteTaskPicClickListener holder;

    DeleteTaskPicErrorListener(DeleteTaskPicClickListener act) {
        holder = act;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        holder.form.saveButton.setVisibility(View.VISIBLE);
        holder.form.progressBar.setVisibility(View.INVISIBLE);
        holder.form.loadingGifView.setVisibility(View.INVISIBLE);
    }

}
