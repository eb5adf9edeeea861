package de.valrorio.swsl.ses.heartbeat;

/**
 * This java project generates a heartbeat XML and sends it to a SES.
 */
public class Starter {

	/**
	 * Main method to start the application. At the moment it does not take any arguments. The configuration is stored in the config.properties file.
	 * @param args no arguments needed
	 */
	public static void main(String[] args) {
		// The Controller constructor starts the timer thread, which keeps the application running.
		new Controller();
	}

}
