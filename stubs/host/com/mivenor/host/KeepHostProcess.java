// The host is one JVM: ending the app's process after a crash report (ACRA's System.exit) would end the
// run, and with it the job that sends the report, which a device runs in the app's ":acra" process.
// Loaded by ACRA as a ReportingAdministrator (src/test/resources/META-INF/services), it keeps the
// host's process; what ACRA does before ending the process (report saved, its send queued) is kept.
package com.mivenor.host;

import android.content.Context;

import org.acra.builder.ReportBuilder;
import org.acra.config.CoreConfiguration;
import org.acra.config.ReportingAdministrator;
import org.acra.data.CrashReportData;

/**
 * Fixed false where ACRA's default is true, so the process outlives a crash.
 */
public class KeepHostProcess implements ReportingAdministrator {
    @Override
    public boolean shouldKillApplication(Context context, CoreConfiguration config, ReportBuilder reportBuilder,
                                         CrashReportData crashReportData) {
        return false;
    }
}
