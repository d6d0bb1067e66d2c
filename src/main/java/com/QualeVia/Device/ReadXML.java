/*
 * Parses the device list and the local settings from XML with a DOM parser. ReadoutXML turns every
 * Record element under the root into a Record, filling fields from known child elements and
 * substituting a default when an element has no text. ReadLocalConfig pulls out a single integer
 * step value. Both methods close the given stream on success and on failure.
 */
package com.QualeVia.Device;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadXML {
		public static ArrayList<Record> ReadoutXML(FileInputStream inStream) {
			ArrayList<Record> records = new ArrayList<Record>(); 
			try {
				  DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
			      DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			      Document dom = dombuilder.parse(inStream);
			      Element root = dom.getDocumentElement();
			      // getElementsByTagName matches Record elements at any depth, in document order.
			      NodeList items = root.getElementsByTagName("Record");
			         for(int i = 0 ; i < items.getLength() ; i++)
			         {
			        	 Record record = new Record();
			        	 Element recordNode = (Element)items.item(i);
			        	 NodeList childNodes = recordNode.getChildNodes();
			        	 
			        	 for(int j=0; j < childNodes.getLength(); j++)
			        	 {
			        		 Node node = childNodes.item(j);
			        		 // Only element children are handled, so whitespace text between tags
			        		 // is skipped.
			        		 if(node.getNodeType() == Node.ELEMENT_NODE)
			        		 {
			        			Element childNode = (Element) node;
			        			if("Address".equals(childNode.getNodeName())){
			        				try {
										// An empty element has no first child, so getFirstChild()
										// returns null. The resulting NullPointerException is
										// caught, and the catch stores the fallback value.
										record.setAd(childNode.getFirstChild().getNodeValue());
									} catch (Exception e) {
										record.setAd("");
									}
				 				}else if("Port".equals(childNode.getNodeName())){
									try {
										record.setPt(childNode.getFirstChild().getNodeValue());
									} catch (Exception e) {
										record.setPt("0");
									}
				 				}else if("ShowName".equals(childNode.getNodeName())){
				 					try {
										record.setSn(childNode.getFirstChild().getNodeValue());
									} catch (Exception e) {
										record.setSn("");
									}
				 				}else if("UserName".equals(childNode.getNodeName())){
				 					try {
				 						record.SetUn(childNode.getFirstChild().getNodeValue());
									} catch (Exception e) {
										record.SetUn("");
									}
				 				}else if("Password".equals(childNode.getNodeName())){
				 					try {
				 						record.setPw(childNode.getFirstChild().getNodeValue());
									} catch (Exception e) {
										record.setPw("");
									}
				 				}else if ("GroupName".equals(childNode.getNodeName())){
				 					try {
				 						record.setGroupName(childNode.getFirstChild().getNodeValue());
									} catch (Exception e) {
										record.setGroupName("");
									}
				 				}else if ("MaxChannel".equals(childNode.getNodeName())){
				 					try {
				 						record.setMC(childNode.getFirstChild().getNodeValue());
									} catch (Exception e) {
										// An empty MaxChannel element falls back to "16", while a
										// record with no MaxChannel element at all keeps the
										// constructor's "4".
										record.setMC("16");
									}
				 				}else if ("isDemo".equals(childNode.getNodeName())){
				 					try {
				 						// Boolean.parseBoolean gives true only for "true" in any
				 						// letter case; any other text gives false.
				 						boolean isDemo = Boolean.parseBoolean(childNode.getFirstChild().getNodeValue());
				 						record.isDemo = isDemo;
									} catch (Exception e) {
										record.isDemo = false;
									}
				 				}
				 				else if ("CurrentChannel".equals(childNode.getNodeName())){
				 					try {
				 						record.setCurrentC(childNode.getFirstChild().getNodeValue());
									} catch (Exception e) {
										record.setCurrentC("0");
									}
				 				}
				 				else if ("SaveTimes".equals(childNode.getNodeName())){
				 					try {
				 						record.setTime(childNode.getFirstChild().getNodeValue());
				 						System.out.println("History-------------->"+childNode.getFirstChild().getNodeValue());
									} catch (Exception e) {
										record.setTime("");
									}
				 				}
			        			else if ("Channels".equals(childNode.getNodeName())){
			        				NodeList nodes = childNode.getChildNodes();
			        				// Each Channel child is appended in document order. An empty
			        				// one adds an empty string, so later names keep their index.
			        				for(int k =0; k < nodes.getLength(); k++)
			        				{	
			        					Node nodeChannels = nodes.item(k);
			        					if("Channel".equals(nodeChannels.getNodeName()))
			        					{
			        						try {
		        								record.setChannels(nodeChannels.getFirstChild().getNodeValue());
		        							} catch (Exception e) {
		        								record.setChannels("");
		        							}
			        					}
			        				}
		        				}
			        		 }
			        	 }
			          // The record is added even when none of its children matched, leaving the
			          // constructor's defaults in place.
			          records.add(record);
				}
				inStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
		   return records;
		}
		
		
		public static boolean DeleteHistory(FileInputStream inStream,String channel){
		   return false;
		}
		
		
		public static int ReadLocalConfig(FileInputStream inStream) {
			int ptzStep = 5;
			try {
				  DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
			      DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			      Document dom = dombuilder.parse(inStream);
			      Element root = dom.getDocumentElement();
			      // Searches the whole document, so a root element named LocalConfig also matches.
			      // When several ptzStep elements exist, the last one read wins.
			      NodeList items = dom.getElementsByTagName("LocalConfig");
			         for(int i = 0 ; i < items.getLength() ; i++)
			         {
			        	 Element recordNode = (Element)items.item(i);
			        	 NodeList childNodes = recordNode.getChildNodes();
			        	 
			        	 for(int j=0; j < childNodes.getLength(); j++)
			        	 {
			        		 Node node = childNodes.item(j);
			        		 if(node.getNodeType() == Node.ELEMENT_NODE)
			        		 {
			        			Element childNode = (Element) node;
			        			if("ptzStep".equals(childNode.getNodeName())){
			        				// Empty or non-numeric text throws, and the catch resets the
			        				// result to 5 even if an earlier ptzStep was read.
			        				ptzStep = Integer.parseInt(childNode.getFirstChild().getNodeValue());
				 				}
			        		 }
			        	 }
			         }
				inStream.close();
			} catch (Exception ex) 
			{
				ptzStep = 5;
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
		   return ptzStep;
		}
	}
