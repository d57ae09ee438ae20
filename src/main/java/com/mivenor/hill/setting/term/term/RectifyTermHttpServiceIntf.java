package com.mivenor.hill.setting.term.term;

import a.a.g_2;

import android.support.annotation.Keep;

import d.c.e;
import d.c.o;

@Keep
public interface RectifyTermHttpServiceIntf {
    /**
     * Reports one term by its number together with a free-text reason.
     */
    @e
    @o(a = "/api/report/rectifyTerm")
    g_2<Object> rectifyTermInPostMethod(@d.c.c_2(a = "termNo") long termNo, @d.c.c_2(a = "reason") String reason);

}
