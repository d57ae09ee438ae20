package com.mivenor.common.json;

import com.b.a.f;
import com.b.a.g;

public class GsonUtils {

    public static f create() {

        return new g().b();
    }

    public static f createWithOptions() {

        return new g().a().b();
    }

    public static f createWithDateFormat() {

        return new g().a("yyyy-MM-dd HH:mm:ss").b();
    }
}
