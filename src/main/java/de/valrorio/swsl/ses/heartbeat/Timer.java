package de.valrorio.swsl.ses.heartbeat;

/**
 * This class is a Runnable and therefore needs its own thread.
 * The run method will call the doHeartbeat method of the controller.
 * After that it waits the intended waitMillis
 */
public class Timer implements Runnable {
	private Controller controller;
	private long waitMillis;
	private boolean running;
	
	
	public Timer(Controller controller, long waitMillis){
		this.controller = controller;
		this.waitMillis = waitMillis;
		this.running = true;

	}
	
	@Override
	public synchronized void run() {
		while(running){
			// The first heartbeat is sent at once, before any wait.
			this.controller.doHeartbeat();
			
			try {
				// wait releases the monitor; an interrupt or notify ends the pause early.
				this.wait(waitMillis);
			} catch (InterruptedException e) {
			}
			
		}
	}

	public void stopTimer(){
		this.running = false;
	}
}
