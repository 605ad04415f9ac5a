package com.zenbenia.zenbenia.activities;

class StartupErrorListener implements c.a.a.s.a_2 {
    final MainActivity activity;

    StartupErrorListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.a.x error) {
        error.printStackTrace();
        activity.progressDialog.cancel();
    }
}
