/*
 * Reads a properties file once, when the object is built, and hands out its values through typed
 * getters. If the file cannot be read, the stack trace is printed and the properties stay empty,
 * so the String getters return null.
 */
package de.valrorio.swsl.ses.heartbeat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Class to load config.properties and provide the given properties.
 */
public class Config {
	private static final String SES_URL = "SES_URL";
	private static final String SES_TOPIC = "SES_TOPIC";
	private static final String SES_TOPIC_NS = "SES_TOPIC_NAMESPACE";
	private static final String SES_TOPIC_NS_SHORT = "SES_TOPIC_NS_ABBREVIATION";
	private static final String INTERVAL = "INTERVAL";
	/**
	 * Relative path, so it is resolved against the working directory of the process, not the class
	 * location.
	 */
	private static final String FILE_PATH = "./resources/config.properties";
	private File cFile;
	private Properties configuration = new Properties();

	public Config() {
		this.cFile = new File(FILE_PATH);
		try {
			this.configuration.load(new FileReader(cFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public long getInterval() {
		// A missing or non-numeric INTERVAL value makes Long.parseLong throw
		// NumberFormatException.
		return Long.parseLong(this.configuration.getProperty(INTERVAL));
	}

	public URL getSESURL() {
		try {
			return new URL(this.configuration.getProperty(SES_URL));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Reached only after a malformed SES_URL, so callers get null instead of an exception.
		return null;
	}

	public String getSESTopic() {
		return this.configuration.getProperty(SES_TOPIC);
	}

	public String getSESTopicNS() {
		return this.configuration.getProperty(SES_TOPIC_NS);
	}

	public String getSESTopicNSShort() {
		return this.configuration.getProperty(SES_TOPIC_NS_SHORT);
	}

	/**
	 * Prints whether the configuration file exists.
	 */
	public static void main(String[] args) {
		// Resolves the same relative path as the constructor, so the printed result shows whether
		// loading can find the file from this working directory.
		File f = new File(FILE_PATH);
		System.out.println(f.exists());
	}
}
