/*
 * Records links between a payment transaction id and a Saldkont id, one row per link with its own
 * sequence-generated key, and defines the named queries that read those links by either side or
 * both. Both ids are plain Long columns, not JPA relationships. The queries that need Saldkont
 * data therefore join the two entities by comparing idSaldkont in the WHERE clause. JPA uses
 * property access here because the mapping annotations sit on the getters rather than the fields.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The sum query returns null rather than zero when a transaction has no linked rows, because JPQL
 * SUM over no values yields null. The list queries return an empty list in that case.
 */
@Entity
@Table(name = "PAYMENT_TRANSACTION_SALDKONT")
@NamedQueries(value = {
		@NamedQuery(name = PaymentTransactionSaldkont.QUERY_NAME_GET_ID_SALDKONT_LIST_BY_ID_PAYMENT_TRANSACTION, 
				query = "SELECT P.idSaldkont FROM PaymentTransactionSaldkont P WHERE P.idPaymentTransaction = :idPaymentTransaction"),
		@NamedQuery(name = PaymentTransactionSaldkont.QUERY_NAME_GET_SALDKONT_LIST_BY_ID_PAYMENT_TRANSACTION, 
				query = "SELECT S FROM Saldkont S, PaymentTransactionSaldkont P WHERE S.idSaldkont = P.idSaldkont "
							+ "AND P.idPaymentTransaction = :idPaymentTransaction"),
		@NamedQuery(name = PaymentTransactionSaldkont.QUERY_NAME_GET_BY_ID_PAYMENT_TRANSACTION, 
				query = "SELECT P FROM PaymentTransactionSaldkont P WHERE P.idPaymentTransaction = :idPaymentTransaction"),
		@NamedQuery(name = PaymentTransactionSaldkont.QUERY_NAME_GET_BY_ID_SALDKONT, 
                query = "SELECT P FROM PaymentTransactionSaldkont P WHERE P.idSaldkont = :idSaldkont"),
		@NamedQuery(name = PaymentTransactionSaldkont.QUERY_NAME_GET_BY_ID_PAYMENT_TRANSACTION_AND_ID_SALDKONT, 
                query = "SELECT P FROM PaymentTransactionSaldkont P WHERE P.idPaymentTransaction = :idPaymentTransaction AND P.idSaldkont = :idSaldkont"),
		@NamedQuery(name = PaymentTransactionSaldkont.QUERY_NAME_SUM_BY_ID_PAYMENT_TRANSACTION,
				query = "SELECT SUM(S.zaPlacilo) FROM PaymentTransactionSaldkont P, Saldkont S WHERE P.idSaldkont = S.idSaldkont "
							+ "AND P.idPaymentTransaction = :idPaymentTransaction")
})
public class PaymentTransactionSaldkont implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// The annotation above reads each query's name from these constants, so the query text and its
	// lookup key are tied together. Changing a value renames the query, and any lookup using the
	// old string fails at runtime.
	public static final String QUERY_NAME_GET_ID_SALDKONT_LIST_BY_ID_PAYMENT_TRANSACTION = "PaymentTransactionSaldkont.getIdSaldkontListByIdPaymentTransaction";
	public static final String QUERY_NAME_GET_SALDKONT_LIST_BY_ID_PAYMENT_TRANSACTION = "PaymentTransactionSaldkont.getSaldkontListByIdPaymentTransaction";
	public static final String QUERY_NAME_GET_BY_ID_PAYMENT_TRANSACTION = "PaymentTransactionSaldkont.getByIdPaymentTransaction";
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT = "PaymentTransactionSaldkont.getByIdSaldkont";
	public static final String QUERY_NAME_GET_BY_ID_PAYMENT_TRANSACTION_AND_ID_SALDKONT = "PaymentTransactionSaldkont.getByIdPaymentTransactionAndIdSaldkont";
	public static final String QUERY_NAME_SUM_BY_ID_PAYMENT_TRANSACTION = "PaymentTransactionSaldkont.sumByIdPaymentTransaction";

	
	// These strings equal the property names JPA derives from the getters. Renaming a getter
	// without updating its constant leaves the string naming a property that no longer exists.
	public static final String ID_PAYMENT_TRANS_SALDKONT = "idPaymentTransSaldkont";
	public static final String ID_PAYMENT_TRANSACTION = "idPaymentTransaction";
	public static final String ID_SALDKONT = "idSaldkont";
	
	public static final String AMOUNT = "amount";
	
	private Long idPaymentTransSaldkont;
	private Long idPaymentTransaction;
	private Long idSaldkont;

	public PaymentTransactionSaldkont() {
	}
	
	// Leaves idPaymentTransSaldkont null so the sequence generator assigns it when the entity is
	// persisted.
	public PaymentTransactionSaldkont(Long idPaymentTransaction, Long idSaldkont) {
		this.idPaymentTransaction = idPaymentTransaction;
		this.idSaldkont = idSaldkont;
	}
	
	// With allocationSize 1 the provider takes a fresh value from PAYMENT_TRANS_SALDKONT_SEQ for
	// each inserted row instead of reserving a block of ids in memory.
	@Id
	@SequenceGenerator(name = "PAYMENT_TRANSACTION_SALDKONT_IDPAYMENTTRANSSALDKONT_GENERATOR", sequenceName = "PAYMENT_TRANS_SALDKONT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PAYMENT_TRANSACTION_SALDKONT_IDPAYMENTTRANSSALDKONT_GENERATOR")
	@Column(name = "ID_PAYMENT_TRANS_SALDKONT")
	public Long getIdPaymentTransSaldkont() {
		return this.idPaymentTransSaldkont;
	}

	public void setIdPaymentTransSaldkont(Long idPaymentTransSaldkont) {
		this.idPaymentTransSaldkont = idPaymentTransSaldkont;
	}

	@Column(name = "ID_PAYMENT_TRANSACTION")
	public Long getIdPaymentTransaction() {
		return idPaymentTransaction;
	}

	public void setIdPaymentTransaction(Long idPaymentTransaction) {
		this.idPaymentTransaction = idPaymentTransaction;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

}
