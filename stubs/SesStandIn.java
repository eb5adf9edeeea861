/*
 * Stand-in for the Sensor Event Service (SES), a server this machine lacks: not the SES itself.
 * It listens on the host, port and path that SES_URL in resources/config.properties names, prints the topic
 * and the message of each WS-Notification Notify POSTed to it and answers 200; a body that is not
 * well-formed XML or holds no Notify gets 400. Start it from the project root: java stubs/SesStandIn.java
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Receives the Notify messages that the Sender posts and prints what they carry.
 */
public class SesStandIn {
	private static final String WSNT = "http://docs.oasis-open.org/wsn/b-2";

	/**
	 * Starts listening at the configured SES_URL.
	 * @param args no arguments needed
	 */
	public static void main(String[] args) throws IOException {
		Properties config = new Properties();
		try (FileReader reader = new FileReader("./resources/config.properties")) {
			config.load(reader);
		}
		URL url = new URL(config.getProperty("SES_URL"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(url.getHost()), url.getPort()), 0);
		server.createContext(url.getPath(), SesStandIn::receive);
		server.start();
		System.out.println("SES stand-in listening at " + url);
	}

	/**
	 * Parses one POSTed body, prints each notification's topic and message, and answers 200, or 400 if it is no Notify.
	 * @param exchange the request and its answer
	 */
	private static void receive(HttpExchange exchange) throws IOException {
		int status = 400;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document body = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			NodeList notify = body.getElementsByTagNameNS(WSNT, "Notify");
			if (notify.getLength() == 0) {
				System.out.println("refused: no Notify");
			} else {
				NodeList messages = ((Element) notify.item(0)).getElementsByTagNameNS(WSNT, "NotificationMessage");
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				for (int i = 0; i < messages.getLength(); i++) {
					Element message = (Element) messages.item(i);
					String topic = message.getElementsByTagNameNS(WSNT, "Topic").item(0).getTextContent();
					StringWriter content = new StringWriter();
					for (Node n = message.getElementsByTagNameNS(WSNT, "Message").item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
						transformer.transform(new DOMSource(n), new StreamResult(content));
					}
					System.out.println("Notify on topic " + topic + ": " + content);
				}
				status = 200;
			}
		} catch (Exception e) {
			System.out.println("refused: " + e.getMessage());
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}
}
