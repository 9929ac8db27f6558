/*
 * Separate type for the multi-record print form, with the single form's operations unchanged.
 */
package si.galsavo.mmweb.views.report;

public interface BatchPrintProxyFormView extends BatchPrintFormView {
}
