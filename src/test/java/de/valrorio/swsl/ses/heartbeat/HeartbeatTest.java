package de.valrorio.swsl.ses.heartbeat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Tests the jobs of the program, run from the project root as the README starts it.
 */
public class HeartbeatTest {

	/**
	 * Starter sends a Notify with a GMT-stamped Heartbeat on the configured topic to the configured SES_URL.
	 */
	@Test
	public void starterPostsHeartbeatToConfiguredSes() throws Exception {
		Config config = new Config();
		URL url = config.getSESURL();
		CompletableFuture<String> received = new CompletableFuture<>();
		// The server binds the exact host, port and path of the configured SES_URL, so this test
		// cannot start if another process already holds that port.
		HttpServer ses = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		ses.createContext(url.getPath(), exchange -> {
			// Only the first POST is kept; completing an already completed future has no effect.
			received.complete(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 sends the 200 with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		ses.start();
		try {
			Starter.main(new String[0]);
			// Fails with a TimeoutException if no POST arrives within 10 seconds.
			String body = received.get(10, TimeUnit.SECONDS);
			String prefix = config.getSESTopicNSShort();
			assertTrue(body, body.contains(">" + prefix + ":" + config.getSESTopic() + "<"));
			assertTrue(body, body.contains("xmlns:" + prefix + "=\"" + config.getSESTopicNS() + "\""));
			assertTrue(body, body.contains(url.toString()));
			// The Date must be digits, dashes, colons, dots and a T, ending in Z.
			assertTrue(body, body.matches(".*<\\w+:Heartbeat [^>]*><\\w+:Date>[-0-9T:.]+Z</\\w+:Date></\\w+:Heartbeat>.*"));
			assertFalse(body, body.contains("%%"));
		} finally {
			ses.stop(0);
		}
	}

	/**
	 * Config.main finds the configuration file.
	 */
	@Test
	public void configMainPrintsTrue() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The original stream is restored in finally, so a throwing Config.main cannot leave later
		// output going into the buffer.
		System.setOut(new PrintStream(out));
		try {
			Config.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString(), out.toString().contains("true"));
	}

	/**
	 * stopTimer ends a running Timer's loop.
	 */
	@Test
	public void stopTimerEndsLoop() throws Exception {
		Controller controller = new Controller() {
			@Override
			public void doHeartbeat() {
			}
		};
		Timer timer = new Timer(controller, 10);
		Thread thread = new Thread(timer);
		thread.start();
		Thread.sleep(50);
		timer.stopTimer();
		// The bounded join keeps a loop that never stops from hanging the test.
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	/**
	 * With nothing listening at the SES URL, sendMessage does not throw, so the timer goes on.
	 */
	@Test
	public void sendMessageWithoutSesDoesNotThrow() throws Exception {
		int port;
		// Closing the socket frees a port that was just unused, so most likely nothing listens
		// there.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Sender sender = new Sender(new URL("http://localhost:" + port + "/ses"), "Heartbeat", "http://example.org/topics", "hb");
		sender.sendMessage(new MessageGenerator().generateHeartbeat());
	}
}
