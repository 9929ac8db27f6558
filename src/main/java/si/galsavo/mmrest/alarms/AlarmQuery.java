package si.galsavo.mmrest.alarms;

/**
 * A resource that MarinaMaster registers by name; its endpoints are not in this source, so it
 * defines none.
 */
public class AlarmQuery {
}
