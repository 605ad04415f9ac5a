package com.zenbenia.zenbenia.activities;

class ErrorLogListener implements c.a.a.s.a_2 {
    final MainActivity activity;

    ErrorLogListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.a.x arg0) {
        arg0.printStackTrace();
    }
}
