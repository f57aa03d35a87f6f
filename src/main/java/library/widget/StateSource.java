/*
 * Reports whether an implementer is ready. Each implementer defines what ready means.
 */
package library.widget;

public interface StateSource {
	boolean isReady();
}
