package si.galsavo.mmrest.sifranti;

/**
 * A resource that MarinaMaster registers by name; its endpoints are not in this source, so it
 * defines none.
 */
public class MStomarViriRest {
}
