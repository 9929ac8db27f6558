/*
 * Declares the window a presenter drives to list the codebook tables. It builds the layout, adds
 * one button per table, and opens a manager view for generic codebooks or for locations,
 * bookkeeping rules and user access tokens, each with a filter bean.
 */
package si.galsavo.mmweb.views.codelist;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The list of the codebook tables; each opens its codebook manager.
 */
public interface CodeTableView extends BaseView {

	/**
	 * Must run before addCodebookButton, because the implementation creates the button container
	 * here.
	 */
	void init();

	void addCodebookButton(String caption, Object eventToFire);

	<T> void showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier, String caption, T codebookFilterData,
			List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap, String sortField);

	void showLocationManagerView(Nnlocation locationFilterData);

	void showBookkeepingRulesManagerView(BookkeepingRules bookkeepingRulesFilterData);

	void showUserAccessTokenManagerView(NuserAccessToken userAccessTokenFilterData);
}
