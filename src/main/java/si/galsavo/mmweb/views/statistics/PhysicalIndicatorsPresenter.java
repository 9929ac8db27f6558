/*
 * Drives the physical indicators window. The constructor sets the caption, passes the categories
 * and the two default length limits to the view, and fills the table. Each
 * FormFieldValueChangedEvent on the presenter bus fills it again. getIndicators chooses one
 * back-end count based on the selected category. It passes the length limits as currently typed in
 * the view, and a location filter when the locations module is on.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.PhysicalIndicatorsCategoryType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Statistics > Physical indicators: the number of vessels by contract, length, flag or type
 * (EisEJB), for the category the user picks and, with the locations module, the user's location.
 */
public class PhysicalIndicatorsPresenter extends BasePresenter {

	public static final String CATEGORY = "category";
	/**
	 * Limit passed to the flag and type counts.
	 */
	private static final int TOP_NUMBER = 10;
	/**
	 * Starting values of the two length fields, 10 and 15. The length count uses whatever the
	 * fields hold at the time it runs.
	 */
	private static final BigDecimal FIRST_LENGTH_BOUNDARY = BigDecimal.TEN;
	private static final BigDecimal SECOND_LENGTH_BOUNDARY = BigDecimal.valueOf(15);

	private PhysicalIndicatorsView view;

	public PhysicalIndicatorsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PhysicalIndicatorsView view,
			ProxyData proxyData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PHYSICAL_INDICATORS"));
		view.init(getEjbProxy().getEis().getCategoryDataForPhysicalIndicators(getMarinaProxy()), FIRST_LENGTH_BOUNDARY, SECOND_LENGTH_BOUNDARY);
		updateIndicators();
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		updateIndicators();
	}

	private void updateIndicators() {
		view.updateIndicatorsTable(getIndicators(view.getSelectedCategory()));
	}

	private List<NameValueData> getIndicators(String category) {
		// With the locations module on, the vessels of the user's location are counted, as in the other statistics.
		Long idLocation = getEjbProxy().getSettings().isMarinaLocationsModule(false) ? getProxy().getLocationId() : null;
		if (StringUtils.areTrimmedStrEql(category, PhysicalIndicatorsCategoryType.CONTRACT.getCode())) {
			return getEjbProxy().getEis().getNumberOfContractAndTransitVessels(getMarinaProxy(), idLocation);
		} else if (StringUtils.areTrimmedStrEql(category, PhysicalIndicatorsCategoryType.LENGTH.getCode())) {
			// The limits are read from the text fields, not from the constants, so the user's
			// edits take effect. Text that cannot be parsed reaches the back end as null.
			return getEjbProxy().getEis().getNumberOfVesselsGroupedByLength(getMarinaProxy(), view.getFirstLengthBoundary(),
					view.getSecondLengthBoundary(), idLocation);
		} else if (StringUtils.areTrimmedStrEql(category, PhysicalIndicatorsCategoryType.FLAG.getCode())) {
			return getEjbProxy().getEis().getNumberOfVesselsGroupedByFlag(getMarinaProxy(), TOP_NUMBER, idLocation);
		} else if (StringUtils.areTrimmedStrEql(category, PhysicalIndicatorsCategoryType.TYPE.getCode())) {
			return getEjbProxy().getEis().getNumberOfVesselsGroupedByType(getMarinaProxy(), TOP_NUMBER, idLocation);
		}
		// A null or unknown category gives an empty table.
		return Collections.emptyList();
	}
}
