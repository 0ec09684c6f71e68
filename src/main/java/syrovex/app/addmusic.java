/*
 * Downloads audio tracks into a folder on external storage and marks with a tick image each fixed
 * track already on disk. A track comes from a URL the user types or from one of 38 fixed tracks
 * under variables.urlServerAudioPath. A tap goes through DownloadFromUrl, which checks the network
 * and starts a DownloadFileAsync. That task shows the managed progress dialog built in
 * onCreateDialog, copies the stream to a file in the background while publishing percentages, and
 * dismisses the dialog when it ends. The task, its catch block and the dialog's cancel button
 * share the target path through variables.soundsMusicFromSDCard, and verificaFileScaricati
 * refreshes the ticks at creation and on each progress step.
 */
package syrovex.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// aggiunta brani remoti

public class addmusic extends Activity {

	/**
	 * Id passed to showDialog and dismissDialog; onCreateDialog builds the progress dialog only
	 * for this value, so the case label there must stay in step with it.
	 */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/**
	 * Assigned in onCreateDialog the first time the download dialog is shown. onProgressUpdate
	 * writes into it, which works because onPreExecute shows the dialog before any progress can be
	 * published.
	 */
	private ProgressDialog mProgressDialog;
	// Download in corso, annullabile dal bottone del dialog
	private DownloadFileAsync downloadTask;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        this.setContentView(R.layout.addmusic);
        
        // Final so the click listener can read the field's text at click time rather than when the
        // screen is built.
        final EditText editTextUrl = (EditText) findViewById(R.id.editTextUrl);
        ImageButton buttonAddMusic = (ImageButton) findViewById(R.id.buttonAddMusic);
        
        // Rows button_brano00 to button_brano37, 38 in all, are each wired below to one fixed file
        // name. The same two-digit index selects the tick DownloadedNN in verificaFileScaricati,
        // so adding a track needs a row, a listener here and a check there with the same file
        // name.
        final LinearLayout button_brano00 = (LinearLayout) findViewById(R.id.button_brano00);
        final LinearLayout button_brano01 = (LinearLayout) findViewById(R.id.button_brano01);
        final LinearLayout button_brano02 = (LinearLayout) findViewById(R.id.button_brano02);
        final LinearLayout button_brano03 = (LinearLayout) findViewById(R.id.button_brano03);
        final LinearLayout button_brano04 = (LinearLayout) findViewById(R.id.button_brano04);
        final LinearLayout button_brano05 = (LinearLayout) findViewById(R.id.button_brano05);
        final LinearLayout button_brano06 = (LinearLayout) findViewById(R.id.button_brano06);
        final LinearLayout button_brano07 = (LinearLayout) findViewById(R.id.button_brano07);
        final LinearLayout button_brano08 = (LinearLayout) findViewById(R.id.button_brano08);
        final LinearLayout button_brano09 = (LinearLayout) findViewById(R.id.button_brano09);
        
        final LinearLayout button_brano10 = (LinearLayout) findViewById(R.id.button_brano10);
        final LinearLayout button_brano11 = (LinearLayout) findViewById(R.id.button_brano11);
        final LinearLayout button_brano12 = (LinearLayout) findViewById(R.id.button_brano12);
        final LinearLayout button_brano13 = (LinearLayout) findViewById(R.id.button_brano13);
        final LinearLayout button_brano14 = (LinearLayout) findViewById(R.id.button_brano14);
        final LinearLayout button_brano15 = (LinearLayout) findViewById(R.id.button_brano15);
        final LinearLayout button_brano16 = (LinearLayout) findViewById(R.id.button_brano16);
        final LinearLayout button_brano17 = (LinearLayout) findViewById(R.id.button_brano17);
        final LinearLayout button_brano18 = (LinearLayout) findViewById(R.id.button_brano18);
        final LinearLayout button_brano19 = (LinearLayout) findViewById(R.id.button_brano19);
        
        final LinearLayout button_brano20 = (LinearLayout) findViewById(R.id.button_brano20);
        final LinearLayout button_brano21 = (LinearLayout) findViewById(R.id.button_brano21);
        final LinearLayout button_brano22 = (LinearLayout) findViewById(R.id.button_brano22);
        final LinearLayout button_brano23 = (LinearLayout) findViewById(R.id.button_brano23);
        final LinearLayout button_brano24 = (LinearLayout) findViewById(R.id.button_brano24);
        final LinearLayout button_brano25 = (LinearLayout) findViewById(R.id.button_brano25);
        final LinearLayout button_brano26 = (LinearLayout) findViewById(R.id.button_brano26);
        final LinearLayout button_brano27 = (LinearLayout) findViewById(R.id.button_brano27);
        final LinearLayout button_brano28 = (LinearLayout) findViewById(R.id.button_brano28);
        final LinearLayout button_brano29 = (LinearLayout) findViewById(R.id.button_brano29);
        final LinearLayout button_brano30 = (LinearLayout) findViewById(R.id.button_brano30);
        final LinearLayout button_brano31 = (LinearLayout) findViewById(R.id.button_brano31);
        final LinearLayout button_brano32 = (LinearLayout) findViewById(R.id.button_brano32);
        final LinearLayout button_brano33 = (LinearLayout) findViewById(R.id.button_brano33);
        final LinearLayout button_brano34 = (LinearLayout) findViewById(R.id.button_brano34);
        final LinearLayout button_brano35 = (LinearLayout) findViewById(R.id.button_brano35);
        final LinearLayout button_brano36 = (LinearLayout) findViewById(R.id.button_brano36);
        final LinearLayout button_brano37 = (LinearLayout) findViewById(R.id.button_brano37);
   
        // verifichiamo quali file sono stati scaricati
        verificaFileScaricati();
        // =============================================================
        // downloader
        // =============================================================
        buttonAddMusic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	// The typed text is passed as it is. An empty or malformed URL makes the URL
            	// constructor throw inside doInBackground, and the catch there turns that into the
            	// error toast.
            	DownloadFromUrl(editTextUrl.getText().toString());
	       	}
	    });
        // brani
        button_brano00.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	// The saved file name is derived from this URL's path, so the tick for
            	// Downloaded00 appears only if that derived name equals the anemon.mp3 checked in
            	// verificaFileScaricati.
            	DownloadFromUrl(variables.urlServerAudioPath + "/anemon.mp3");
	       	}
	    });
        button_brano01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/angels.mp3");
	       	}
	    });
        button_brano02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/another-dimension.mp3");
	       	}
	    });
        button_brano03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/celit-music.mp3");
	       	}
	    });
        button_brano04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/ever-relax-song.mp3");
	       	}
	    });
        button_brano05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/joy.mp3");
	       	}
	    });
        button_brano06.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/love-for-life.mp3");
	       	}
	    });
        button_brano07.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/magic-flaute.mp3");
	       	}
	    });
        button_brano08.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/magic-music.mp3");
	       	}
	    });
        button_brano09.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/meditation.mp3");
	       	}
	    });
        button_brano10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/my-life.mp3");
	       	}
	    });
        button_brano11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/my-nature.mp3");
	       	}
	    });
        button_brano12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/oriental-music.mp3");
	       	}
	    });
        button_brano13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/oriental-sound.mp3");
	       	}
	    });
        button_brano14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/relaxing-music.mp3");
	       	}
	    });
        button_brano15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/relax-me.mp3");
	       	}
	    });
        button_brano16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/sideral.mp3");
	       	}
	    });
        button_brano17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/summer-dream.mp3");
	       	}
	    });
        button_brano18.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/the-infinity.mp3");
	       	}
	    });
        button_brano19.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/the-natural-music.mp3");
	       	}
	    });
        button_brano20.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/the-scent-of-the-sea.mp3");
	       	}
	    });
        button_brano21.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/tranquility.mp3");
	       	}
	    });
        button_brano22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/waves.mp3");
	       	}
	    });
        button_brano23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/welfare.mp3");
	       	}
	    });
        button_brano24.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	// This name uses underscores where most others use hyphens; the check for
            	// Downloaded24 spells it the same way, and the two must change together.
            	DownloadFromUrl(variables.urlServerAudioPath + "/gregorian_chanting_monks.mp3");
	       	}
	    });
        button_brano25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/medieval.mp3");
	       	}
	    });
        button_brano26.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/carillon.mp3");
	       	}
	    });
        button_brano27.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/cosmos.mp3");
	       	}
	    });
        button_brano28.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/keep-calm.mp3");
	       	}
	    });
        button_brano29.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/flying-angel.mp3");
	       	}
	    });
        button_brano30.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/galaxy.mp3");
	       	}
	    });
        button_brano31.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/monks.mp3");
	       	}
	    });
        button_brano32.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/plays-with-the-clouds.mp3");
	       	}
	    });
        button_brano33.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/sounds-birds.mp3");
	       	}
	    });
        button_brano34.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/the-last-love.mp3");
	       	}
	    });
        button_brano35.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/the-thoughts-fly.mp3");
	       	}
	    });
        button_brano36.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	DownloadFromUrl(variables.urlServerAudioPath + "/tibetan-sound.mp3");
	       	}
	    });
        button_brano37.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	// Last fixed track, paired with the tick Downloaded37.
            	DownloadFromUrl(variables.urlServerAudioPath + "/water-sound.mp3");
	       	}
	    });
    }    
    
    /**
     * Starts one download of fileURLSource. When functions.isNetworkAvailable reports no network,
     * it only shows a long toast and starts nothing.
     */
    public void DownloadFromUrl(String fileURLSource)
    {
        if(functions.isNetworkAvailable(this))
        {
        	// A fresh task is needed for every download because an AsyncTask runs only once.
        	// Storing it in downloadTask replaces any earlier one, so the cancel button reaches
        	// only the latest task.
        	downloadTask = new DownloadFileAsync();
        	// execute returns at once. onPreExecute then runs on the UI thread, and doInBackground
        	// runs on a worker thread with this URL as aurl[0].
        	downloadTask.execute(fileURLSource);
        }
        else
        {
			// Nothing is queued for later; the user has to tap again once connected.
			Toast.makeText(this, R.string.no_connection_download_sound, Toast.LENGTH_LONG).show();
        }
	}

	/**
	 * This is an inner class so it can call showDialog, dismissDialog and verificaFileScaricati on
	 * this activity. The parameter is the URL, progress values are percentages as strings, and the
	 * result is null, or the error when the download failed.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
         
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing the dialog here, before doInBackground starts, guarantees that
            // mProgressDialog exists when the first onProgressUpdate arrives.
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... aurl)
        {
            // Bytes returned by the latest read, from 1 to 1024, or -1 at the end of the stream.
            int count;
            // Both streams are declared outside the try so the catch can close whichever one was
            // opened; null means that stream was never opened.
            InputStream input = null;
            OutputStream output = null;
 
            // Any exception, including a malformed URL, a dropped connection or a failed write,
            // jumps past the copy to the catch, which closes the streams, deletes the partial file
            // and returns the error, so onPostExecute tells the user.
            try {
                URL url = new URL(aurl[0]); 
                // Only the content length is taken from this connection. The body is read through
                // the second connection that url.openStream opens below.
                URLConnection conexion = url.openConnection();
                conexion.connect();

                // Size in bytes as reported by the server; it is the denominator of the percentage
                // in the copy loop.
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
 
                input = new BufferedInputStream(url.openStream());
                // The file name is the URL path with every slash and every "audio" removed, placed
                // after "sdcard" and pathSDCard. For a path of /audio/joy.mp3, dropping slashes
                // gives audiojoy.mp3 and dropping audio gives joy.mp3, the name
                // verificaFileScaricati looks for. If the file cannot be created, this throws
                // before the shared path is updated, so the catch sees output as null and deletes
                // nothing.
                output = new FileOutputStream("sdcard" + variables.pathSDCard + url.getFile().replace("/", "").replace("audio", ""));
				// Recorded right after the file opens so that the catch and the cancel button
				// delete the file this task is writing. The expression must stay identical to the
				// one used to open the stream.
				variables.soundsMusicFromSDCard = "sdcard" + variables.pathSDCard + url.getFile().replace("/", "").replace("audio", "");
                // Copy buffer; each read fills at most 1024 bytes of it.
                byte data[] = new byte[1024];
 
                // A long keeps total*100 exact past about 21 MB. 21474837 bytes times 100 already
                // exceeds the int maximum of 2147483647.
                long total = 0;
 
                // The cancel flag is tested before each read. After a cancel the loop ends after
                // the current chunk and falls through to the normal flush and close instead of the
                // catch.
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    total += count;
                    // Integer percentage of the bytes copied so far. For example, 512000 of
                    // 2048000 bytes gives 51200000 / 2048000 = 25, published as the string "25"
                    // for onProgressUpdate on the UI thread.
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
 
                // Reached both after a complete copy and after a cancel ends the loop early.
                output.flush();
                output.close();
                input.close();
			} catch (Exception e) {
				// Close failures are swallowed so that the delete and the error return below still
				// run.
				try { if (output != null) output.close(); if (input != null) input.close(); } catch (Exception closing) {}
				// A non-null output means the file was created and the shared path was set just
				// after it, so this removes this task's partial file.
				if (output != null) new File(variables.soundsMusicFromSDCard).delete();
				// The exception text becomes the result; onPostExecute only tests it for null.
				return e.toString();
			}
			// Null marks success. After a cancel, AsyncTask calls onCancelled instead of
			// onPostExecute, so the result is not used then.
			return null;
        }
        /**
         * Runs on the UI thread once for each publishProgress call, so it may touch views. The
         * value is always a whole-number string built in doInBackground, which parseInt accepts.
         */
        protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC",progress[0]);                
			// The horizontal bar's default maximum is 100, which matches the percentage scale.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
			
			// Rechecks every track on each step, so a tick can appear while this screen stays open
			// without waiting for the views to be recreated.
			verificaFileScaricati();
		}
        @Override
        protected void onPostExecute(String error) {
            // Runs only when the task was not cancelled. On a cancel, the dialog's button
            // dismisses the dialog itself.
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            // addmusic.this is needed because a plain this here would be the task, which is not a
            // Context.
            if (error != null) Toast.makeText(addmusic.this, R.string.download_error, Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this only the first time an id is shown on this activity and reuses the
        // cached dialog after that, so mProgressDialog is assigned once per activity instance.
        final Dialog dialog;
        switch (id) {
        case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getApplicationContext().getString(R.string.sounds_progress_dialog_text));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The back key can also close the dialog. No cancel listener is set, so that path does
            // not stop the task.
            mProgressDialog.setCancelable(true);
            // The button reuses the string alarm_cancella_sveglia as its label, and
            // CancelOnClickListener is the shown code's only way to cancel a running task.
            mProgressDialog.setButton(getApplicationContext().getString(R.string.alarm_cancella_sveglia), new CancelOnClickListener());
            mProgressDialog.show();
            dialog = mProgressDialog;
            break;
        default:
            // Any other id has no dialog built here.
            dialog = null;
        }
        return dialog;
    }

    /**
     * Runs when the dialog's button is pressed. It ends this activity, closes the dialog, cancels
     * the current task and deletes the file at the shared path.
     */
    private final class CancelOnClickListener implements
    			DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
        	// se l'utente preme "cancella", annulla l'operazione
        	finish();
        	// finish only schedules the activity's end, so the dialog is still attached when it is
        	// dismissed here.
        	dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
        	// cancel(true) sets the flag the copy loop reads and interrupts the worker thread.
        	// downloadTask is null only if no download was ever started on this activity.
        	if (downloadTask != null) downloadTask.cancel(true);

        	// cancelliamo il file
			File mFile = new File(variables.soundsMusicFromSDCard);
			// The shared path holds the last target any download opened, or whatever variables
			// held before one started. The existence check skips the delete when no file is there.
			if (mFile.exists()) { 
				mFile.delete();
			}
        }
    }
    
    /**
     * This only ever makes tick marks visible and never hides one, so a mark
     * stays until the views are recreated. Each DownloadedNN pairs with button_branoNN and is
     * checked by file name under pathSDCard.
     */
    protected void verificaFileScaricati()
    {
        // The lookups repeat on every call, and onProgressUpdate calls this on each progress step,
        // not only at creation.
        final ImageView Downloaded00 = (ImageView) findViewById(R.id.Downloaded00);
        final ImageView Downloaded01 = (ImageView) findViewById(R.id.Downloaded01);
        final ImageView Downloaded02 = (ImageView) findViewById(R.id.Downloaded02);
        final ImageView Downloaded03 = (ImageView) findViewById(R.id.Downloaded03);
        final ImageView Downloaded04 = (ImageView) findViewById(R.id.Downloaded04);
        final ImageView Downloaded05 = (ImageView) findViewById(R.id.Downloaded05);
        final ImageView Downloaded06 = (ImageView) findViewById(R.id.Downloaded06);
        final ImageView Downloaded07 = (ImageView) findViewById(R.id.Downloaded07);
        final ImageView Downloaded08 = (ImageView) findViewById(R.id.Downloaded08);
        final ImageView Downloaded09 = (ImageView) findViewById(R.id.Downloaded09);
        
        final ImageView Downloaded10 = (ImageView) findViewById(R.id.Downloaded10);
        final ImageView Downloaded11 = (ImageView) findViewById(R.id.Downloaded11);
        final ImageView Downloaded12 = (ImageView) findViewById(R.id.Downloaded12);
        final ImageView Downloaded13 = (ImageView) findViewById(R.id.Downloaded13);
        final ImageView Downloaded14 = (ImageView) findViewById(R.id.Downloaded14);
        final ImageView Downloaded15 = (ImageView) findViewById(R.id.Downloaded15);
        final ImageView Downloaded16 = (ImageView) findViewById(R.id.Downloaded16);
        final ImageView Downloaded17 = (ImageView) findViewById(R.id.Downloaded17);
        final ImageView Downloaded18 = (ImageView) findViewById(R.id.Downloaded18);
        final ImageView Downloaded19 = (ImageView) findViewById(R.id.Downloaded19);
        
        final ImageView Downloaded20 = (ImageView) findViewById(R.id.Downloaded20);
        final ImageView Downloaded21 = (ImageView) findViewById(R.id.Downloaded21);
        final ImageView Downloaded22 = (ImageView) findViewById(R.id.Downloaded22);
        final ImageView Downloaded23 = (ImageView) findViewById(R.id.Downloaded23);
        final ImageView Downloaded24 = (ImageView) findViewById(R.id.Downloaded24);
        final ImageView Downloaded25 = (ImageView) findViewById(R.id.Downloaded25);
        final ImageView Downloaded26 = (ImageView) findViewById(R.id.Downloaded26);
        final ImageView Downloaded27 = (ImageView) findViewById(R.id.Downloaded27);
        final ImageView Downloaded28 = (ImageView) findViewById(R.id.Downloaded28);
        final ImageView Downloaded29 = (ImageView) findViewById(R.id.Downloaded29);
        final ImageView Downloaded30 = (ImageView) findViewById(R.id.Downloaded30);
        final ImageView Downloaded31 = (ImageView) findViewById(R.id.Downloaded31);
        final ImageView Downloaded32 = (ImageView) findViewById(R.id.Downloaded32);
        final ImageView Downloaded33 = (ImageView) findViewById(R.id.Downloaded33);
        final ImageView Downloaded34 = (ImageView) findViewById(R.id.Downloaded34);
        final ImageView Downloaded35 = (ImageView) findViewById(R.id.Downloaded35);
        final ImageView Downloaded36 = (ImageView) findViewById(R.id.Downloaded36);
        final ImageView Downloaded37 = (ImageView) findViewById(R.id.Downloaded37);

		// Each check joins pathSDCard with the name its button downloads. That name must equal the
		// one doInBackground derives from the URL path, or the tick stays hidden.
		if (functions.IfFileExists(this, variables.pathSDCard + "anemon.mp3")) {
			Downloaded00.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "angels.mp3")) {
			Downloaded01.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "another-dimension.mp3")) {
			Downloaded02.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "celit-music.mp3")) {
			Downloaded03.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "ever-relax-song.mp3")) {
			Downloaded04.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "joy.mp3")) {
			Downloaded05.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "love-for-life.mp3")) {
			Downloaded06.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "magic-flaute.mp3")) {
			Downloaded07.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "magic-music.mp3")) {
			Downloaded08.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "meditation.mp3")) {
			Downloaded09.setVisibility(View.VISIBLE);
		}
		
		if (functions.IfFileExists(this, variables.pathSDCard + "my-life.mp3")) {
			Downloaded10.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "my-nature.mp3")) {
			Downloaded11.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "oriental-music.mp3")) {
			Downloaded12.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "oriental-sound.mp3")) {
			Downloaded13.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "relaxing-music.mp3")) {
			Downloaded14.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "relax-me.mp3")) {
			Downloaded15.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "sideral.mp3")) {
			Downloaded16.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "summer-dream.mp3")) {
			Downloaded17.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "the-infinity.mp3")) {
			Downloaded18.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "the-natural-music.mp3")) {
			Downloaded19.setVisibility(View.VISIBLE);
		}
		
		if (functions.IfFileExists(this, variables.pathSDCard + "the-scent-of-the-sea.mp3")) {
			Downloaded20.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "tranquility.mp3")) {
			Downloaded21.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "waves.mp3")) {
			Downloaded22.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "welfare.mp3")) {
			Downloaded23.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "gregorian_chanting_monks.mp3")) {
			Downloaded24.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "medieval.mp3")) {
			Downloaded25.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "carillon.mp3")) {
			Downloaded26.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "cosmos.mp3")) {
			Downloaded27.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "keep-calm.mp3")) {
			Downloaded28.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "flying-angel.mp3")) {
			Downloaded29.setVisibility(View.VISIBLE);
		}
		
		if (functions.IfFileExists(this, variables.pathSDCard + "galaxy.mp3")) {
			Downloaded30.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "monks.mp3")) {
			Downloaded31.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "plays-with-the-clouds.mp3")) {
			Downloaded32.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "sounds-birds.mp3")) {
			Downloaded33.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "the-last-love.mp3")) {
			Downloaded34.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "the-thoughts-fly.mp3")) {
			Downloaded35.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "tibetan-sound.mp3")) {
			Downloaded36.setVisibility(View.VISIBLE);
		}
		if (functions.IfFileExists(this, variables.pathSDCard + "water-sound.mp3")) {
			Downloaded37.setVisibility(View.VISIBLE);
		}	
    }
    
    // ################################################################    
    // COSTRUSCAMO IL MENU
    // ################################################################    

    // ritorno il menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
	    // Inflates the shared menu resource; returning true makes the menu show.
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
    }

    // assegno le pagine di destinazione ai menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each known item opens its screen and returns true to mark the event handled. Unknown ids
        // go to the default handler.
        switch (item.getItemId())
        {
            case R.id.intro:
            {
            	startActivity(new Intent(getApplicationContext(), intro.class));
            	break;
            }
            case R.id.more:
            {
            	startActivity(new Intent(getApplicationContext(), more.class));
            	break;
            }
            case R.id.guide:
            {
            	startActivity(new Intent(getApplicationContext(), guide.class));
            	break;
            }
            case R.id.setting:
            {
            	startActivity(new Intent(getApplicationContext(), setting.class));
            	break;
            }
            default:
            	// Lets the framework handle items this screen does not know.
            	return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
