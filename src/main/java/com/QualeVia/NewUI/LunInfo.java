/*
 * Holds a name paired with a context string in public fields.
 */
package com.QualeVia.NewUI;

public class LunInfo {
	public String name;
	public String context;
	
	
	public LunInfo(String name, String context) {
		super();
		this.name = name;
		this.context = context;

	}
	public LunInfo() {
	}
}
