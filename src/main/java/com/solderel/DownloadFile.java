/*
 * Downloads the first given url on an AsyncTask worker thread and collects the whole body. The
 * body is trimmed to the span from the first '<' to the last '>' and passed to
 * IceWaveActivity.setXmlData, or "ERROR" is passed on an I/O failure. doInBackground returns the
 * url and onPostExecute does nothing, so the result leaves only through setXmlData.
 */
package com.solderel;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadFile extends AsyncTask<String, Void, String> {
    /**
     * Set by doInBackground just before downloadAndSend runs. downloadAndSend reads only this
     * field, so it needs url assigned first.
     */
    String url;     
    
    @Override 
    protected String doInBackground(String ... urls) {                  
        // Only the first url is used; any further ones are ignored.
        url  = urls[0];
        downloadAndSend();
        return url;  
    }     
    
    public final void downloadAndSend() {          
        try {
            URL address = new URL(url);
            URLConnection conn = address.openConnection();             
            conn.connect();
            
            InputStream input = new BufferedInputStream(address.openStream());                         
            byte data[] = new byte[1024];
            // keep every chunk read, not only the last one
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int count = 0;
            while ((count = input.read(data)) != -1){
                output.write(data, 0, count);
            }
            input.close();
            // Decoded with the platform default charset.
            String s_xml = new String(output.toByteArray()); 
            // Drops anything before the first '<' and after the last '>'. A body with no '<' is
            // handed over as "ERROR".
            int first = s_xml.indexOf("<");
            if (first < 0) throw new IOException("no XML in the body");
            s_xml = s_xml.substring(first);
            int last = s_xml.lastIndexOf(">");
            // If no '>' follows the first '<', last is -1 and an empty string is sent.
            s_xml = s_xml.substring(0, last+1);
            IceWaveActivity.setXmlData(s_xml);   
        } catch (IOException e) {
            String msg = "IO ERROR : " + e.toString();
            IceWaveActivity.setXmlData("ERROR");
        }        
    } 
       
    protected void onPostExecute(String result) {}     
}
