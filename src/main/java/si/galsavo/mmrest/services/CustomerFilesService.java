package si.galsavo.mmrest.services;

/**
 * A resource that MarinaMaster registers by name; its endpoints are not in this source, so it
 * defines none.
 */
public class CustomerFilesService {
}
