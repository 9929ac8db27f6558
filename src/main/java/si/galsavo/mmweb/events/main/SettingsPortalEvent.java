/*
 * An empty event type whose class alone is the message.
 */
package si.galsavo.mmweb.events.main;

public class SettingsPortalEvent {
}
