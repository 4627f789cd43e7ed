/*
 * Names the plugin bundle id and the application context file path, built as
 * /context/applicationContext.xml from CONTEXT_DIR.
 */
package com.bralatro.jump.repository.core.constants;

public interface IJumpRepositoryCoreMainConstants {

	public static final String PLUGIN_BUNDLE_ID = "com.bralatro.jump.repository.core";
	
	public static final String CONTEXT_DIR = "/context";
	public static final String APPLICATION_CONTEXT_FILE = CONTEXT_DIR + "/applicationContext.xml";
	
}
