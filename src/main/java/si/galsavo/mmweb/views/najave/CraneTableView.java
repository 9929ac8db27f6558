/*
 * Lazy view of crane bookings that can also accept a cell style generator.
 */
package si.galsavo.mmweb.views.najave;

import si.galsavo.mm.entities.VNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyView;

public interface CraneTableView extends LazyView<VNajave> {

	void addCellStyleGenerator(ProxyData proxy);

}
