/*
 * Crash handler that saves a text report of each uncaught exception and offers it later by email.
 * On a crash it builds stack trace, cause and environment sections, writes them to a private file,
 * posts itself to the UI thread and then passes the exception to the handler that was installed
 * when it was constructed. run and sendPendingReport read the file back, open an ACTION_SEND email
 * with the report, and delete the file only when an email activity was found. The constructor
 * captures the current default handler, so the reporter must be created before it is registered.
 */
package com.britenex.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.britenex.share.StringRes;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.List;

/**
 * Postmortem Error manager
 */
public class PostmortemReporter implements Runnable, UncaughtExceptionHandler {

  /**
   * This activity supplies the package manager, private file storage and the UI thread for the
   * whole report cycle.
   */
  private Activity activity = null;
  /**
   * Every exception is passed to this handler after the report has been saved.
   */
  private UncaughtExceptionHandler defaultHandler = null;

  public PostmortemReporter(Activity activity) {
    this.activity = activity;
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

  @Override
  public void uncaughtException(Thread thread, Throwable exception)
  {
    // The file is written before run is posted because sendPendingReport reads it back from
    // storage.
    final String report = this.buildReport(exception);
    writeTraceFile(report);

    this.activity.runOnUiThread(this);
    defaultHandler.uncaughtException(thread, exception);
  }

  
  /**
   * Build details report from exceptions
   * and environment details
   * @param exception
   * @return
   */
  public String buildReport(Throwable exception) 
  {
    // The stack trace section is added only when the exception has frames.
    String report = "";

    // Build the stack trace report section
    StackTraceElement[] arr = exception.getStackTrace();
    if (arr.length > 0) {
      report  = report + "• STACK TRACE • • • • • • • • • • \n";
      report  = report + exception.toString() +"\n";
      for (int i = 0; i < arr.length; i++) {
        report = report +"at "+ arr[i].toString() +"\n";
      }
      report = report +"\n\n";
    }

    // Build the cause report section
    Throwable cause = exception.getCause();
    // Only the direct cause is reported; deeper causes in the chain are not walked.
    if (cause != null) {
      report  = report + "• CAUSE • • • • • \n";
      report = report +"Caused by: "+ cause.toString() +"\n";       
      arr = cause.getStackTrace();
      for (int i = 0; i < arr.length; i++) {
        report = report +"at "+ arr[i].toString() +"\n";
      }    
      report = report +"\n\n";
    }

    //
    // Build environment report section
    //

    PackageManager pkgMgr = activity.getPackageManager(); 
    PackageInfo pkgInfo;
    try {
      pkgInfo = pkgMgr.getPackageInfo(activity.getPackageName(), 0);
    } catch (NameNotFoundException e) {
      pkgInfo = new PackageInfo();
      pkgInfo.versionName = "unknown";
      pkgInfo.versionCode = 69; 
    }

    // The environment block comes from AppUtils.buildDetailedDeviceInfo, so it has the same fields
    // as that report.
    report  = report + "• ENVIRONMENT • • • • • \n"; 
    
    report += AppUtils.buildDetailedDeviceInfo(activity);
    
    report +="\n\n";
    report  = report + "• END REPORT • • • • • • • • • •";

    return report;
  }
  
  /**
   * This method stores a temporary file with the full report
   * which later will be sent by email.
   *  
   * @param report
   */
  protected void writeTraceFile (String report) 
  {
    // MODE_PRIVATE replaces any existing file, so only the latest crash is kept. Write errors are
    // ignored.
    String filename = "postmortem.trace";
    FileOutputStream trace;
    try 
    {
      trace = activity.openFileOutput(filename, Context.MODE_PRIVATE);
      trace.write(report.getBytes());
      trace.close();
    } catch (IOException ioe) {
    }
  }

  
  /**
   * Try to send a report (if any) from an older crash.
   */
  public void sendPendingReport()
  {
    String filename  = "postmortem.trace";
    String reportstr = "";
    
    //  Se intenta esablecer un input stream
    BufferedReader reader;
    String readstr;
    try
    {
      reader = 
          new BufferedReader(new InputStreamReader(activity.openFileInput(filename)));
      // readLine strips line endings, so each line gets "\n" added back. A missing file ends the
      // method silently through FileNotFoundException.
      while (null != (readstr = reader.readLine())) {
        reportstr += readstr + "\n";
      }

      // Si el envio de email es satisfactorio entonces el archivo
      //  del reporte es borrado
      Boolean result = sendReportEmail(reportstr);
      // When no email activity exists, the file is kept so it can be offered again on a later
      // call.
      if (result==true)
      {
        activity.deleteFile(filename);
      }
    }
    catch (FileNotFoundException fnf)
    {
    }
    catch (IOException ioe)
    {
    }
  }

  
  /**
   * Se envía un reporte de error a través de un intent
   * @param reportstr
   */
  public Boolean sendReportEmail(String reportstr)
  {
    String version = "0.0";
    Boolean result = true;

    if (reportstr != null)
    {
      try
      {
        //.. obtiene la versión del paquete de la aplicación
        PackageManager pkgMgr  = activity.getPackageManager(); 
        PackageInfo pkgInfo    = pkgMgr.getPackageInfo(activity.getPackageName(), 0);
        version                = pkgInfo.versionName;
      }
      catch (NameNotFoundException nnfe)
      {
        return null;
      }
     
      String appName   = activity.getString(StringRes.app_name);
      String intro     = activity.getString(StringRes.share_PostMortemReportExceptionHandler_msg);
      String separator = "xxxxx";
      // The intro text holds the placeholder "xxxxx", which is replaced with the app name.
      String email = intro.replaceAll(separator, appName);
      
      String formatter = activity.getResources().getConfiguration().locale.toString();

      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      // The subject has the same layout as the one in AppUtils.sendDeviceReport: app name,
      // version, model, OS release and locale.
      String subject = appName + " v"+ version +" Problem report ("+Build.MODEL+" • v"+Build.VERSION.RELEASE+" • "+formatter+")";
      String body = "\n" + email + "\n\n" + reportstr + "\n\n";
      sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@example.com" });
      sendIntent.putExtra(Intent.EXTRA_TEXT, body);
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
      sendIntent.setType("message/rfc822");

      // Starting the intent only when some activity can handle message/rfc822 avoids starting an
      // intent nothing can handle. The result tells the caller whether to delete the file.
      List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(sendIntent, 0);
      result = (list.size() > 0);
      if (result == true)
      {
        activity.startActivity(sendIntent);
      }
    }
    
    return result;
  }

  
  /**
   * Thread runner for sending pending reports
   */
  public void run() 
  {
    // The uncaught-exception path posts this method to the UI thread with runOnUiThread.
    sendPendingReport();
  }
}
