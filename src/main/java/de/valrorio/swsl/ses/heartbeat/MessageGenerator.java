package de.valrorio.swsl.ses.heartbeat;

import heartbeat.ses.swsl.ifgi.de.HeartbeatDocument;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * This class will create a Heartbeat document.
 */
public class MessageGenerator {
	private HeartbeatDocument heartbeat;
	private TimeZone gmt = new SimpleTimeZone(0, "GMT");
	private Calendar now;
	
	/**
	 * Creates a Heartbeat XML document with the actual time in GMT.
	 * 
	 * @return HeartbeatDocument
	 */
	public HeartbeatDocument generateHeartbeat() {
		// A fresh calendar each call, so every heartbeat carries its own creation time at zero
		// offset.
		now = new GregorianCalendar(gmt);
		this.heartbeat = HeartbeatDocument.Factory.newInstance();
		heartbeat.addNewHeartbeat().setDate(now);
		return this.heartbeat;	
	}
}
