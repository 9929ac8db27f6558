package si.galsavo.mmweb.views.event;

import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazy table view typed to MarinaEvent, adding no methods of its own.
 */
public interface MarinaEventTableView extends LazyView<MarinaEvent> {

}
