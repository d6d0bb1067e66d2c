/*
 * Loads saved devices and the local settings from XML files through ReadXML. When the path doesn't
 * exist yet, it creates an empty file and returns defaults. readHistoryRecord also copies the
 * first record's connection fields into the StreamData globals, so the first entry in the file
 * becomes the active connection.
 */
package com.QualeVia.Device;

import com.QualeVia.StreamData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRecord {
	public static ArrayList<Record> readHistoryRecord(String xmlName){
		ArrayList<Record> records = new ArrayList<Record>();
		try {
			File mfile = new File(xmlName);
			// A missing file is created empty and an empty list is returned. The next read of that
			// empty file fails to parse inside ReadoutXML, which also yields an empty list.
			if (!mfile.exists()) {
				mfile.createNewFile();
			}else {
				FileInputStream FileInput = new FileInputStream(mfile);
				// ReadXML.ReadoutXML closes the stream.
				records = ReadXML.ReadoutXML(FileInput);
				if(records.size()>0){
					StreamData.ADDRESS = records.get(0).getAd();
					StreamData.PORT = records.get(0).getPt();
					StreamData.USERID = records.get(0).getUn();
					StreamData.PASSWORD = records.get(0).getPw();
					StreamData.SHOWNAME = records.get(0).getSn();
					StreamData.MaxChannel = records.get(0).getMC();
					// CurrentChannel is parsed outside anything the IOException catch covers, so a
					// non-numeric value throws NumberFormatException to the caller.
					StreamData.CurrentChannel = Integer.parseInt(records.get(0).getCurrentC());
					System.out.println("StreamData \uff1a  " + StreamData.ADDRESS + " "
							+ StreamData.PORT + " "
							+ StreamData.USERID + " "
							+ StreamData.SHOWNAME + " "
							+ StreamData.MaxChannel + " "
							+ StreamData.CurrentChannel);
					FileInput.close();
				}
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		return records;
	}
	
	public static void deleteHistiory(String xmlName){
		ArrayList<Record> records = new ArrayList<Record>();
		try {
			File mfile = new File(xmlName);
			if (!mfile.exists()) {
				mfile.createNewFile();
			}else {
				FileInputStream FileInput = new FileInputStream(mfile);
				records = ReadXML.ReadoutXML(FileInput);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static  List<Record> readRecord(String xmlName){
		List<Record> records = new ArrayList<Record>();
		try {
			File mfile = new File(xmlName);
			if (!mfile.exists()) {
				mfile.createNewFile();
			}else
			{
				FileInputStream FileInput = new FileInputStream(mfile);
				records = ReadXML.ReadoutXML(FileInput);
			}
	 }catch (IOException e) {
		e.printStackTrace();
	 }
		return records;
	}
	
	public static int readLocalConfig(String xmlName)
	{
		// Stays 5 when the file is new, unreadable or has no ptzStep value.
		int ptzStep = 5;
		try {
			File mfile = new File(xmlName);
			if (!mfile.exists()) {
				mfile.createNewFile();
			}else
			{
				FileInputStream FileInput = new FileInputStream(mfile);
				ptzStep = ReadXML.ReadLocalConfig(FileInput);
			}
	 }catch (IOException e) {
		ptzStep = 5;
	 }
		return ptzStep;
	}
	
}
