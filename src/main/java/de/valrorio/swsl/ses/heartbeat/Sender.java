package de.valrorio.swsl.ses.heartbeat;

import heartbeat.ses.swsl.ifgi.de.HeartbeatDocument;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class will send the document to a SES.
 */
public class Sender {
	/**
	 * Relative to the working directory, like the configuration file.
	 */
	private static final String NOTIFY_PATH = "./resources/notification_body.xml";
	private static final String TOPIC_PLACE = "%%TOPIC%%";
	private static final String MESSAGE_PLACE = "%%MESSAGE%%";
	private static final String URL_PLACE = "%%URL%%";
	private static final String TOPIC_NS_PLACE = "%%TOPIC_NS%%";
	
	private URL sesURL;
	private String notificationBody;



	public Sender(URL sesURL, String topic, String topicNS, String topicNSShort){
		this.sesURL = sesURL;
		this.initialize(topic, topicNS, topicNSShort, sesURL.toString());
	}

	/**
	 * Load the notification body which will be the body for every message for the SES. It only loads the body and replaces the URL, the topic and the topic namespace.
	 * @param topic topic of the SES
	 * @param topicNS topic namespace
	 * @param topicNSShort topic namespace abbreviation
	 * @param url URL of the SES
	 */
	private void initialize(String topic, String topicNS, String topicNSShort, String url) {
		StringBuilder sb = new StringBuilder();
		try {
			// load notify body
			FileReader fr = new FileReader(NOTIFY_PATH);
			BufferedReader br = new BufferedReader(fr);
			
			String s;
			// readLine drops line breaks, so the template is joined into one line and a
			// placeholder must not span lines.
			while((s = br.readLine()) != null){
				sb.append(s);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.notificationBody = sb.toString();
		// Placeholders are filled once here; only MESSAGE_PLACE is left for each send. For prefix
		// "hb" and topic "Heartbeat" this yields "hb:Heartbeat".
		this.notificationBody = this.notificationBody.replaceAll(TOPIC_PLACE, topicNSShort+":"+topic);
		// For prefix "hb" this yields xmlns:hb="…", declaring the prefix used in the topic above.
		this.notificationBody = this.notificationBody.replace(TOPIC_NS_PLACE, "xmlns:"+topicNSShort+"=\""+topicNS+"\"");
		this.notificationBody = this.notificationBody.replaceAll(URL_PLACE, url);
	}

	/**
	 * It will replace the MESSAGE_PLACE with the given document and send it with the sesURL.
	 * @param heartbeat the heartbeat document to send
	 */
	public void sendMessage(HeartbeatDocument heartbeat){
		// The stored body stays unchanged, so every send starts from the same template.
		String notification = this.notificationBody.replaceAll(MESSAGE_PLACE, heartbeat.xmlText());
		// send notification to the sesURL
		try {
			URLConnection conn = this.sesURL.openConnection();

			conn.setDoOutput(true);
			OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
			writer.write(notification);
			writer.flush();

			// getInputStream sends the request and waits for the reply; an HTTP error status
			// throws, so "heartbeat sent" is not printed.
			BufferedReader br = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));

			writer.close();
			br.close();
			System.out.println("heartbeat sent");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
