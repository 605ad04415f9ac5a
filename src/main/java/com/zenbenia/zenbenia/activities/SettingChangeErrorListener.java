package com.zenbenia.zenbenia.activities;

import com.zenbenia.zenbenia.network.ResponseHelper;

/**
 * Every network failure of a setting change goes to the shared connection error display.
 */
final class SettingChangeErrorListener implements c.a.a.s.a_2 {

    @Override
    public void a(c.a.a.x error) {
        ResponseHelper.showConnectionError(error);
    }
}
