/*
 * Writes device records, and separately one PTZ step setting, as XML onto a writer the caller
 * supplies. Writeback emits a Records root with one Record element per list entry. Each Record
 * holds the same fixed sequence of child elements, plus an optional Channels block. Each method
 * builds a fresh XmlSerializer and ends the document, but neither closes the writer, so its owner
 * must close it.
 */
package com.QualeVia.Device;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML {
	/**
	 * Records are written in list order, and an empty list gives just an empty Records root.
	 * Serializer or writer exceptions propagate to the caller, possibly after part of the document
	 * has already been written.
	 */
	public static void Writeback(List<Record> records, OutputStreamWriter outs) throws IllegalArgumentException,
			IllegalStateException, IOException {
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(outs);
		// The encoding named here is only declared in the XML header; the actual bytes follow
		// whatever charset the caller gave the OutputStreamWriter, so the two must agree.
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "Records");
		for (Record record : records) {
			serialzer.startTag(null, "Record");
			serialzer.startTag("", "Address");
			serialzer.text(String.valueOf(record.getAd()));
			serialzer.endTag("", "Address");
			serialzer.startTag("", "Port");
			serialzer.text(String.valueOf(record.getPt()));
			serialzer.endTag("", "Port");
			serialzer.startTag("", "ShowName");
			serialzer.text(String.valueOf(record.getSn()));
			serialzer.endTag("", "ShowName");
			serialzer.startTag("", "UserName");
			serialzer.text(String.valueOf(record.getUn()));
			serialzer.endTag("", "UserName");
			serialzer.startTag("", "Password");
			serialzer.text(String.valueOf(record.getPw()));
			serialzer.endTag("", "Password");
			serialzer.startTag("", "isDemo");
			serialzer.text(String.valueOf(record.isDemo));
			serialzer.endTag("", "isDemo");
			serialzer.startTag("", "GroupName");
			serialzer.text(String.valueOf(record.getGroupName()));
			serialzer.endTag("", "GroupName");
			serialzer.startTag("", "MaxChannel");
			serialzer.text(String.valueOf(record.getMC()));
			serialzer.endTag("", "MaxChannel");
			serialzer.startTag("", "CurrentChannel");
			serialzer.text(String.valueOf(record.getCurrentC()));
			serialzer.endTag("", "CurrentChannel");
			
			serialzer.startTag("", "SaveTimes");
			System.out.println("Save============================="+record.getTime());
			serialzer.text(String.valueOf(record.getTime()));
			serialzer.endTag("", "SaveTimes");
			
			// A record with a null or empty channel list gets no Channels element at all, rather
			// than an empty one.
			if (record.getChannels() != null && record.getChannels().size() > 0) {
				serialzer.startTag("", "Channels");
				List<String> channelList = record.getChannels();
				int len = channelList.size();
				for (int i = 0; i < len; i++) {
					String channel = channelList.get(i);
					serialzer.startTag("", "Channel");
					serialzer.text(String.valueOf(channel));
					serialzer.endTag("", "Channel");
				}
				serialzer.endTag("", "Channels");
			}

			serialzer.endTag(null, "Record");
		}
		serialzer.endTag(null, "Records");
		// endDocument closes any still-open tags and flushes the serializer's output into the
		// writer.
		serialzer.endDocument();
	}

	public void cleanFile(String clearname) {

	}

	/**
	 * Produces a LocalConfig root with a single ptzStep child; for example, ptzStep 5 is written
	 * as the text "5" inside ptzStep.
	 */
	public static void WriteLocalConfig(int ptzStep, OutputStreamWriter outs) throws IllegalArgumentException, IllegalStateException, IOException {
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(outs);
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "LocalConfig");
		serialzer.startTag("", "ptzStep");
		serialzer.text(String.valueOf(ptzStep));
		serialzer.endTag("", "ptzStep");
		serialzer.endTag(null, "LocalConfig");
		serialzer.endDocument();
	}
}
