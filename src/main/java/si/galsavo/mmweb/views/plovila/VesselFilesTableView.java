/*
 * Marks the lazy view of VDatotekePlovil rows; it adds no methods.
 */
package si.galsavo.mmweb.views.plovila;

import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mmweb.views.search.LazyView;

public interface VesselFilesTableView extends LazyView<VDatotekePlovil> {

}
