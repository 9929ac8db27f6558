/*
 * Lazy table view for bookkeeping rules, with one extra hook for cell styling.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mmweb.views.search.LazyView;

public interface BookkeepingRulesTableView extends LazyView<BookkeepingRules> {

	void addCellStyleGenerator();

}
