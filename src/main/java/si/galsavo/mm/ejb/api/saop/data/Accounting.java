/*
 * Describes an accounting document as a tree of JAXB-mapped classes: a root Accounting element
 * with a header, an optional VAT section and a list of journal entries. Callers build the tree by
 * calling getters, which either return children created with the parent or create them on first
 * access, and then fill the leaves through setters. A JAXB marshaller then reads the fields in
 * each propOrder sequence to write elements, and an unmarshaller fills the same fields when
 * reading. Sections still null at marshal time are left out, so whether VAT, VATHeader, VATBooks
 * and VATEntryRows appear depends on whether their getters or setters were used. Monetary amounts
 * pass through BigDecimalToStringAdapter.
 */
package si.galsavo.mm.ejb.api.saop.data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import si.galsavo.mm.ejb.api.saop.utils.BigDecimalToStringAdapter;

/**
 * Field access makes JAXB read and write the private fields directly instead of going through the
 * getters, so the create-on-first-access logic in getVAT and similar getters never runs during
 * marshalling; a section nobody touched stays null and is simply not written. The propOrder
 * entries must match field names exactly; renaming a field without updating its entry makes
 * JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "accountingHeader",
    "vat",
    "journalEntries"
})
@XmlRootElement(name = "Accounting")
public class Accounting {//root

    // Created together with the root, so an AccountingHeader element is written even if the caller
    // never fills it. required = true only marks the element mandatory in a schema generated from
    // these classes; the marshaller does not check it and still omits a null field.
    @XmlElement(name = "AccountingHeader", required = true)
    private Accounting.AccountingHeader accountingHeader = new Accounting.AccountingHeader();
    // Starts null and is created only by getVAT, so a document built without touching VAT has no
    // VAT element at all.
    @XmlElement(name = "VAT", required = true)
    private Accounting.VAT vat;
    // Created eagerly like the header, but its inner list is still null, so an untouched instance
    // is written as an empty JournalEntries element.
    @XmlElement(name = "JournalEntries", required = true)
    private Accounting.JournalEntries journalEntries = new Accounting.JournalEntries();

    // Returns the live header object; changes made through it go straight into the document that
    // will be marshalled.
    public Accounting.AccountingHeader getAccountingHeader() {
        return accountingHeader;
    }

    // Passing null removes the AccountingHeader element from the output, because no getter
    // recreates this field.
    public void setAccountingHeader(Accounting.AccountingHeader value) {
        this.accountingHeader = value;
    }

    // Creates an empty VAT section on first access, so chained calls never meet null. For example,
    // getVAT().getVATBooks().getVATEntryRows().getVATEntryRow().add(row) creates all three missing
    // levels in one pass and leaves them attached to this root.
    public Accounting.VAT getVAT() {
        if(Objects.isNull(vat)) {
            vat = new Accounting.VAT();
        }
        return vat;
    }

    // Setting null drops the VAT element; a later getVAT call will then create a fresh, empty
    // section rather than restore the old one.
    public void setVAT(Accounting.VAT value) {
        this.vat = value;
    }

    public Accounting.JournalEntries getJournalEntries() {
        return journalEntries;
    }

    // Replaces the whole entry container, including any entries already added through
    // getJournalEntry on the previous instance.
    public void setJournalEntries(Accounting.JournalEntries value) {
        this.journalEntries = value;
    }

    // Header data shared by the whole document: identifiers, dates and description, then the
    // nested journal-entries header and the optional VAT header, written in exactly this propOrder
    // sequence.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "organizationIdDK",
        "organizationIdDDV",
        "document",
        "documentReceivedDate",
        "journalEntryDate",
        "transactionDate",
        "customer",
        "journalEntryDescription",
        "journalEntriesHeader",
        "vatHeader"
    })
    public static class AccountingHeader {//glava

        // No required flag, unlike Document; when left null the element is omitted.
        @XmlElement(name = "OrganizationId_DK")
        private String organizationIdDK;
        @XmlElement(name = "OrganizationId_DDV")
        private String organizationIdDDV;
        @XmlElement(name = "Document", required = true)
        private String document;
        // Unlike the two dates below, this LocalDate carries no @XmlSchemaType, so a schema
        // generated from these classes does not declare it as xs:date.
        @XmlElement(name = "DocumentReceivedDate", required = true)
        private LocalDate documentReceivedDate;
        // @XmlSchemaType(name = "date") maps this field to xs:date in a generated schema.
        @XmlElement(name = "JournalEntryDate", required = true)
        @XmlSchemaType(name = "date")
        private LocalDate journalEntryDate;
        @XmlElement(name = "TransactionDate", required = true)
        @XmlSchemaType(name = "date")
        private LocalDate transactionDate;
        @XmlElement(name = "Customer")
        private String customer;
        @XmlElement(name = "JournalEntryDescription", required = true)
        private String journalEntryDescription;
        // Created with the header, so a JournalEntriesHeader element is always written unless
        // replaced with null.
        @XmlElement(name = "JournalEntriesHeader", required = true)
        private Accounting.AccountingHeader.JournalEntriesHeader journalEntriesHeader = new Accounting.AccountingHeader.JournalEntriesHeader();
        // Stays null unless getVATHeader or setVATHeader is used, which keeps VATHeader out of
        // documents that carry no VAT data.
        @XmlElement(name = "VATHeader", required = true)
        private Accounting.AccountingHeader.VATHeader vatHeader;

        public String getOrganizationIdDK() {
            return organizationIdDK;
        }

        public void setOrganizationIdDK(String value) {
            this.organizationIdDK = value;
        }

        public String getOrganizationIdDDV() {
            return organizationIdDDV;
        }

        public void setOrganizationIdDDV(String value) {
            this.organizationIdDDV = value;
        }

        public String getDocument() {
            return document;
        }

        public void setDocument(String value) {
            this.document = value;
        }

        public LocalDate getDocumentReceivedDate() {
            return documentReceivedDate;
        }

        public void setDocumentReceivedDate(LocalDate value) {
            this.documentReceivedDate = value;
        }

        public LocalDate getJournalEntryDate() {
            return journalEntryDate;
        }

        public void setJournalEntryDate(LocalDate value) {
            this.journalEntryDate = value;
        }

        public LocalDate getTransactionDate() {
            return transactionDate;
        }

        public void setTransactionDate(LocalDate value) {
            this.transactionDate = value;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String value) {
            this.customer = value;
        }

        public String getJournalEntryDescription() {
            return journalEntryDescription;
        }

        public void setJournalEntryDescription(String value) {
            this.journalEntryDescription = value;
        }

        // Returns the live nested object, so callers fill it in place instead of building and
        // setting a new one.
        public Accounting.AccountingHeader.JournalEntriesHeader getJournalEntriesHeader() {
            return journalEntriesHeader;
        }

        public void setJournalEntriesHeader(Accounting.AccountingHeader.JournalEntriesHeader value) {
            this.journalEntriesHeader = value;
        }

        // Creates the VAT header on first access, including its eagerly created Analytics child,
        // so getVATHeader().getAnalytics().setClerk(...) never meets null.
        public Accounting.AccountingHeader.VATHeader getVATHeader() {
            if(Objects.isNull(vatHeader)){
                vatHeader = new Accounting.AccountingHeader.VATHeader();
            }
            return vatHeader;
        }

        // A null value removes VATHeader; the next getVATHeader call creates a new, empty one.
        public void setVATHeader(Accounting.AccountingHeader.VATHeader value) {
            this.vatHeader = value;
        }

        // Header-level defaults for journal entries, such as journal type, due date, currency and
        // link fields.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "journalType",
            "turnoverType",
            "dueDate",
            "currency",
            "linkToBook",
            "linkToNumber",
            "linkToOrigin",
            "linkToUser",
            "linkToYear"
        })
        public static class JournalEntriesHeader {

            // Kept as free text; no value check is done here.
            @XmlElement(name = "JournalType", required = true)
            private String journalType;
            // A primitive int is never null, so TurnoverType is always written, as 0 when never
            // set.
            @XmlElement(name = "TurnoverType")
            private int turnoverType;
            // Like DocumentReceivedDate, this date has no @XmlSchemaType annotation.
            @XmlElement(name = "DueDate", required = true)
            private LocalDate dueDate;
            @XmlElement(name = "Currency")
            private String currency;
            // Typed as Object, so any value can be stored; how it appears in XML depends on the
            // runtime type of what is set. The same link fields in JournalEntry are plain Strings.
            @XmlElement(name = "LinkToBook", required = true)
            private Object linkToBook;
            // Primitive, so LinkToNumber is always written, as 0 when unset, whereas JournalEntry
            // keeps the same field as a String.
            @XmlElement(name = "LinkToNumber")
            private int linkToNumber;
            @XmlElement(name = "LinkToOrigin", required = true)
            private Object linkToOrigin;
            @XmlElement(name = "LinkToUser", required = true)
            private Object linkToUser;
            // Also primitive: LinkToYear is emitted as 0 if the caller never sets a year.
            @XmlElement(name = "LinkToYear")
            private int linkToYear;

            public String getJournalType() {
                return journalType;
            }

            public void setJournalType(String value) {
                this.journalType = value;
            }

            public int getTurnoverType() {
                return turnoverType;
            }

            public void setTurnoverType(int value) {
                this.turnoverType = value;
            }

            public LocalDate getDueDate() {
                return dueDate;
            }

            public void setDueDate(LocalDate value) {
                this.dueDate = value;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String value) {
                this.currency = value;
            }

            public Object getLinkToBook() {
                return linkToBook;
            }

            public void setLinkToBook(Object value) {
                this.linkToBook = value;
            }

            public int getLinkToNumber() {
                return linkToNumber;
            }

            public void setLinkToNumber(int value) {
                this.linkToNumber = value;
            }

            public Object getLinkToOrigin() {
                return linkToOrigin;
            }

            public void setLinkToOrigin(Object value) {
                this.linkToOrigin = value;
            }

            public Object getLinkToUser() {
                return linkToUser;
            }

            public void setLinkToUser(Object value) {
                this.linkToUser = value;
            }

            public int getLinkToYear() {
                return linkToYear;
            }

            public void setLinkToYear(int value) {
                this.linkToYear = value;
            }

        }

        // VAT-related header data: the customer identity, invoice totals and an analytics block
        // written last.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "deductibleShareCode",
            "customerName",
            "customerMainAddress",
            "vatIdentificationNumber",
            "invoiceValue",
            "vatChargedOnCashBasis",
            "analytics"
        })
        public static class VATHeader {

            // Optional; omitted when null. The same code field also exists on each VATEntryRow.
            @XmlElement(name = "DeductibleShareCode")
            private String deductibleShareCode;
            @XmlElement(name = "CustomerName", required = true)
            private String customerName;
            @XmlElement(name = "CustomerMainAddress", required = true)
            private String customerMainAddress;
            @XmlElement(name = "VATIdentificationNumber", required = true)
            private String vatIdentificationNumber;
            // The adapter is what JAXB calls to convert between this BigDecimal and the element's
            // text in both directions; a null value is omitted.
            @XmlElement(name = "InvoiceValue")
            @XmlJavaTypeAdapter(BigDecimalToStringAdapter.class)
            private BigDecimal invoiceValue;
            // Converted through the same adapter as InvoiceValue and omitted when null.
            @XmlElement(name = "VATChargedOnCashBasis")
            @XmlJavaTypeAdapter(BigDecimalToStringAdapter.class)
            private BigDecimal vatChargedOnCashBasis;
            // Created with the VAT header, so an Analytics element always accompanies VATHeader.
            @XmlElement(name = "Analytics", required = true)
            private Accounting.AccountingHeader.VATHeader.Analytics analytics = new Accounting.AccountingHeader.VATHeader.Analytics();

            public String getDeductibleShareCode() {
                return deductibleShareCode;
            }

            public void setDeductibleShareCode(String value) {
                this.deductibleShareCode = value;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String value) {
                this.customerName = value;
            }

            public String getCustomerMainAddress() {
                return customerMainAddress;
            }

            public void setCustomerMainAddress(String value) {
                this.customerMainAddress = value;
            }

            public String getVATIdentificationNumber() {
                return vatIdentificationNumber;
            }

            public void setVATIdentificationNumber(String value) {
                this.vatIdentificationNumber = value;
            }

            public BigDecimal getInvoiceValue() {
                return invoiceValue;
            }

            public void setInvoiceValue(BigDecimal value) {
                this.invoiceValue = value;
            }

            public BigDecimal getVATChargedOnCashBasis() {
                return vatChargedOnCashBasis;
            }

            public void setVATChargedOnCashBasis(BigDecimal value) {
                this.vatChargedOnCashBasis = value;
            }

            // Returns the live Analytics object; setters called on it change the marshalled output
            // directly.
            public Accounting.AccountingHeader.VATHeader.Analytics getAnalytics() {
                return analytics;
            }

            public void setAnalytics(Accounting.AccountingHeader.VATHeader.Analytics value) {
                this.analytics = value;
            }

            // Analytics codes for the VAT header. It has the same seven fields and order as
            // JournalEntry.Analytics, but here CostUnit is not marked required, so the two classes
            // cannot be swapped without changing a generated schema.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "costCentre",
                "costUnit",
                "clerk",
                "workOrder",
                "analytic1",
                "analytic2",
                "analytic3"
            })
            public static class Analytics {

                @XmlElement(name = "CostCentre")
                private String costCentre;
                // Not required in this class, in contrast to the CostUnit of
                // JournalEntry.Analytics.
                @XmlElement(name = "CostUnit")
                private String costUnit;
                // Clerk and the fields after it are marked required, but null values are still
                // simply left out when marshalling.
                @XmlElement(name = "Clerk", required = true)
                private String clerk;
                @XmlElement(name = "WorkOrder", required = true)
                private String workOrder;
                @XmlElement(name = "Analytic1", required = true)
                private String analytic1;
                @XmlElement(name = "Analytic2", required = true)
                private String analytic2;
                @XmlElement(name = "Analytic3", required = true)
                private String analytic3;

                public String getCostCentre() {
                    return costCentre;
                }

                public void setCostCentre(String value) {
                    this.costCentre = value;
                }

                public String getCostUnit() {
                    return costUnit;
                }

                public void setCostUnit(String value) {
                    this.costUnit = value;
                }

                public String getClerk() {
                    return clerk;
                }

                public void setClerk(String value) {
                    this.clerk = value;
                }

                public String getWorkOrder() {
                    return workOrder;
                }

                public void setWorkOrder(String value) {
                    this.workOrder = value;
                }

                public String getAnalytic1() {
                    return analytic1;
                }

                public void setAnalytic1(String value) {
                    this.analytic1 = value;
                }

                public String getAnalytic2() {
                    return analytic2;
                }

                public void setAnalytic2(String value) {
                    this.analytic2 = value;
                }

                public String getAnalytic3() {
                    return analytic3;
                }

                public void setAnalytic3(String value) {
                    this.analytic3 = value;
                }

            }

        }

    }

    // Container whose only child is the repeated JournalEntry element; each list item becomes one
    // JournalEntry element, in list order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "journalEntry"
    })
    public static class JournalEntries {//postavke

        // Has no setter; callers and the unmarshaller reach it only through the list returned by
        // getJournalEntry or by direct field access.
        @XmlElement(name = "JournalEntry", required = true)
        private List<Accounting.JournalEntries.JournalEntry> journalEntry;

        // Creates the list on first call and returns the live list itself, so entries are added
        // with getJournalEntry().add(entry). An empty list produces no JournalEntry elements;
        // duplicates are kept and written twice.
        public List<Accounting.JournalEntries.JournalEntry> getJournalEntry() {
            if (journalEntry == null) {
                journalEntry = new ArrayList<Accounting.JournalEntries.JournalEntry>();
            }
            return this.journalEntry;
        }

        // One posting line. Many fields repeat header fields (dates, description, currency,
        // journal type, links), and each line carries its own values rather than reading them from
        // the header.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "journalEntryDate",
            "journalEntryDescription",
            "account",
            "customer",
            "dueDate",
            "transactionDate",
            "paymentReference",
            "currency",
            "debit",
            "debitAmountInDomesticCurrency",
            "credit",
            "creditAmountInDomesticCurrency",
            "journalType",
            "turnoverType",
            "analytics",
            "document",
            "linkToBook",
            "linkToNumber",
            "linkToOrigin",
            "linkToUser",
            "linkToYear",
            "journalEntryNumber"
        })
        public static class JournalEntry {

            // Written as xs:date in a generated schema; when null, the element is omitted.
            @XmlElement(name = "JournalEntryDate", required = true)
            @XmlSchemaType(name = "date")
            private LocalDate journalEntryDate;
            @XmlElement(name = "JournalEntryDescription", required = true)
            private String journalEntryDescription;
            // Optional account identifier; nothing here validates its format.
            @XmlElement(name = "Account")
            private String account;
            @XmlElement(name = "Customer")
            private String customer;
            @XmlElement(name = "DueDate", required = true)
            @XmlSchemaType(name = "date")
            private LocalDate dueDate;
            @XmlElement(name = "TransactionDate", required = true)
            @XmlSchemaType(name = "date")
            private LocalDate transactionDate;
            // Marked required, yet a null reference is left out of the output rather than
            // rejected.
            @XmlElement(name = "PaymentReference", required = true)
            private String paymentReference;
            // Free-text currency code, not checked against any list here.
            @XmlElement(name = "Currency", required = true)
            private String currency;
            // Debit and Credit are separate nullable fields, each omitted when null; the code does
            // not require one of them to be zero or absent when the other is set.
            @XmlElement(name = "Debit")
            @XmlJavaTypeAdapter(BigDecimalToStringAdapter.class)
            private BigDecimal debit;
            // Stored independently of Debit; no conversion between the two amounts happens here,
            // so callers supply both values themselves.
            @XmlElement(name = "DebitAmountInDomesticCurrency")
            @XmlJavaTypeAdapter(BigDecimalToStringAdapter.class)
            private BigDecimal debitAmountInDomesticCurrency;
            @XmlElement(name = "Credit")
            @XmlJavaTypeAdapter(BigDecimalToStringAdapter.class)
            private BigDecimal credit;
            // Same adapter and null handling as the other three amounts.
            @XmlElement(name = "CreditAmountInDomesticCurrency")
            @XmlJavaTypeAdapter(BigDecimalToStringAdapter.class)
            private BigDecimal creditAmountInDomesticCurrency;
            @XmlElement(name = "JournalType", required = true)
            private String journalType;
            // Primitive, so TurnoverType is written for every entry, as 0 by default.
            @XmlElement(name = "TurnoverType")
            private int turnoverType;
            // Each entry gets its own Analytics instance at construction, so changing one entry's
            // analytics does not affect another.
            @XmlElement(name = "Analytics", required = true)
            private Accounting.JournalEntries.JournalEntry.Analytics analytics = new Accounting.JournalEntries.JournalEntry.Analytics();
            @XmlElement(name = "Document", required = true)
            private String document;
            // String here, while JournalEntriesHeader types its LinkToBook as Object.
            @XmlElement(name = "LinkToBook", required = true)
            private String linkToBook;
            // A String here, while the header keeps LinkToNumber as an int; a null value omits the
            // element, whereas the header always writes a number.
            @XmlElement(name = "LinkToNumber")
            private String linkToNumber;
            @XmlElement(name = "LinkToOrigin", required = true)
            private String linkToOrigin;
            @XmlElement(name = "LinkToUser", required = true)
            private String linkToUser;
            // Primitive, so LinkToYear is written as 0 when not set.
            @XmlElement(name = "LinkToYear")
            private int linkToYear;
            // Boxed Integer, so JournalEntryNumber is omitted when null; VATEntryRow keeps the
            // same element as a primitive int that is always written.
            @XmlElement(name = "JournalEntryNumber")
            private Integer journalEntryNumber;

            public LocalDate getJournalEntryDate() {
                return journalEntryDate;
            }

            public void setJournalEntryDate(LocalDate value) {
                this.journalEntryDate = value;
            }

            public String getJournalEntryDescription() {
                return journalEntryDescription;
            }

            public void setJournalEntryDescription(String value) {
                this.journalEntryDescription = value;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String value) {
                this.account = value;
            }

            public String getCustomer() {
                return customer;
            }

            public void setCustomer(String value) {
                this.customer = value;
            }

            public LocalDate getDueDate() {
                return dueDate;
            }

            public void setDueDate(LocalDate value) {
                this.dueDate = value;
            }

            public LocalDate getTransactionDate() {
                return transactionDate;
            }

            public void setTransactionDate(LocalDate value) {
                this.transactionDate = value;
            }

            public String getPaymentReference() {
                return paymentReference;
            }

            public void setPaymentReference(String value) {
                this.paymentReference = value;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String value) {
                this.currency = value;
            }

            public BigDecimal getDebit() {
                return debit;
            }

            public void setDebit(BigDecimal value) {
                this.debit = value;
            }

            public BigDecimal getDebitAmountInDomesticCurrency() {
                return debitAmountInDomesticCurrency;
            }

            public void setDebitAmountInDomesticCurrency(BigDecimal value) {
                this.debitAmountInDomesticCurrency = value;
            }

            public BigDecimal getCredit() {
                return credit;
            }

            public void setCredit(BigDecimal value) {
                this.credit = value;
            }

            public BigDecimal getCreditAmountInDomesticCurrency() {
                return creditAmountInDomesticCurrency;
            }

            public void setCreditAmountInDomesticCurrency(BigDecimal value) {
                this.creditAmountInDomesticCurrency = value;
            }

            public String getJournalType() {
                return journalType;
            }

            public void setJournalType(String value) {
                this.journalType = value;
            }

            public int getTurnoverType() {
                return turnoverType;
            }

            public void setTurnoverType(int value) {
                this.turnoverType = value;
            }

            public Accounting.JournalEntries.JournalEntry.Analytics getAnalytics() {
                return analytics;
            }

            public void setAnalytics(Accounting.JournalEntries.JournalEntry.Analytics value) {
                this.analytics = value;
            }

            public String getDocument() {
                return document;
            }

            public void setDocument(String value) {
                this.document = value;
            }

            public String getLinkToBook() {
                return linkToBook;
            }

            public void setLinkToBook(String value) {
                this.linkToBook = value;
            }

            public String getLinkToNumber() {
                return linkToNumber;
            }

            public void setLinkToNumber(String value) {
                this.linkToNumber = value;
            }

            public String getLinkToOrigin() {
                return linkToOrigin;
            }

            public void setLinkToOrigin(String value) {
                this.linkToOrigin = value;
            }

            public String getLinkToUser() {
                return linkToUser;
            }

            public void setLinkToUser(String value) {
                this.linkToUser = value;
            }

            public int getLinkToYear() {
                return linkToYear;
            }

            public void setLinkToYear(int value) {
                this.linkToYear = value;
            }

			public Integer getJournalEntryNumber() {
				return journalEntryNumber;
			}

			// Accepts null, which removes the JournalEntryNumber element from this entry.
			public void setJournalEntryNumber(Integer journalEntryNumber) {
				this.journalEntryNumber = journalEntryNumber;
			}
            
            

            // Per-entry analytics codes, laid out exactly like VATHeader.Analytics, but with
            // CostUnit marked required.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "costCentre",
                "costUnit",
                "clerk",
                "workOrder",
                "analytic1",
                "analytic2",
                "analytic3"
            })
            public static class Analytics {

                @XmlElement(name = "CostCentre")
                private String costCentre;
                // Required only in a generated schema; a null value is still omitted on output.
                @XmlElement(name = "CostUnit", required = true)
                private String costUnit;
                @XmlElement(name = "Clerk", required = true)
                private String clerk;
                @XmlElement(name = "WorkOrder", required = true)
                private String workOrder;
                @XmlElement(name = "Analytic1", required = true)
                private String analytic1;
                @XmlElement(name = "Analytic2", required = true)
                private String analytic2;
                @XmlElement(name = "Analytic3", required = true)
                private String analytic3;

                public String getCostCentre() {
                    return costCentre;
                }

                public void setCostCentre(String value) {
                    this.costCentre = value;
                }

                public String getCostUnit() {
                    return costUnit;
                }

                public void setCostUnit(String value) {
                    this.costUnit = value;
                }

                public String getClerk() {
                    return clerk;
                }

                public void setClerk(String value) {
                    this.clerk = value;
                }

                public String getWorkOrder() {
                    return workOrder;
                }

                public void setWorkOrder(String value) {
                    this.workOrder = value;
                }

                public String getAnalytic1() {
                    return analytic1;
                }

                public void setAnalytic1(String value) {
                    this.analytic1 = value;
                }

                public String getAnalytic2() {
                    return analytic2;
                }

                public void setAnalytic2(String value) {
                    this.analytic2 = value;
                }

                public String getAnalytic3() {
                    return analytic3;
                }

                public void setAnalytic3(String value) {
                    this.analytic3 = value;
                }

            }

        }

    }

    // Optional VAT section holding a single VATBooks element; the root creates it only on demand.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "vatBooks"
    })
    public static class VAT {

        // Starts null; getVATBooks creates it on first access.
        @XmlElement(name = "VATBooks", required = true)
        private Accounting.VAT.VATBooks vatBooks;

        // Creates an empty VATBooks on first call so callers can chain into the entry rows without
        // null checks.
        public Accounting.VAT.VATBooks getVATBooks() {
            if(Objects.isNull(vatBooks)){
                vatBooks = new Accounting.VAT.VATBooks();
            }
            return vatBooks;
        }

        // A null value removes VATBooks from output until getVATBooks is called again.
        public void setVATBooks(Accounting.VAT.VATBooks value) {
            this.vatBooks = value;
        }

        // A VAT book code and date followed by the container of VAT entry rows.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "vatBookCode",
            "vatDate",
            "vatEntryRows"
        })
        public static class VATBooks {

            @XmlElement(name = "VATBookCode", required = true)
            private String vatBookCode;
            // Book-level VAT date; each VATEntryRow carries its own VATDate as well, and the two
            // are not kept in sync here.
            @XmlElement(name = "VATDate", required = true)
            @XmlSchemaType(name = "date")
            private LocalDate vatDate;
            // Created lazily by getVATEntryRows, so it stays absent until the rows are accessed.
            @XmlElement(name = "VATEntryRows", required = true)
            private Accounting.VAT.VATBooks.VATEntryRows vatEntryRows;

            public String getVATBookCode() {
                return vatBookCode;
            }

            public void setVATBookCode(String value) {
                this.vatBookCode = value;
            }

            public LocalDate getVATDate() {
                return vatDate;
            }

            public void setVATDate(LocalDate value) {
                this.vatDate = value;
            }

            // Creates the row container on first access; a container with an empty list is written
            // as an empty VATEntryRows element.
            public Accounting.VAT.VATBooks.VATEntryRows getVATEntryRows() {
                if(Objects.isNull(vatEntryRows)){
                    vatEntryRows = new Accounting.VAT.VATBooks.VATEntryRows();
                }
                return vatEntryRows;
            }

            public void setVATEntryRows(Accounting.VAT.VATBooks.VATEntryRows value) {
                this.vatEntryRows = value;
            }

            // Wrapper whose only child is the repeated VATEntryRow element.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "vatEntryRow"
            })
            public static class VATEntryRows {

                // No setter; rows are added through the list returned by getVATEntryRow.
                @XmlElement(name = "VATEntryRow", required = true)
                private List<Accounting.VAT.VATBooks.VATEntryRows.VATEntryRow> vatEntryRow;

                // Lazily creates and returns the live list, in the same way as getJournalEntry;
                // list order becomes element order.
                public List<Accounting.VAT.VATBooks.VATEntryRows.VATEntryRow> getVATEntryRow() {
                    if (vatEntryRow == null) {
                        vatEntryRow = new ArrayList<Accounting.VAT.VATBooks.VATEntryRows.VATEntryRow>();
                    }
                    return this.vatEntryRow;
                }

                // One VAT line: rate, base, VAT amounts, type and date, plus the number of a
                // related journal entry.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "vatRate",
                    "vatBase",
                    "advancePayment",
                    "vat",
                    "nonDeductibleVAT",
                    "vatType",
                    "deductibleShareCode",
                    "vatDate",
                    "journalEntryNumber"
                })
                public static class VATEntryRow {

                    // Rate stored as text; no parsing or range check happens here.
                    @XmlElement(name = "VATRate", required = true)
                    private String vatRate;
                    // Converted by the same BigDecimal adapter as the journal amounts and omitted
                    // when null.
                    @XmlElement(name = "VATBase")
                    @XmlJavaTypeAdapter(BigDecimalToStringAdapter.class)
                    private BigDecimal vatBase;
                    // Boxed Integer, so AdvancePayment is written only when a value has been set.
                    @XmlElement(name = "AdvancePayment")
                    private Integer advancePayment;
                    // A field named vat inside VATEntryRow; it is unrelated to the Accounting.vat
                    // section field despite the shared name.
                    @XmlElement(name = "VAT")
                    @XmlJavaTypeAdapter(BigDecimalToStringAdapter.class)
                    private BigDecimal vat;
                    // Optional like VATBase; nothing here checks it against VAT.
                    @XmlElement(name = "NonDeductibleVAT")
                    @XmlJavaTypeAdapter(BigDecimalToStringAdapter.class)
                    private BigDecimal nonDeductibleVAT;
                    @XmlElement(name = "VATType", required = true)
                    private String vatType;
                    @XmlElement(name = "DeductibleShareCode")
                    private String deductibleShareCode;
                    @XmlElement(name = "VATDate", required = true)
                    @XmlSchemaType(name = "date")
                    private LocalDate vatDate;
                    // Primitive int, so JournalEntryNumber is always written for a VAT row, as 0
                    // when the caller never links it to a journal entry.
                    @XmlElement(name = "JournalEntryNumber")
                    private int journalEntryNumber;

                    public String getVATRate() {
                        return vatRate;
                    }

                    public void setVATRate(String value) {
                        this.vatRate = value;
                    }

                    public BigDecimal getVATBase() {
                        return vatBase;
                    }

                    public void setVATBase(BigDecimal value) {
                        this.vatBase = value;
                    }

                    public Integer getAdvancePayment() {
                        return advancePayment;
                    }

                    public void setAdvancePayment(Integer value) {
                        this.advancePayment = value;
                    }

                    public BigDecimal getVAT() {
                        return vat;
                    }

                    public void setVAT(BigDecimal value) {
                        this.vat = value;
                    }

                    public BigDecimal getNonDeductibleVAT() {
                        return nonDeductibleVAT;
                    }

                    public void setNonDeductibleVAT(BigDecimal value) {
                        this.nonDeductibleVAT = value;
                    }

                    public String getVATType() {
                        return vatType;
                    }

                    public void setVATType(String value) {
                        this.vatType = value;
                    }

                    public String getDeductibleShareCode() {
                        return deductibleShareCode;
                    }

                    public void setDeductibleShareCode(String value) {
                        this.deductibleShareCode = value;
                    }

                    public LocalDate getVATDate() {
                        return vatDate;
                    }

                    public void setVATDate(LocalDate value) {
                        this.vatDate = value;
                    }

                    // Returns 0 for a row whose number was never set, since the field cannot be
                    // null.
                    public int getJournalEntryNumber() {
                        return journalEntryNumber;
                    }

                    public void setJournalEntryNumber(int value) {
                        this.journalEntryNumber = value;
                    }

                }

            }

        }

    }

}
