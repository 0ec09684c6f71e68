/*
 * Offers 21 fixed sound entries plus a URL field, and each one starts a background download of a
 * file into external storage; entries whose files already exist get a visible mark. A click goes
 * through DownloadFromUrl, which checks connectivity and launches a DownloadFileAsync. That task
 * shows the managed progress dialog, streams the file in 1 KB chunks, reports percentages back to
 * the UI thread and records its target path in the shared variables.soundsMusicFromSDCard. The
 * dialog's cancel button finishes the activity, stops the task and deletes the file at that shared
 * path, so the task must set the path before cancel can remove the right file.
 */
package syrovex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

public class addsound extends Activity {

	//Barra di progressione download
	private ProgressDialog mProgressDialog;
	/**
	 * This id is passed to showDialog and dismissDialog. onCreateDialog builds the progress dialog
	 * only for this value, and both the task and the cancel listener refer to the dialog by it.
	 */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	// Download in corso, annullabile dal bottone del dialog
	private DownloadFileAsync downloadTask;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addsound);
        
        // The field is final so the anonymous click listener below can read the URL text when the
        // button is clicked rather than when the listener is created.
        final EditText editTextUrl = (EditText) findViewById(R.id.editTextUrl);
        ImageButton buttonAddSound = (ImageButton) findViewById(R.id.buttonAddSound);
        
        LinearLayout button_suono01 = (LinearLayout) findViewById(R.id.button_suono01);
        LinearLayout button_suono02 = (LinearLayout) findViewById(R.id.button_suono02);
        LinearLayout button_suono03 = (LinearLayout) findViewById(R.id.button_suono03);
        LinearLayout button_suono04 = (LinearLayout) findViewById(R.id.button_suono04);
        LinearLayout button_suono05 = (LinearLayout) findViewById(R.id.button_suono05);
        LinearLayout button_suono06 = (LinearLayout) findViewById(R.id.button_suono06);
        LinearLayout button_suono07 = (LinearLayout) findViewById(R.id.button_suono07);
        LinearLayout button_suono08 = (LinearLayout) findViewById(R.id.button_suono08);
        LinearLayout button_suono09 = (LinearLayout) findViewById(R.id.button_suono09);
        LinearLayout button_suono10 = (LinearLayout) findViewById(R.id.button_suono10);
        LinearLayout button_suono11 = (LinearLayout) findViewById(R.id.button_suono11);
        LinearLayout button_suono12 = (LinearLayout) findViewById(R.id.button_suono12);
        LinearLayout button_suono13 = (LinearLayout) findViewById(R.id.button_suono13);
        LinearLayout button_suono14 = (LinearLayout) findViewById(R.id.button_suono14);
        LinearLayout button_suono15 = (LinearLayout) findViewById(R.id.button_suono15);
        LinearLayout button_suono16 = (LinearLayout) findViewById(R.id.button_suono16);
        LinearLayout button_suono17 = (LinearLayout) findViewById(R.id.button_suono17);
        LinearLayout button_suono18 = (LinearLayout) findViewById(R.id.button_suono18);
        LinearLayout button_suono19 = (LinearLayout) findViewById(R.id.button_suono19);
        LinearLayout button_suono20 = (LinearLayout) findViewById(R.id.button_suono20);
        LinearLayout button_suono21 = (LinearLayout) findViewById(R.id.button_suono21);
        
        // Runs once at startup so entries already in storage show their mark before any click. It
        // runs again on every progress update of a download.
        verificaFileScaricati();
        
        // The typed text is passed as-is; a malformed URL makes new URL throw inside the task,
        // which ends in the error toast.
        buttonAddSound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        // Scarica da url inserito
				DownloadFromUrl(editTextUrl.getText().toString());
			}
		});
        
        // Each entry downloads one fixed file name appended to variables.urlServerAudioPath. These
        // names must match the ones checked in verificaFileScaricati so that each mark lines up
        // with its entry.
        button_suono01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-chimes-wind.mp3");
			}
		});
        
        button_suono02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-crickets.mp3");
			}
		});
        button_suono03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-crickets-01.mp3");
			}
		});
        button_suono04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-fire-01.mp3");
			}
		});
        button_suono05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-frogs-01.mp3");
			}
		});
        button_suono06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-grandfather-clock.mp3");
			}
		});
        button_suono07.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-jungle-01.mp3");
			}
		});
        button_suono08.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-rain-01.mp3");
			}
		});
        button_suono09.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-rain-02.mp3");
			}
		});
        button_suono10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-rain-03.mp3");
			}
		});
        button_suono11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-river-01.mp3");
			}
		});
        button_suono12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-river-02.mp3");
			}
		});
        button_suono13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-river-03.mp3");
			}
		});
        button_suono14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-thunder-01.mp3");
			}
		});
        button_suono15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-tribal-01.mp3");
			}
		});
        button_suono16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-underwater-01.mp3");
			}
		});
        button_suono17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-waterfall-01.mp3");
			}
		});
        button_suono18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-wave-water-01.mp3");
			}
		});
        button_suono19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-weatherpark-01.mp3");
			}
		});
        button_suono20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-wind-01.mp3");
			}
		});
        button_suono21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        DownloadFromUrl(variables.urlServerAudioPath + "/sound-windy-forest-ambience-01.mp3");
			}
		});
    }
    
    /**
     * Starts a new DownloadFileAsync for the given URL only when functions.isNetworkAvailable
     * reports a connection; otherwise it shows a long toast and starts nothing. The field keeps
     * only the latest task, and that is the task the dialog's cancel button stops.
     */
    public void DownloadFromUrl(String fileURLSource) {
    	
        if (functions.isNetworkAvailable(addsound.this)) {
            downloadTask = new DownloadFileAsync();
            downloadTask.execute(fileURLSource);
        } else {
        	Toast.makeText(addsound.this, R.string.no_connection_download_sound, Toast.LENGTH_LONG).show();
        }
        
    }
    
    /**
     * The framework calls this the first time showDialog(DIALOG_DOWNLOAD_PROGRESS) runs and then
     * keeps and reuses the dialog, so mProgressDialog points at that same instance for later
     * downloads. Any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getApplicationContext().getString(R.string.sounds_progress_dialog_text));
            // setProgress in onProgressUpdate needs the horizontal style to draw a bar, and the
            // default maximum of 100 matches the percentage the task publishes.
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back closes the dialog without stopping the task; only the button's listener below
            // calls cancel on the task.
            mProgressDialog.setCancelable(true);
            // The button label reuses an existing string resource. Its listener,
            // CancelOnClickListener, ends the whole activity, not just the download.
            mProgressDialog.setButton(getApplicationContext().getString(R.string.alarm_cancella_sveglia), new CancelOnClickListener());
            mProgressDialog .show();
            return mProgressDialog;
        default:
            return null;
        }
    }
    
    /**
     * Asks a yes/no question taken from R.string.versione_prova. Yes opens an app store page
     * through the market: scheme and, if no activity can handle that, opens the same page over
     * https; No just closes the dialog. The dialog is not cancelable, so one of the two buttons
     * must be pressed.
     */
    protected void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(addsound.this);
		builder.setMessage(R.string.versione_prova)
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int id) {
		        	   // Apre la pagina di AppsMarket di Download App
		        	   try {
		        		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=chromotherapy_advanced.app")));
		        		} catch (android.content.ActivityNotFoundException anfe) {
		        		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=chromotherapy_advanced.app")));
		        		}
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int id) {
		                dialog.cancel();
		           }
		       });
		final AlertDialog alert = builder.create();
		alert.show();

    }
    
    /**
     * Runs one download. Its parameter is the URL, its progress values are percentage strings, and
     * its result is null on success or the exception text on failure; only aurl[0] is read.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the progress dialog is
            // up before any byte is read.
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;

            try {

                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                // This connection only supplies the length; the data is read through a second
                // connection opened by url.openStream below.
                conexion.connect();

                // When this is 0, the percentage division in the loop throws ArithmeticException,
                // and the catch turns it into an error result.
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                input = new BufferedInputStream(url.openStream());
                // The local name is the URL path with every slash and every "audio" substring
                // removed, appended to "sdcard" plus variables.pathSDCard. For example, a path of
                // /audio/sound-rain-01.mp3 gives sound-rain-01.mp3. Because all slashes are
                // dropped, a deeper path is flattened into one name instead of becoming folders.
                // Opening the stream creates or truncates the file before any data arrives.
                output = new FileOutputStream("sdcard"+ variables.pathSDCard + url.getFile().replace("/","").replace("audio",""));
                // Stored in the shared static so the cancel listener and the failure path know
                // which file to delete. It is set only after the output stream opened, so it names
                // the file actually being written.
                variables.soundsMusicFromSDCard = "sdcard"+ variables.pathSDCard + url.getFile().replace("/","").replace("audio","");
                byte data[] = new byte[1024];

                // total is a long so total*100 cannot overflow; an int would wrap for files past
                // about 21.4 million bytes, since 2^31/100 ≈ 21,474,836.
                long total = 0;

                // isCancelled is checked before each read, so after cancel(true) the loop ends at
                // the next chunk boundary and the code below still flushes and closes the streams.
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    total += count;
                    // Example: after 512,000 of 1,024,000 bytes, (512000*100)/1024000 = 50, which
                    // is published as the string "50" and parsed back in onProgressUpdate.
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }

                // The streams are closed here only when no step throws; otherwise the catch closes
                // them.
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // A failed download is closed and its partial file deleted; onPostExecute tells the user.
                try { if (output != null) output.close(); if (input != null) input.close(); } catch (Exception closing) {}
                if (output != null) new File(variables.soundsMusicFromSDCard).delete();
                // A non-null result marks the failure for onPostExecute; the text itself is never
                // shown to the user.
                return e.toString();
            }
            
            // Null means success, and a loop ended by cancellation also returns null; after
            // cancel, AsyncTask calls onCancelled instead of onPostExecute.
            return null;

        }
        
        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC",progress[0]);
            // Runs on the UI thread once per published chunk. mProgressDialog is non-null because
            // onPreExecute showed the dialog first.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
    		
    		// Aggiorna lo stato del download
    		verificaFileScaricati();
        }

        @Override
        protected void onPostExecute(String error) {
            // Dismissing through the managed-dialog id lets the next download show the same dialog
            // again; any error string also triggers a generic error toast.
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            if (error != null) Toast.makeText(addsound.this, R.string.download_error, Toast.LENGTH_LONG).show();
       }
    }
    
    // EXIT AFTER DOWNLOAD CANCELLED WITH BUTTON
    private final class CancelOnClickListener implements
            DialogInterface.OnClickListener {
        /**
         * The activity is finished first, then the dialog is dismissed, then the task is cancelled
         * with interruption and the file is removed. The deletion uses the shared path that the
         * task writes, so it targets the current download's file once the task has opened it.
         */
        public void onClick(final DialogInterface dialog, final int which) {
            addsound.this.finish();
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            
            // downloadTask is null only when no download has been started from this activity
            // instance.
            if (downloadTask != null) downloadTask.cancel(true);
            
            File soundDel = new File(variables.soundsMusicFromSDCard);
            
            // Cancella il file in download
            if (soundDel.exists()) soundDel.delete();
        }
    }
    
    // Colora i bottoni Download se presenti nella SDCard
    protected void verificaFileScaricati(){
    	// All 21 views are looked up on each call, and since each progress update calls this
    	// method, the lookups repeat once per downloaded kilobyte.
    	ImageView Downloaded01 = (ImageView) findViewById(R.id.Downloaded01);
    	ImageView Downloaded02 = (ImageView) findViewById(R.id.Downloaded02);
    	ImageView Downloaded03 = (ImageView) findViewById(R.id.Downloaded03);
    	ImageView Downloaded04 = (ImageView) findViewById(R.id.Downloaded04);
    	ImageView Downloaded05 = (ImageView) findViewById(R.id.Downloaded05);
    	ImageView Downloaded06 = (ImageView) findViewById(R.id.Downloaded06);
    	ImageView Downloaded07 = (ImageView) findViewById(R.id.Downloaded07);
    	ImageView Downloaded08 = (ImageView) findViewById(R.id.Downloaded08);
    	ImageView Downloaded09 = (ImageView) findViewById(R.id.Downloaded09);
    	ImageView Downloaded10 = (ImageView) findViewById(R.id.Downloaded10);
    	ImageView Downloaded11 = (ImageView) findViewById(R.id.Downloaded11);
    	ImageView Downloaded12 = (ImageView) findViewById(R.id.Downloaded12);
    	ImageView Downloaded13 = (ImageView) findViewById(R.id.Downloaded13);
    	ImageView Downloaded14 = (ImageView) findViewById(R.id.Downloaded14);
    	ImageView Downloaded15 = (ImageView) findViewById(R.id.Downloaded15);
    	ImageView Downloaded16 = (ImageView) findViewById(R.id.Downloaded16);
    	ImageView Downloaded17 = (ImageView) findViewById(R.id.Downloaded17);
    	ImageView Downloaded18 = (ImageView) findViewById(R.id.Downloaded18);
    	ImageView Downloaded19 = (ImageView) findViewById(R.id.Downloaded19);
    	ImageView Downloaded20 = (ImageView) findViewById(R.id.Downloaded20);
    	ImageView Downloaded21 = (ImageView) findViewById(R.id.Downloaded21);
    	
    	// Marks are only made visible here and nothing in this method hides one again. Because the
    	// output file exists as soon as a download opens it, an entry can be marked while its
    	// download is still running.
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-chimes-wind.mp3") ) Downloaded01.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-crickets.mp3") ) Downloaded02.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-crickets-01.mp3") ) Downloaded03.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-fire-01.mp3") ) Downloaded04.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-frogs-01.mp3") ) Downloaded05.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-grandfather-clock.mp3") ) Downloaded06.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-jungle-01.mp3") ) Downloaded07.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-rain-01.mp3") ) Downloaded08.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-rain-02.mp3") ) Downloaded09.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-rain-03.mp3") ) Downloaded10.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-river-01.mp3") ) Downloaded11.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-river-02.mp3") ) Downloaded12.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-river-03.mp3") ) Downloaded13.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-thunder-01.mp3") ) Downloaded14.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-tribal-01.mp3") ) Downloaded15.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-underwater-01.mp3") ) Downloaded16.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-waterfall-01.mp3") ) Downloaded17.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-wave-water-01.mp3") ) Downloaded18.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-weatherpark-01.mp3") ) Downloaded19.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-wind-01.mp3") ) Downloaded20.setVisibility(View.VISIBLE);
    	if ( functions.IfFileExists(addsound.this, variables.pathSDCard + "sound-windy-forest-ambience-01.mp3") ) Downloaded21.setVisibility(View.VISIBLE);
    	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates R.menu.menu into the options menu; returning true makes the menu display.
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // result starts as true so every handled item reports the event as consumed; only ids not
        // listed here defer to the superclass result.
        boolean result = true;
        
        switch (item.getItemId()) {
        case R.id.guide:
                startActivity(new Intent(getApplicationContext(), guide.class));
                break;
        case R.id.more:
             startActivity(new Intent(getApplicationContext(), more.class));
             break;  
        case R.id.setting: 
                startActivity(new Intent(getApplicationContext(), setting.class));
                break;
        case R.id.intro: 
                startActivity(new Intent(getApplicationContext(), intro.class));
               break;
        default: 
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    
}
