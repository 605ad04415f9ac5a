package com.zenbenia.zenbenia.network;

import c.a.a.s;
import c.a.a.x;

/**
 * On a request error, prints the stack trace and clears LuL.syncInProgress so the flag does not
 * stay set.
 */
final class ErrorLoggingResetListener implements s.a_2 {

    @Override
    public void a(x error) {
        error.printStackTrace();
        LuL.syncInProgress = false;
    }
}
