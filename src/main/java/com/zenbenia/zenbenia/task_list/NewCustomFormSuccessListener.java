/*
 * Handles the server's reply to saving a custom task form. It reads the first element of the
 * "newcustom" array. When "success" is true, it updates the task in edit mode or inserts a new
 * one, then finishes the activity with a result. A false or absent success, or malformed JSON,
 * instead dismisses the progress dialog, shows an error toast, restores the submit button and
 * releases the orientation lock.
 */
package com.zenbenia.zenbenia.task_list;

import android.content.pm.ActivityInfo;

import com.android.volley.Response;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewCustomFormSuccessListener implements Response.Listener<JSONObject> {

    final A_NewCustomForm activity;

    NewCustomFormSuccessListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            //retrieve result from response
            int success = 0;
            int newtasknum = 0;
            // A missing or empty "newcustom" array throws JSONException and lands in the catch
            // branch.
            JSONArray jsonArray = jsonObject.getJSONArray("newcustom");
            JSONObject object = jsonArray.getJSONObject(0);
            // This only records that the key exists; its boolean value is checked in the next
            // test, so a missing key never reaches getBoolean and cannot throw there.
            if (object.has("success")){
                success = 1;
            }
            if (success==1 && object.getBoolean("success")){
                // One timestamp, taken once the server confirms, is passed to whichever of update
                // or insert runs.
                String ts = AppUtils.currentUtcTime();

                //if edit mode update the existing task
                if (activity.editTaskNum>0) {
                    activity.updateTask(ts);
                    AppUtils.showShortToast(activity.getApplicationContext(),activity.getString(R.string.edit_task_success_msg));
                    // Only the edit branch releases the orientation lock before finishing.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                //if insert new mode, add new task
                else {
                    //get newtasknum from json response
                    if (object.has("newtasknum")) {
                            // Without this key, newtasknum stays 0 and the insert receives 0.
                            newtasknum = object.getInt("newtasknum");
                    }
                    activity.insertTask(ts,newtasknum);
                    AppUtils.showShortToast(activity.getApplicationContext(),activity.getString(R.string.new_task_success_msg));
                }
                activity.finishWithResult();
            }
            else {
                activity.progressDialog.dismiss();
                AppUtils.showShortToast(LuL.getAppContext(), activity.getString(R.string.ErrorMsg_AchievementNotCreated));
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                activity.submitButton.setAlpha(1f);
                activity.submitButton.setClickable(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            AppUtils.showShortToast(LuL.getAppContext(), activity.getString(R.string.error_generic));
            activity.submitButton.setAlpha(1f);
            activity.submitButton.setClickable(true);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
