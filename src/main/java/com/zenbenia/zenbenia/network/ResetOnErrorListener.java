package com.zenbenia.zenbenia.network;

import c.a.a.s;
import c.a.a.x;

final class ResetOnErrorListener implements s.a_2 {

    @Override
    public void a(x error) {
        // Clears the sync flag on error without logging, unlike ErrorLoggingResetListener.
        LuL.syncInProgress = false;
    }
}
