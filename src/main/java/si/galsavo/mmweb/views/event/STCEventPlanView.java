package si.galsavo.mmweb.views.event;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The events of the training centre in the month from a chosen day.
 */
public interface STCEventPlanView extends BaseView {

	void init(LocalDate dateFrom);

	LocalDate getDateFrom();

	void updateEventTable(List<ScEvent> events);
}
