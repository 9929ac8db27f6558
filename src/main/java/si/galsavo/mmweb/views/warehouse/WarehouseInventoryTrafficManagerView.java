/*
 * Lists what the inventory count presenter needs from its view beyond the search view: lifecycle,
 * messages, yes/no questions tagged by sender id, per-cell table field control, visibility of the
 * two buttons, and opening the batch print form.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;
import java.util.function.Predicate;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.VSInvPromet;

public interface WarehouseInventoryTrafficManagerView extends WarehouseInventoryTrafficSearchView {

void initView();

void closeView();

void showNotification(String notification);

void showInfo(String info);

void showQuestion(String senderId, String question);

void setTableFieldPredicates(Map<Object, Predicate<VSInvPromet>> fieldPredicatesMap);

void blurTableField(Object recordId, String columnId);

void setTableFieldEnabledById(Object recordId, String columnId, boolean enabled);

void setRefreshInventoryStockButtonVisible(boolean visible);

void setFinishInventoryButtonVisible(boolean visible);

void showBatchPrintFormView(BatchPrint batchPrint);

}
