/*
 * Writes the device list or the local settings out as XML through WriteXML, replacing the file's
 * previous contents.
 */
package com.QualeVia.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class SaveRecord {
	public static void saveRecordXml(String xmlName,ArrayList<Record> records)
	{
		OutputStreamWriter out = null;
		try {
		    File mfile = new File(xmlName);
		    if (!mfile.exists()) {
			    mfile.createNewFile(); 
		    }
		    // Opening a FileOutputStream without append truncates the file, so whatever WriteXML
		    // writes becomes the whole file. The writer uses the platform default charset.
		    FileOutputStream mFile = new FileOutputStream(mfile);
		    out = new OutputStreamWriter(mFile);
		    WriteXML.Writeback(records, out);
		    out.close();
	    } catch (Exception e) {
		    e.printStackTrace();
		    if(out!=null){
		    	try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		    }
	    } finally {
	    	if(out!=null){
	    	try {
				out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	    	}
	    }
	}
	
	public static void saveLocalConfig(int ptzStep,String xmlName)
	{
		// Unlike saveRecordXml, this method has no finally block, so the writer is closed only in
		// the try and in the catch.
		OutputStreamWriter out =null;
		try {
		    File mfile = new File(xmlName);
		    if (!mfile.exists()) {
			    mfile.createNewFile(); 
		    }
		    FileOutputStream mFile = new FileOutputStream(mfile);
		    out = new OutputStreamWriter(mFile);
		    WriteXML.WriteLocalConfig(ptzStep,out);
		    out.close();
	    } catch (Exception e) {
		    e.printStackTrace();
		    if(out!=null){
		    	try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		    }
	    }
	}
}
