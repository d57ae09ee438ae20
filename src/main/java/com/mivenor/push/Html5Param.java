/*
 * Carries the fields of a notification payload parsed from JSON, and turns initJs into a
 * JavaScript call string, optionally passing the current user's number and uuid as quoted
 * arguments.
 */
package com.mivenor.push;

import com.mivenor.hill.user.account.UserSession;

public class Html5Param {
    public String url;
    public String htmlTitle;
    public String initJs;
    public String jsAddUuid;
    public String jsAddNo;

    /**
     * True only for a non-null, non-empty initJs; getJsFunc returns an empty string otherwise.
     */
    public boolean withJsFunc() {
        return initJs != null && initJs.length() > 0;
    }

    public String getJsFunc() {
        StringBuilder stringBuilder = new StringBuilder();

        if (withJsFunc()) {
            stringBuilder.append(initJs);

            // An initJs that already contains "(" is returned as written. Otherwise arguments are
            // added: initJs "init" with both flags "true" gives init('<no>','<uuid>'), only
            // jsAddUuid gives init('<uuid>'), and neither gives init().
            if (!initJs.contains("(")) {
                stringBuilder.append("(");

                boolean hasParams = false;

                //拼接No
                if (jsAddNo != null && jsAddNo.length() > 0 &&
                        jsAddNo.equals("true")) {
                    stringBuilder.append("'");
                    stringBuilder.append(UserSession.getUserNo());
                    stringBuilder.append("'");
                    hasParams = true;
                }

                //拼接uuid
                if (jsAddUuid != null && jsAddUuid.length() > 0 &&
                        jsAddUuid.equals("true")) {
                    if (hasParams) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append("'");
                    stringBuilder.append(UserSession.getUserUuid());
                    stringBuilder.append("'");
                }

                stringBuilder.append(")");
            }
        }

        return stringBuilder.toString();
    }
}
