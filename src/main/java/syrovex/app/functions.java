/*
 * Static, stateless helpers used across the app: typed access to one shared preference store,
 * external-storage and music-folder checks, URL-to-name and file-size text, a network check,
 * stream copying, media duration, and conversions between milliseconds, timer text and progress
 * percentages. Every call gets its own preferences, formatter or retriever. Checked exceptions
 * pass through rethrow, so callers see them without a throws clause.
 */
package syrovex.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Static helpers. Every preference method uses the same "PreferenzeChromotherapy" file in MODE_PRIVATE,
 * so string and integer keys share one store.
 */
public class functions {
			
	public static void SavePreferences(Context c, String key,String mem)
	{
		SharedPreferences settings = c.getSharedPreferences("PreferenzeChromotherapy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// commit writes synchronously before returning. A key saved as a string must also be read
		// as a string, since SharedPreferences throws ClassCastException on a type mismatch.
		editor.putString(key,mem);
		editor.commit();
	}
	
	public static String LoadPreferences(Context c, String mem)
	{
		SharedPreferences prefs = c.getSharedPreferences("PreferenzeChromotherapy", Context.MODE_PRIVATE);		
		// A key that was never saved reads as "", which callers treat as "not set".
		return prefs.getString(mem,"");
	}
	
	public static void SavePreferencesInteger(Context c, String key,Integer mem)
	{
		SharedPreferences settings = c.getSharedPreferences("PreferenzeChromotherapy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key,mem);
		editor.commit();
	}

	public static Integer LoadPreferencesInteger(Context c, String mem)
	{
		SharedPreferences prefs = c.getSharedPreferences("PreferenzeChromotherapy", Context.MODE_PRIVATE);		
		// A missing key reads as 0.
		return prefs.getInt(mem,0);
	}
	
	/**
	 * Returns true only for MEDIA_MOUNTED; a read-only mount or any other state shows the toast
	 * and returns false.
	 */
	public static boolean isExternalStoragePresent(Context c) {
		
		boolean mExternalStorageWriteable = true;
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		} else {
		    mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		
		if (mExternalStorageAvailable==false || mExternalStorageWriteable == false) {
			Toast.makeText(c, "SD card not present", Toast.LENGTH_LONG).show();
		}
		
		return (!mExternalStorageAvailable || !mExternalStorageWriteable) ? false : true;
		
	}

    /**
     * The path is taken relative to the external storage root. An entry that already exists, file
     * or directory, counts as success; false comes only from a failed mkdirs.
     */
    public static boolean createDirIfNotExists(Context c, String path) {

	    boolean ret = true;
	
	    File file = new File(Environment.getExternalStorageDirectory(), path);
	
	    if (!file.exists()) {
	            if (!file.mkdirs()) {
	                    Log.e("TravellerLog :: ", "Problem creating software folder on SDCard.");
	                    ret = false;
	                    Toast.makeText(c, "Problem creating software folder on SDCard. Verify SDCard presence in device or SDCard free space.", Toast.LENGTH_LONG).show();
	            }
	    }
	
	    return ret;
	    
    }

    public static String FromUrlToFileName(String url) {
    	
       int slashIndex = url.lastIndexOf('/');
       String filename = "";
       
       int lenghtUrl = 0;
       lenghtUrl = url.length() -1;
       
       if(slashIndex == -1)
       {
               // With no slash the index is -1, so substring(0) returns the whole string.
               filename = url.substring(slashIndex + 1);
       }
       else
       {
    	   filename = url.substring(slashIndex + 1, slashIndex + 1 + lenghtUrl - slashIndex);
       }
       
       return filename;	
       
    }	
    
	public static String formatTimeHHmm( final long v ) {
	    final SimpleDateFormat formatter = new SimpleDateFormat( "HH:mm" );
	    // Uses the default time zone; 24-hour clock, e.g. 21:07.
	    return formatter.format( v );
	}

	
	/**
	 * True only when the music folder lists at least one entry; a missing path or one that is not
	 * a directory gives null and so false.
	 */
	public static boolean VerificaPresenzaFileCartellaCromoterapia() {
	    File mfile = new File("sdcard" + variables.pathSDCard);
	    File list[] = mfile.listFiles();
	    
	    // VERIFICA GIÀ PRESENZA FILE
	    if (list != null && !(list.length == 0)) { return true; }
	    else { return false; }
	}    
	
	public static boolean isNetworkAvailable(final Activity context) {
	    final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
	    if (connectivityManager == null) {
	        return false;
	    }
	    NetworkInfo[] infoNetwork = connectivityManager.getAllNetworkInfo();

	    if (infoNetwork != null) 
	    {
	        for (int i = 0; i < infoNetwork.length; i++) 
	            {
	                // Returns as soon as any network reports CONNECTED; a null manager or null
	                // array gives false.
	                if (infoNetwork[i].getState() == NetworkInfo.State.CONNECTED) 
		                {
	                	return true;
		                }
	            }
	    }

	    return false;
	}	 
 
	/**
	 * Copies 1 KB at a time until read returns -1. A read or write error reaches the caller
	 * unwrapped. Neither stream is closed here; the caller owns both.
	 */
	public static void CopyStream(InputStream is, OutputStream os)
	{
	    final int buffer_size=1024;
	    try
	    {
	        byte[] bytes=new byte[buffer_size];
	        for(;;)
	          {
	              // read may return fewer than 1024 bytes, so only count bytes are written each
	              // time.
	              int count=is.read(bytes, 0, buffer_size);
	              if(count==-1)
	                  break;
	              os.write(bytes, 0, count);
	          }
	    }
	    catch(Exception ex){ throw rethrow(ex); }
	}
	
	public static boolean IfFileExists(Context c, String path) 
	{
		File file = new File(Environment.getExternalStorageDirectory(), path);

		// Relative to the external storage root, unlike the "sdcard" prefix used for the music
		// folder.
		return file.exists() ? true : false;
}
	
	 public static String dimensionFile(String urlPath ) {
		    double megabytes=0.0;
		    
		    File file = new File(urlPath);
		    
		    //If the file exists, otherwise, as it is empty, its size will be initialized
		    if(file.exists())  megabytes= (file.length()/1024.0)/1024.0;

		    DecimalFormat dec = new DecimalFormat("0.00");
		    return dec.format(megabytes)+" MB";
		}
	 
	/**
	 * A duration of 125,000 ms gives 5 seconds and 2 minutes, padded to "02:05". Any failure,
	 * including a missing duration that Long.parseLong rejects, is rethrown to the caller.
	 */
	public static CharSequence getDurationFileMp3(String urlPath) {
		    String out="";
		    long dur=0;
		    
			MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
			try {
				
				metaRetriever.setDataSource(urlPath);
				
				String duration =
				     metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				
				dur = Long.parseLong( duration );

				String seconds = String.valueOf((dur % 60000 ) / 1000);
				String minutes = String.valueOf ( dur / 60000);
				
				if(minutes.length() ==1)
				{
					minutes = "0" + minutes;
				}
				
				if(seconds.length() ==1)
				{
					seconds = "0" + seconds;
				}
								
				out = minutes + ":" + seconds;
				
			} catch( final Throwable t ) {			
				throw rethrow(t);
			} finally {
				// release runs on success and on failure alike; its own IOException is swallowed
				// so it cannot hide the original error.
				try { metaRetriever.release(); } catch (IOException released) {}
			}
			
			return out;
		}
	
	 
	 /**
	  * 7 gives "07"; 12 gives "12".
	  */
	 public static String padding_str(int c)
	 {
	   if (c >= 10)
	    	return String.valueOf(c);
	   else
	    	return "0" + String.valueOf(c);
	 }

	 public static String milliSecondsToTimer(long milliseconds){
		 String finalTimerString = "";
		 String secondsString = "";
		 
		 // Convert total duration into time
		   int hours = (int)( milliseconds / (1000*60*60));
		   // For 3,725,000 ms: hours 1, minutes 125,000 / 60,000 = 2, seconds 5, so the result is
		   // "1:2:05". Minutes are not padded, and the hour part appears only when it is above
		   // zero.
		   int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		   int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		   // Add hours if there
		   if(hours > 0){
		       finalTimerString = hours + ":";
		   }
		   
		   // Prepending 0 to seconds if it is one digit
		   if(seconds < 10){ 
		       secondsString = "0" + seconds;
		   }else{
		       secondsString = "" + seconds;}
		   
		   finalTimerString = finalTimerString + minutes + ":" + secondsString;
		   
		   // return timer string
		   return finalTimerString;
		 }
		 
		/**
		 * Function to get Progress percentage
		 * @param currentDuration
		 * @param totalDuration
		 * */
		 public static int getProgressPercentage(long currentDuration, long totalDuration){
			  Double percentage = (double) 0;
			 
			  // Both values are truncated to whole seconds first: 62,900 ms and 125,000 ms become
			  // 62 and 125, so 49.6 is truncated to 49.
			  long currentSeconds = (int) (currentDuration / 1000);
			  long totalSeconds = (int) (totalDuration / 1000);
			 
			  // calculating percentage
			  percentage =(((double)currentSeconds)/totalSeconds)*100;
			 
			  // return percentage
			  return percentage.intValue();
			 }
		 
		/**
		 * Function to change progress to timer
		 * @param progress -      
		 * @param totalDuration
		 * returns current duration in milliseconds
		 * */
		 public static int progressToTimer(int progress, int totalDuration) {
			  // The total is truncated to whole seconds before scaling: progress 50 with 125,500
			  // ms gives 125, then 62.5, then 62, returned as 62,000 ms.
			  totalDuration = totalDuration/1000;
			  int currentDuration  = (int) ((((double)progress) / 100) * totalDuration); 
			 
			  // return current duration in milliseconds
			  return currentDuration * 1000;
		 } 

		// Rethrows any throwable without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// The unchecked cast is never checked at run time, so any Throwable, checked or not,
			// leaves through here. The method never returns normally, so callers can write "throw
			// rethrow(e)" to end their own flow.
			throw (T) thrown;
		}
	
}
