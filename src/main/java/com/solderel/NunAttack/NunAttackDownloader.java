/*
 * Runs a launch screen that makes sure the game's expansion file is present and passes a CRC check
 * before starting the NunAttack activity. onCreate picks the first state: the download prompt when
 * no expansion file is found, otherwise validation. setState is the single state machine, and each
 * state number doubles as a dialog id, so showDialog leads the platform to onCreateDialog to build
 * a dialog and to onPrepareDialog to swap it in as currentDialog. State 4 also starts a background
 * CRC task, and state 8 starts the game. After that, onDownloadStateChanged and onDownloadProgress
 * steer the states and write the shared message and progress fields, which refreshProgress copies
 * into the open dialogs under the activity's monitor.
 */
package com.solderel.NunAttack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Messenger;
import android.view.WindowManager;

import com.a.a.b.b.a;
import com.a.a.b.b.b;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.c;
import com.google.android.vending.expansion.downloader.h;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.google.android.vending.expansion.downloader.l;
import com.google.android.vending.expansion.downloader.m;
import com.google.android.vending.expansion.downloader.n;
import com.google.android.vending.expansion.downloader.o;

import java.io.DataInputStream;
import java.io.File;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * The three methods overridden here that Activity does not declare, onServiceConnected,
 * onDownloadStateChanged and onDownloadProgress, come from m.
 */
public class NunAttackDownloader extends Activity implements m {

    /**
     * Static, so every instance of this activity shares it; it is assigned in onServiceConnected
     * and read by the prompt buttons and by cancelDownload.
     */
    static n downloaderService = null;

    /**
     * Created in onCreate from this activity and the NunAttackDownloaderService class; onResume
     * and onStop pass the activity to its a and b methods. Because it is static, each onCreate
     * replaces the previous one.
     */
    private static o downloaderClient = null;
    
    /**
     * The ids below are numbered from zero in declaration order, so downloadTitleId is 0 and
     * speedId is 24. They index both string arrays, so a new id needs a string at the same
     * position in englishStrings and frenchStrings, or localize throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int nextConstant = 0;
    final static int downloadTitleId = nextConstant ++;
    final static int downloadPromptId = nextConstant ++;
    final static int yesButtonId = nextConstant ++;
    final static int noButtonId = nextConstant ++;
    final static int unexpectedErrorId = nextConstant ++;
    final static int wifiPromptId = nextConstant ++;
    final static int connectingId = nextConstant ++;
    final static int downloadingTitleId = nextConstant ++;
    final static int loadingTitleId = nextConstant ++;
    final static int loadingCanceledId = nextConstant ++;
    final static int loadingInterruptedId = nextConstant ++;
    final static int okButtonId = nextConstant ++;
    final static int loadingFailedId = nextConstant ++;
    final static int resourceErrorId = nextConstant ++;
    final static int cancelButtonId = nextConstant ++;
    final static int errorTitleId = nextConstant ++;
    final static int networkUnavailableId = nextConstant ++;
    final static int memoryCardUnavailableId = nextConstant ++;
    final static int unlicensedId = nextConstant ++;
    final static int resourcesNotFoundId = nextConstant ++;
    final static int memoryFullId = nextConstant ++;
    final static int connectionCanceledId = nextConstant ++;
    final static int downloadErrorId = nextConstant ++;
    final static int timeLeftId = nextConstant ++;
    final static int speedId = nextConstant ++;
    
    /**
     * Holds 25 entries, one for each id from 0 to 24, in the same order as the id declarations.
     */
    final static String [] englishStrings = 
    {
        "Download", "This game requires to download additional resources. Do you wish to continue?", "Yes", "No", "Unexpected error, please try again later.", "Wi-Fi is currently unavailable, do you wish to download over your cellular network?", "Connecting...", "Downloading resources...", "Loading...", "Loading canceled!", "Loading was interupted, please try again later.", "OK", "Loading failed!", "There was an error in the downloaded resources, they must be downloaded again.", "Cancel", "Error!", "Network unavailable, will resume when network is detected.", "Memory card unavailable, will resume when it is detected.", "Unlicensed application detected.", "Failed to find resources, try again later.", "Memory card full, free some space and try again later.", "Connection canceled. Please try again later.", "An error occured during the download. Please try again later.", "Time Left:", "Speed:"
    };
    
    /**
     * Holds the same 25 messages in the same order as englishStrings, so one id picks matching
     * text in either language.
     */
    final static String [] frenchStrings = 
    {
        "Télécharger", "Ce jeu nécessite le téléchargement de ressources supplémentaires. Voulez-vous continuer?", "Oui", "Non", "Erreur inattendue. Veuillez réessayer plus tard.", "Wi-Fi non disponible. Souhaitez-vous effectuer le téléchargement via votre réseau mobile?", "Connexion en cours...", "Chargement des ressources...", "Chargement en cours...", "Chargement annulé!", "Chargement interrompu. Veuillez réessayer plus tard.", "OK", "Chargement échoué!", "Une erreur s’est produite pendant le téléchargement des ressources. Vous devez recommencer le téléchargement.", "Annuler", "Erreur!", "Aucun réseau détecté. Le téléchargement se poursuivra lorsqu’un réseau sera détecté.", "Aucune carte mémoire détectée. Le téléchargement se poursuivra lorsqu’une carte mémoire sera détectée.", "Application non autorisée détectée.", "Impossible de trouver les ressources. Veuillez réessayer plus tard.", "Carte mémoire pleine. Libérez de l’espace et essayez à nouveau.", "Connexion interrompue. Veuillez réessayer plus tard.", "Une erreur s’est produite pendant le téléchargement. Veuillez réessayer plus tard.", "Temps restant :", "Débit :"
    };
    
    private String localize(int id) {
        // language holds the display name of the default locale's language, such as "français".
        // A name starting with "fr" selects French; every other name selects English.
        return language.startsWith("fr") ? frenchStrings[id] : englishStrings[id];
    }

    /**
     * Holds the dialog last passed to onPrepareDialog; the validation task casts it to
     * ProgressDialog, but only while state is 4.
     */
    Dialog currentDialog = null;
    /**
     * Assigned only when dialog 3 is built. Managed dialogs are cached per id, so the reference
     * stays usable each time the downloading dialog is shown again.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Assigned only when dialog 7 is built; refreshProgress pushes dialogMessage into it.
     */
    private AlertDialog alertDialog = null;
    /**
     * Written by showAlert before state 7 is entered, then copied onto the error dialog by
     * refreshProgress.
     */
    private String dialogMessage = " ";
    private String progressMessage = " ";
    /**
     * Latest report from onDownloadProgress. It is cleared to null on the pause statuses, so
     * refreshProgress falls back to an indeterminate bar.
     */
    private DownloadProgressInfo progressInfo = null;
    /**
     * Starts at -1 so that the first setState call, with any of the states 0 to 8, differs and
     * takes effect.
     */
    int state = -1;
    /**
     * Set by several service statuses and cleared after a failed validation. On the download
     * prompt's Yes, it decides between calling c_ on the connected service and starting a fresh
     * download.
     */
    boolean hasError = false;
    /**
     * Stays "english" until onCreate reads the locale; any name that does not start with "fr"
     * yields English text.
     */
    private String language = "english";

    /**
     * Works only through setState. If state is already 7, setState ignores the call, and the new
     * text shows only when refreshProgress next runs.
     */
    private synchronized void showAlert(String message) {
        dialogMessage = message;
        setState(7);
    }

    // The state doubles as the id of the dialog to show.
    final synchronized void setState(int newState) {
        // Repeated reports of the same state are ignored, so a dialog is not reshown and a second
        // validation task is not started.
        if (state != newState) {
            int previous = state;
            state = newState;

            switch (newState) {
                case 4: {
                    // Skips showing a dialog on an activity that is already closing. The
                    // validation task below still starts, and its onPreExecute checks the state
                    // again.
                    if (!isFinishing()) {
                        showDialog(newState);
                    }
                    
                    // Check the CRC of every entry of the expansion file in the background.
                    new AsyncTask<Void, DownloadProgressInfo, Boolean>() {

                        @Override
                        protected void onPreExecute() {
                            // onPreExecute runs on the main thread inside execute(), after
                            // showDialog has already run onPrepareDialog. Cancelling the
                            // validation dialog therefore cancels this task. If the state left 4
                            // in the meantime, the task cancels itself at once.
                            synchronized(NunAttackDownloader.this){
                                if (state == 4) {
                                    currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            // cancel(true) leads AsyncTask to call onCancelled
                                            // rather than onPostExecute, which moves the activity
                                            // to state 5.
                                            cancel(true);
                                        }
                                    });
                                } else {
                                    cancel(true);
                                }
                            }
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                                return ValidateAPKExpansionFile();
                        }

                        private Boolean ValidateAPKExpansionFile()
                        {
                            try
                            {
                                // A missing file counts as a failed check, so onPostExecute
                                // deletes the leftover path and shows the corrupt-file prompt.
                                if (!isExpansionFilePresent())
                                {
                                    return false;
                                }

                                b file;
                                com.a.a.b.b.c[] entries;
                                long totalProgressSize = 0;
                                try
                                {
                                    // Uses the package's versionCode, as isExpansionFilePresent
                                    // does, then sums every entry's h into the bar's total. Any
                                    // exception while opening or listing entries ends the check as
                                    // a failure.
                                    file = a.b(NunAttackDownloader.this, getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);                                    
                                    entries = file.a();
                                    for (com.a.a.b.b.c entry : entries)
                                    {
                                        totalProgressSize += entry.h;
                                    }
                                }
                                catch (Exception ex)
                                {
                                    String message = "NunAttackDownloader::ValidateAPKExpansionFile : error validating APK expansion : " + ex.getMessage();
                                    return false;
                                }                                

                                // Running sum of h over the entries already checked; it is the
                                // primary progress value.
                                long currentProgressSize = 0;
                                for(com.a.a.b.b.c entry : entries)
                                {                                     
                                    // Checked before each entry and before each buffer read, so a
                                    // cancel takes effect within one read of at most 256 KiB. Once
                                    // cancelled, AsyncTask calls onCancelled and discards this
                                    // return value.
                                    if(isCancelled())
                                    {
                                        return true;
                                    }
                                    
                                    // Publishes the total, the amount done and the end of the
                                    // current entry. For entries with h of 100 and 300, the calls
                                    // give (400, 0, 100), then (400, 100, 400), and the final call
                                    // gives (400, 400, 400).
                                    publishProgress(new DownloadProgressInfo(totalProgressSize, currentProgressSize, (currentProgressSize + entry.h), 0.0f));
                                    // A g of -1 skips the CRC comparison, but the entry still adds
                                    // to the progress.
                                    if (entry.g != -1)
                                    {
                                        DataInputStream fin = null;
                                        try
                                        {
                                            // Reads exactly entry.i bytes from the stream that
                                            // file.a returns for entry.b.
                                            fin = new DataInputStream(file.a(entry.b));
                                            CRC32 crc = new CRC32();
                                            long available = entry.i;
                                            // The buffer holds 0x40000 bytes, which is 262144.
                                            byte[] byteArray = new byte[0x40000];

                                            while(available > 0)
                                            {
                                                if(isCancelled())
                                                {
                                                    return true;
                                                }
                                                
                                                // Reads whichever is smaller, the buffer or what
                                                // remains. For an i of 600000, the chunks are
                                                // 262144, 262144 and 75712. readFully throws
                                                // EOFException on a short stream, and the outer
                                                // catch turns that into a failure.
                                                int bytesRead = (int)((byteArray.length > available) ? available : byteArray.length);
                                                fin.readFully(byteArray, 0, bytesRead);
                                                available -= bytesRead;
                                                crc.update(byteArray, 0, bytesRead);
                                            }

                                            // CRC32.getValue gives the unsigned 32-bit checksum in
                                            // a long, which is compared directly with g.
                                            if (crc.getValue() != entry.g)
                                            {
                                                String message = "NunAttackDownloader::ValidateAPKExpansionFile : CRC mismatch " + entry.b;
                                                return false;
                                            }
                                        }
                                        finally
                                        {
                                            // The finally block closes the stream on every exit
                                            // from the entry, including a cancel, a mismatch or an
                                            // exception.
                                            if (fin != null)
                                            {
                                                fin.close();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        String message = "NunAttackDownloader::ValidateAPKExpansionFile : unknown CRC32 for file " + entry.b;
                                    }
                                    
                                    currentProgressSize += entry.h;
                                }

                                // Fills the bar once every entry has passed.
                                publishProgress(new DownloadProgressInfo(totalProgressSize, totalProgressSize, totalProgressSize, 0.0f));
                            }
                            catch (Exception ex)
                            {
                                String message = "NunAttackDownloader::ValidateAPKExpansionFile : error validating APK expansion : " + ex.getMessage();
                                return false;
                            }

                            return true;
                        }

                        @Override
                        protected void onProgressUpdate(DownloadProgressInfo... values) {
                            synchronized(NunAttackDownloader.this) {
                                // The casts hold only while state is 4; in other states
                                // currentDialog may be an AlertDialog. Each long value is narrowed
                                // to int for the bar.
                                if (state == 4) {
                                    ((ProgressDialog)currentDialog).setMax((int) values[0].a);
                                    ((ProgressDialog)currentDialog).setProgress((int) values[0].b);
                                    ((ProgressDialog)currentDialog).setSecondaryProgress((int) values[0].c);
                                }
                            }
                        }

                        @Override
                        protected void onPostExecute(Boolean success) {
                            if (success) {
                                // State 8 starts the game activity and closes this one.
                                setState(8);
                            } else {
                                try {
                                    // Deletes the file at the path that the two l.a calls build
                                    // from the versionCode, if it exists. A failed delete is
                                    // swallowed, and the corrupt-file prompt still appears.
                                    File deleteUnusedZipFile = new File(l.a(NunAttackDownloader.this, l.a(NunAttackDownloader.this, getPackageManager().getPackageInfo(getPackageName(), 0).versionCode)));
                                    if (deleteUnusedZipFile.exists()) {
                                        deleteUnusedZipFile.delete();
                                    }
                                } catch (Exception ex) {
                                    String message = "NunAttackDownloader::ValidateAPKExpansionFile : error deleting file : " + ex.getMessage();
                                }
                                // The file is fetched anew, so Yes on the prompt starts a new
                                // download rather than continuing the finished one.
                                hasError = false;

                                // In state 6, OK returns to the download prompt and Cancel closes
                                // the activity.
                                setState(6);
                            }
                        }

                        @Override
                        protected void onCancelled() {
                            // Runs on the main thread after cancel(true), whether the user
                            // cancelled the dialog or onPreExecute found the state had moved on.
                            setState(5);
                        }
                        
                    }.execute();
                }
                break;
                
                case 8:                                 
                        // Calling finish after starting the game removes this screen from the back
                        // stack.
                        startActivity(new Intent(this, NunAttack.class));                        
                        finish();
                break;

                default:
                    // States 0 to 3 and 5 to 7 each show the dialog with the same number;
                    // onCreateDialog builds it the first time and the cached copy is reused
                    // afterwards.
                    if (!isFinishing()) {
                        showDialog(newState);
                    }
                break;
            }
        }
    }

    /**
     * Called when the connecting or downloading dialog is cancelled; it forwards to b_ on the
     * service.
     */
    final synchronized void cancelDownload() {
        // Before the service has connected there is nothing to abort yet.
        if (downloaderService != null) {
            downloaderService.b_();
        }
    }

    /**
     * Updates whichever cached dialogs exist, even hidden ones. It is needed because
     * onCreateDialog runs once per id, so changing text cannot be set there.
     */
    private synchronized void refreshProgress() {
        if (alertDialog != null) {
            alertDialog.setMessage(dialogMessage);
        }
        
        if (progressDialog != null) {
            progressDialog.setMessage(progressMessage);
            
            // Without a report, or when the report's a is 0, the bar is indeterminate instead of
            // having a max of zero. The long values are narrowed to int.
            if (progressInfo != null && progressInfo.a != 0) {
                progressDialog.setIndeterminate(false);
                progressDialog.setMax((int) progressInfo.a);
                progressDialog.setProgress((int) progressInfo.b);
            } else {
                progressDialog.setIndeterminate(true);
            }
        }
    }

    /**
     * Returns true only when a.a lists at least one name for this versionCode. Any exception,
     * including a null array or a missing package, gives false.
     */
    public final boolean isExpansionFilePresent()
    {
        boolean expansionFilePresent = false;
        try
        {
            String[] fileNames = a.a(this, getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            for (String file : fileNames)
            {
                String message = "NunAttackDownloader::IsAPKExpansionFilePresent : found " + file + "but don't know valid file size yet.";
            }

            // Only presence is tested here; content is checked by the CRC task in state 4.
            if (fileNames.length > 0)
            {
                 expansionFilePresent = true;
            }
        }
        catch (Exception ex)
        {
            String message = "NunAttackDownloader::IsAPKExpansionFilePresent : " + ex.getMessage();
        }

        return expansionFilePresent;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_splash);
        
        // The client is created before any state is set, so onResume, which follows onCreate,
        // finds it ready.
        downloaderClient = c.a(this, NunAttackDownloaderService.class);        
        // The locale must be read before the first setState, or the first dialog would be built in
        // English.
        language = Locale.getDefault().getDisplayLanguage();
        
        // Every launch that finds the file re-runs the CRC check before the game starts.
        if (!isExpansionFilePresent()) {
            setState(0);
        } else {
            setState(4);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {        
        // Activity calls this once per id and caches the result. An id with no case here, such as
        // 8, returns null.
        Dialog dialog = null;
        AlertDialog.Builder builder;

        switch (id) {
            // Ask to download the expansion file
            case 0:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(localize(downloadTitleId));
                builder.setMessage(localize(downloadPromptId));                
                
                builder.setPositiveButton(localize(yesButtonId), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        synchronized (NunAttackDownloader.this) {
                            // Only onDownloadStateChanged sets hasError, so this branch calls c_
                            // on the service that reported, instead of starting a new download.
                            if (hasError) {
                               downloaderService.c_();
                               
                            } else {
                                Intent launch = getIntent();
                                // Builds an intent that reopens this activity with NEW_TASK and
                                // CLEAR_TOP and the launch action. It is wrapped in a
                                // PendingIntent, where FLAG_UPDATE_CURRENT replaces the extras of
                                // an existing match.
                                Intent restart = new Intent(NunAttackDownloader.this, NunAttackDownloader.class);
                                restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                restart.setAction(launch.getAction());
                                PendingIntent pendingIntent = PendingIntent.getActivity(NunAttackDownloader.this, 0, restart, PendingIntent.FLAG_UPDATE_CURRENT);
                                
                                int startResult;
                                try {
                                    // NameNotFoundException leads to the error dialog, whose OK
                                    // and cancel both close the activity.
                                    startResult = DownloaderService.startDownloadServiceIfRequired(NunAttackDownloader.this, pendingIntent, NunAttackDownloaderService.class);
                                } catch (PackageManager.NameNotFoundException ex) {
                                    showAlert(localize(unexpectedErrorId));
                                    return;
                                }
                                
                                // A nonzero result shows the connecting spinner until the service
                                // reports. Zero goes straight to validation.
                                if (startResult != 0) {
                                    setState(2);
                                } else {
                                    setState(4);
                                }
                            }
                        }                    
                    }
                    
                });
                
                // No cancels the dialog, and the cancel listener then finishes the activity, so No
                // and Back end the same way.
                builder.setNegativeButton(localize(noButtonId), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                    
                });
                
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();                        
                    }
                    
                });
                
                dialog = builder.create();
            break;
            
            // Ask to download over the cellular network
            case 1:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(localize(downloadTitleId));
                builder.setMessage(localize(wifiPromptId));
                builder.setPositiveButton(localize(yesButtonId), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        synchronized (NunAttackDownloader.this) {
                            // Passes 1 to the service's a, then calls c_, and shows the connecting
                            // spinner until the next status arrives.
                            downloaderService.a(1);
                            downloaderService.c_();
                            setState(2);
                        }                        
                    }
                    
                });

                builder.setNegativeButton(localize(noButtonId), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                    
                });
                
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                    
                });
                
                dialog = builder.create();
            break;
            
            // Connecting
            case 2:
                // Only a spinner; the horizontal bar and the time and speed text belong to dialog
                // 3.
                dialog = new ProgressDialog(this);
                dialog.setTitle(localize(downloadingTitleId));
                ((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
                ((ProgressDialog) dialog).setMessage(localize(connectingId));
               
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelDownload();                        
                    }
                    
                });

            break;
            
            // Downloading
            case 3:
                dialog = new ProgressDialog(this);
                // Keeps the reference so refreshProgress and onDownloadProgress can update this
                // dialog after it is shown.
                progressDialog = (ProgressDialog) dialog;
                progressDialog.setTitle(localize(downloadingTitleId));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);                
                progressDialog.setMessage(" ");                
                
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelDownload();                        
                    }
                    
                });
            break;
            
            // Validating
            case 4:
                // No cancel listener is set here; the validation task's onPreExecute attaches one
                // that cancels the task.
                dialog = new ProgressDialog(this);
                dialog.setTitle(localize(loadingTitleId));
                ((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            break;
            
            // Validation canceled
            case 5:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(localize(loadingCanceledId));
                builder.setMessage(localize(loadingInterruptedId));
                // OK cancels the dialog, which runs the cancel listener and closes the activity.
                builder.setPositiveButton(localize(okButtonId), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                       finish();
                    }
                    
                });
                
                dialog = builder.create();
            break;
            
            // Corrupt expansion file
            case 6:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(localize(loadingFailedId));
                builder.setMessage(localize(resourceErrorId));
                builder.setPositiveButton(localize(okButtonId), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Returns to the download prompt. hasError was cleared by the failed
                        // validation, so Yes starts a fresh download.
                        setState(0);
                    }
                    
                });
                
                builder.setNegativeButton(localize(cancelButtonId), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                    
                });
                
                dialog = builder.create();
            break;
            
            // Error message
            case 7:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(localize(errorTitleId));
                // A placeholder message gives the AlertDialog its message view at creation, so
                // later setMessage calls from refreshProgress have somewhere to show the text.
                builder.setMessage(" ");
                builder.setPositiveButton(localize(okButtonId), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                
                dialog = builder.create();
                // Kept so refreshProgress can show the text that showAlert stored.
                alertDialog = (AlertDialog) dialog;
            break;
        }

        return dialog;
    }

    @Override
    public synchronized void onDownloadProgress(DownloadProgressInfo progress) {
        // Combines localized labels with l.a applied to the report's c and d. In English this
        // becomes "Time Left:", then l.a(c), then a newline, then "Speed:", then l.a(d) and "
        // kB/s".
        progressMessage = localize(timeLeftId) + l.a(progress.c) + "\n"+ localize(speedId) +l.a(progress.d) + " kB/s";
        progressInfo = progress;
        // Updates the downloading dialog if it has been built, even while another dialog is
        // showing.
        refreshProgress();
    }

    @Override
    public synchronized void onDownloadStateChanged(int status) {        
        // Statuses 2 and 3 show the connecting spinner, 4 shows the download bar and 5 starts
        // validation. 6 and 10 to 13 show the network message, 14 the memory card message, 7
        // returns to the prompt, 8 and 9 ask about cellular, and 15 to 19 open the error dialog.
        switch (status) {
            case 2:
            case 3:
                setState(2);
                // Runs after setState, so the dialog that onPrepareDialog just made current gets
                // the latest text.
                refreshProgress();
            break;
            case 4:
                setState(3);
                refreshProgress();
            break;
            case 5:
                setState(4);
            break;
            
            case 6:
            case 10:
            case 11:
            case 12:
            case 13:
                hasError = true;
                // Clearing the report makes the bar indeterminate while the pause message is
                // shown.
                progressInfo = null;
                progressMessage = localize(networkUnavailableId);
                setState(3);
                refreshProgress();
            break;
                        
            case 7:
                hasError = true;
                // With hasError set, Yes on the prompt calls c_ on the service instead of starting
                // again.
                setState(0);
            break;

            case 8:
            case 9:
                hasError = true;
                setState(1);
            break;
            
            case 14:
                hasError = true;
                progressInfo = null;
                progressMessage = localize(memoryCardUnavailableId);
                setState(3);
                refreshProgress();
            break;

            case 15:
                showAlert(localize(unlicensedId));
            break;
            case 16:
                showAlert(localize(resourcesNotFoundId));
            break;
            case 17:
                showAlert(localize(memoryFullId));
            break;
            case 18:
                showAlert(localize(connectionCanceledId));
            break;
            case 19:
                showAlert(localize(downloadErrorId));
            break;

            default:
                // Unknown statuses leave the state and dialogs unchanged.
                String message = "NunAttackDownloader::onDownloadStateChanged : unsupported download service state " + status;
            break;
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Dismisses the previous dialog so only one managed dialog is on screen; a reused cached
        // dialog is not dismissed.
        if (currentDialog != null && currentDialog != dialog) {
            currentDialog.dismiss();
        }
        currentDialog = dialog;
        
        if (currentDialog != null) {
            switch (id) {
                // The downloading and error dialogs are cached, so their text is refreshed each
                // time they are shown again.
                case 3:
                case 7:
                   refreshProgress();
                break;
            }
            
            WindowManager.LayoutParams layoutParams = currentDialog.getWindow().getAttributes();
            layoutParams.alpha = 0.9f;
            layoutParams.dimAmount = 0.0f;
            layoutParams.flags = 0;
        }
    }

    @Override
    protected void onResume() {
        if (downloaderClient != null) {
            // Paired with the b call in onStop, so a and b on the client bracket each period the
            // activity is visible.
            downloaderClient.a(this);
        }
        
        super.onResume();
    }

    @Override
    public void onServiceConnected(Messenger messenger) {
        // downloaderService stays null until this runs; the prompt buttons that call it follow the
        // service's own reports.
        downloaderService = h.a(messenger);
        // Runs right after the service is assigned, passing it downloaderClient.a().
        downloaderService.onClientUpdated(downloaderClient.a());
    }

    @Override
    protected void onStop() {
        if (downloaderClient != null) {
            // Undoes the a call made in onResume.
            downloaderClient.b(this);
        }
        
        super.onStop();
    }
    
}
