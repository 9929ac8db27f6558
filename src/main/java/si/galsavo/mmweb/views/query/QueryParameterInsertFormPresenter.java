/*
 * The constructor loads the active parameters for the given query id and keeps that list. init
 * adds the fields in the same order, keyed by parameter name, and confirm walks the list again so
 * the i-th value matches the i-th parameter. Values are normalised before the required check:
 * dates become LocalDate, whole numbers Long and blank strings null. An entry the view cannot
 * convert also comes back as null and counts as missing. Cancel only closes the window.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.enums.NndatatypeType;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.utils.base.FormFieldProperty;

/**
 * Asks for the values of a stored query's active parameters, one field each by the parameter's
 * type. Confirm hands them to the caller, in the parameters' order, with
 * QueryParameterInsertedEvent; every value is required.
 */
public class QueryParameterInsertFormPresenter extends BasePresenter {

	private QueryParameterInsertFormView view;
	/**
	 * Parameter names double as field ids, so two active parameters with the same name resolve to
	 * the field added last.
	 */
	private List<QueryParameter> queryParameters;

	public QueryParameterInsertFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QueryParameterInsertFormView view, Long idQuery) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.queryParameters = getEjbProxy().getQueryParameter().getActiveQueryParametersByIdQuery(idQuery);
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PARAMETER_NAME"));
		view.init();
		for (QueryParameter queryParameter : queryParameters) {
			FormFieldProperty fieldProperty = new FormFieldProperty();
			fieldProperty.setPropertyID(queryParameter.getName());
			fieldProperty.setCaption(queryParameter.getName());
			switch (NndatatypeType.fromString(queryParameter.getType())) {
			case DATE:
				fieldProperty.setFieldType(FieldType.DATE_FIELD);
				fieldProperty.setReturnType(LocalDate.class);
				view.addDateField(queryParameter.getName(), fieldProperty);
				break;
			case NUMBER:
				fieldProperty.setFieldType(FieldType.TEXT_FIELD);
				fieldProperty.setReturnType(BigDecimal.class);
				view.addTextField(queryParameter.getName(), fieldProperty);
				break;
			// Every type other than DATE or NUMBER gets a text field read back as a String.
			default:
				fieldProperty.setFieldType(FieldType.TEXT_FIELD);
				fieldProperty.setReturnType(String.class);
				view.addTextField(queryParameter.getName(), fieldProperty);
				break;
			}
		}
	}

	/**
	 * A whole number becomes a Long, as the ids the queries take; a date a LocalDate.
	 */
	private Object getParameterValue(QueryParameter queryParameter) {
		Object value = view.getFieldValueById(queryParameter.getName());
		// A Date coming from the date field is converted so the event carries LocalDate values.
		if (value instanceof Date) {
			return DateUtils.convertDateToLocalDate((Date) value);
		}
		if (value instanceof BigDecimal) {
			BigDecimal number = (BigDecimal) value;
			// stripTrailingZeros makes 12.00 scale 0, so it becomes Long 12, while 12.5 keeps
			// scale 1 and stays a BigDecimal. 1000 strips to 1E+3 with scale -3 and also becomes a
			// Long. longValueExact throws ArithmeticException for a whole number outside the long
			// range.
			return number.stripTrailingZeros().scale() <= 0 ? (Object) number.longValueExact() : number;
		}
		// A blank string is treated as no value, so it fails the required check.
		if (value instanceof String && StringUtils.isBlank((String) value)) {
			return null;
		}
		return value;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// One slot per parameter, filled at the same index, so the event carries the values in the
		// list's order.
		QueryParameterData<?>[] parameterData = new QueryParameterData<?>[queryParameters.size()];
		for (int i = 0; i < queryParameters.size(); i++) {
			Object value = getParameterValue(queryParameters.get(i));
			// Stops at the first missing value without closing the window, so the user can fill it
			// in; slots already filled are discarded.
			if (Objects.isNull(value)) {
				view.showWarning(getProxy().getTranslation("INPUT_REQUIRED_ON_ALL_FIELDS"));
				return;
			}
			parameterData[i] = new QueryParameterData<>(queryParameters.get(i).getName(), value);
		}
		view.closeView();
		getGlobalEventBus().post(new QueryEvents.QueryParameterInsertedEvent(parameterData));
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
