package de.valrorio.swsl.ses.heartbeat;

import heartbeat.ses.swsl.ifgi.de.HeartbeatDocument;

/**
 * This class initializes and controls the application and will be called in the
 * Starter class.
 */
public class Controller {
	private MessageGenerator messageGenerator;
	private Sender sender;
	private Config config;
	private Timer timer;
	
	public Controller(){
		initialize();
	}
	
	/**
	 * Initializes the application.
	 * Loads the config.properties and inits all other classes.
	 */
	private void initialize() {
		this.config = new Config();
		this.messageGenerator = new MessageGenerator();
		// A null URL from a malformed SES_URL makes the Sender constructor throw here.
		this.sender = new Sender(config.getSESURL(), config.getSESTopic(), config.getSESTopicNS(), config.getSESTopicNSShort());
		this.timer = new Timer(this, config.getInterval());
		// The timer runs on its own non-daemon thread, which keeps the process alive after this
		// returns.
		Thread t = new Thread(timer);
		t.start();
	}

	/**
	 * This method will be called by the timer to create a heartbeat.
	 * After creating the heartbeat it will send it to the SES.
	 */
	public void doHeartbeat() {
		HeartbeatDocument heartbeat = this.messageGenerator.generateHeartbeat();
		this.sender.sendMessage(heartbeat);
	}
	
}
