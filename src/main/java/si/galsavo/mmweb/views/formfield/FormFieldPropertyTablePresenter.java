/*
 * Feeds a lazily paged table of VFormFieldProperty rows from the form-field-property service.
 * getNumberOfResults supplies the filtered total and getResultList one sorted page from
 * startIndex, and both read the same filter bean, so edits made to that bean by whoever holds it
 * change the next count and page.
 */
package si.galsavo.mmweb.views.formfield;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of the given number of rows, filtered by the bean shared with the search form.
 */
public class FormFieldPropertyTablePresenter extends LazyPresenter<VFormFieldProperty> {

	/**
	 * Held by reference, not copied, so every count and page query sees the bean's values at the
	 * moment of the call.
	 */
	private VFormFieldProperty formFieldPropertyFilterData;

	public FormFieldPropertyTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FormFieldPropertyTableView view,
			VFormFieldProperty formFieldPropertyFilterData, int numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, VFormFieldProperty.class);
		this.formFieldPropertyFilterData = formFieldPropertyFilterData;
		// The view is set up here, in the constructor, keyed by idFormFieldProperty and sized by
		// the caller's numberOfRows rather than a fixed default.
		view.initView(VFormFieldProperty.class, "idFormFieldProperty", numberOfRows, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getFormFieldProperty().getFormFieldPropertyFilterResultsCount(getMarinaProxy(), formFieldPropertyFilterData);
	}

	@Override
	public List<VFormFieldProperty> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The service takes its arguments as start, count, filter, sort, while the HikVision
		// presenters pass filter and sort before start and count, so check each service's order
		// when copying.
		return getEjbProxy().getFormFieldProperty().getFormFieldPropertyFilterResultList(getMarinaProxy(), startIndex, count, formFieldPropertyFilterData, userPropSortStates);
	}
}
