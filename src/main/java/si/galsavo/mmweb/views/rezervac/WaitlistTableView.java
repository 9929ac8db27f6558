/*
 * Lazy waitlist table view with extra calls for cell styling and for CSS built from a colour pair.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.views.search.LazyView;

public interface WaitlistTableView extends LazyView<VWaitlist> {

	void addCssStyleFromColorRGBData(ColorRGBData color);

	void addCellStyleGenerator();

}
