/*
 * Records crashes to files and offers them by e-mail later. Init keeps the application context and
 * the default handler it replaces. uncaughtException writes a report first and then delegates, so
 * the platform's own crash handling still runs. CheckErrorAndSendMail gathers every saved report
 * into one e-mail chooser and deletes the files. No report is saved before Init has run, because
 * the context is still null.
 */
package com.telrolio.Base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Crash reporter. Init installs it as the default uncaught exception handler; a crash is saved as
 * a report file in app-private storage and then handed to the previous handler.
 * CheckErrorAndSendMail offers the saved reports by e-mail on a later start and deletes them.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Shared by the file names written in saveReport and the filter in CheckErrorAndSendMail.
     */
    private static final String REPORT_SUFFIX = ".stacktrace";
    private static ErrorReporter instance;

    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Only the application context is kept, never an activity.
     */
    private Context context;

    public static ErrorReporter getInstance() {
        if (instance == null)
            instance = new ErrorReporter();
        return instance;
    }

    /**
     * Installs this reporter, keeping the handler it replaces. When that handler is another
     * reporter, its own previous handler is kept instead, so one crash gives one report.
     */
    public void Init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling Init twice on the singleton would otherwise store this reporter as its own
        // previous handler, and a crash would recurse into uncaughtException.
        previousHandler = current instanceof ErrorReporter ? ((ErrorReporter) current).previousHandler : current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The report is written before delegating, because the default Android handler ends the
        // process.
        saveReport(thread, throwable);
        if (previousHandler != null)
            previousHandler.uncaughtException(thread, throwable);
    }

    private void saveReport(Thread thread, Throwable throwable) {
        if (context == null)
            return;
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder report = new StringBuilder();
        report.append("Date: ").append(new Date()).append('\n');
        report.append("Package: ").append(context.getPackageName()).append('\n');
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, the report simply lacks the version line.
            report.append("Version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        report.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(" (").append(Build.DEVICE).append(")\n");
        report.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        report.append("Thread: ").append(thread.getName()).append("\n\n");
        report.append(stackTrace);
        // The millisecond timestamp keeps separate crashes in separate files, e.g.
        // crash-<millis>.stacktrace.
        File file = new File(context.getFilesDir(), "crash-" + System.currentTimeMillis() + REPORT_SUFFIX);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as UTF-8 and decoded the same way when read back.
            out.write(report.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * When crash reports were saved, opens an e-mail chooser holding them all and deletes the
     * files.
     */
    public void CheckErrorAndSendMail(Context context) {
        File[] reports = context.getFilesDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(REPORT_SUFFIX);
            }
        });
        // listFiles gives null when the directory cannot be listed.
        if (reports == null || reports.length == 0)
            return;
        StringBuilder body = new StringBuilder();
        for (File report : reports) {
            byte[] bytes = new byte[(int) report.length()];
            try (FileInputStream in = new FileInputStream(report)) {
                int read = 0;
                // A single read may return fewer bytes, so the loop continues until the buffer is
                // full or the stream ends. Only the bytes actually read are decoded.
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0)
                        break;
                    read += n;
                }
                body.append(new String(bytes, 0, read, "UTF-8")).append("\n\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The file is deleted even when reading it failed, so an unreadable report is dropped
            // rather than retried.
            report.delete();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle e-mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getPackageName() + " crash report");
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        // The files are already deleted by now, so cancelling the chooser discards the reports.
        context.startActivity(Intent.createChooser(intent, "Send crash report"));
    }
}
