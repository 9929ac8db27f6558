/*
 * Lazy paged view type for VPriklj rows; it adds no methods.
 */
package si.galsavo.mmweb.views.attachment;

import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.views.search.LazyView;

public interface AttachmentDetailTableView extends LazyView<VPriklj> {

}
