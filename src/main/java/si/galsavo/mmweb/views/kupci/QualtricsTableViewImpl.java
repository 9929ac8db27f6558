/*
 * Lazy table component for VSurveyEvents rows; all behaviour comes from LazyViewImpl, given the
 * table's own bus and the view proxy.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class QualtricsTableViewImpl extends LazyViewImpl<VSurveyEvents> implements QualtricsTableView {

	public QualtricsTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
