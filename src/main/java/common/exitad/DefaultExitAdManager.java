/*
 * Fills the two abstract hooks of ExitAdManager with fixed, stateless answers.
 */
package common.exitad;

/**
 * The ExitAdManager that getInstance gives: it intercepts no exit and holds nothing to reset.
 */
public class DefaultExitAdManager extends ExitAdManager {
	@Override
	protected boolean shouldInterceptExit(ExitRequestListener listener) {
		// The listener is ignored.
		return false;
	}
	@Override
	protected void reset() {}
}
