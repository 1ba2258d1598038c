// Stand-in for cn.istarvip.ekangbracelet's ACRA sender: an ACRA 4.9 ReportSenderFactory whose sender logs the report, written from this app's calls.
package cn.istarvip.ekangbracelet.acra;

import android.content.Context;
import android.util.Log;

import org.acra.collector.CrashReportData;
import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

/**
 * Named in MyApplication's @ReportsCrashes(reportSenderFactoryClasses); ACRA builds it with the
 * no-argument constructor. Its sender writes each crash report to logcat (nothing leaves the
 * device).
 */
public class YourOwnSenderfactory implements ReportSenderFactory {

    @Override
    public ReportSender create(Context context, ACRAConfiguration config) {
        return new ReportSender() {
            @Override
            public void send(Context ctx, CrashReportData report) {
                String text;
                try {
                    text = report.toJSON().toString(2);
                } catch (Exception e) {
                    text = String.valueOf(report);
                }
                Log.e("ACRA", "crash report:\n" + text);
            }
        };
    }
}
