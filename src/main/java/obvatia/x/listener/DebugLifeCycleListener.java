/*
 * Logs the id of each JSF lifecycle phase before it runs, but only when the DEBUG constant is
 * true; nothing is done after a phase.
 */
package obvatia.x.listener;

import jakarta.faces.event.PhaseEvent;
import jakarta.faces.event.PhaseId;
import jakarta.faces.event.PhaseListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DebugLifeCycleListener implements PhaseListener {

	private static final boolean DEBUG = false;
	private static final Logger LOGGER = LogManager.getLogger();

	/* (non-Javadoc)
	 * @see jakarta.faces.event.PhaseListener#getPhaseId()
	 */
	@Override
	public PhaseId getPhaseId() {
		// ANY_PHASE makes the lifecycle call beforePhase and afterPhase around every standard
		// phase instead of a single one.
		return PhaseId.ANY_PHASE;
	}

	/* (non-Javadoc)
	 * @see jakarta.faces.event.PhaseListener#beforePhase(jakarta.faces.event.PhaseEvent)
	 */
	@Override
	public void beforePhase(PhaseEvent event) {
		// DEBUG is a compile-time constant, so logging stays off until its value is changed and
		// the class rebuilt.
		if (DEBUG) {
			LOGGER.info("Phase = " + event.getPhaseId());
		}
	}

	/* (non-Javadoc)
	 * @see jakarta.faces.event.PhaseListener#afterPhase(jakarta.faces.event.PhaseEvent)
	 */
	@Override
	public void afterPhase(PhaseEvent event) {
	}
}
