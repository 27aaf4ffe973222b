/*
 * Holds a paragraph's text together with a link name and link, and prints them to a StringBuffer.
 * It controls its own serialization by writing the three strings as UTF values in a fixed order.
 */
package com.telletia.holdem.protocol.dataobjects;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ParagraphData implements Serializable{

	private static final long serialVersionUID = -4774269893525727244L;

	public String text;		
	public String linkName;
	public String link;
		
	public ParagraphData(String text, String linkName, String link)
	{
		this.text = text;
		this.linkName = linkName;
		this.link = link;
	}
	
	public void toString(StringBuffer sb)
	{			
		sb.append("link = "+ link);
		sb.append("\n");
		sb.append("text = "+ text);
		sb.append("\n");
		sb.append("linkName = "+ linkName);
		sb.append("\n");
		sb.append("----");
		sb.append("\n");
		
	}
	   /**
	    * The three strings go out as UTF values in the order text, linkName, link, so each must be
	    * non-null.
	    */
	   private void writeObject(ObjectOutputStream out) throws IOException {					   
		   out.writeUTF(text);
		   out.writeUTF(linkName);
		   out.writeUTF(link);
	   }
	 
	   /**
	    * Reads the fields back in the same order writeObject wrote them, so reordering only one of
	    * the two methods swaps fields.
	    */
	   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {					
		   text = in.readUTF();
		   linkName = in.readUTF();		
		   link = in.readUTF();		   
	   }	
}
