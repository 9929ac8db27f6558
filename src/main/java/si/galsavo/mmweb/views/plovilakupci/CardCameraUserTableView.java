/*
 * Binds LazyView to NcardCameraUser rows; it declares no members.
 */
package si.galsavo.mmweb.views.plovilakupci;

import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mmweb.views.search.LazyView;

public interface CardCameraUserTableView extends LazyView<NcardCameraUser> {

}
