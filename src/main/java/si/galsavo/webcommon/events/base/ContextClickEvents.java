/*
 * Groups two data-free marker classes. The abstract outer class cannot be instantiated directly;
 * only its static nested classes can.
 */
package si.galsavo.webcommon.events.base;

public abstract class ContextClickEvents {
	
	public static class CreateShortcutEvent {
	}
	
	public static class ComponentContextClickEvent {
	}
}
