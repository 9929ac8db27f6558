/*
 * Maps CREDIT_CARD_TOKEN rows, each holding a token string with its expiry and the user and date
 * of creation. The primary key comes from CREDIT_CARD_TOKEN_SEQ on persist. The mapping
 * annotations sit on the getters, so JPA reads and writes through the accessors.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A payment system's token of a stored credit card, with its expiry.
 */
@Entity
@Table(name = "CREDIT_CARD_TOKEN")
public class CreditCardToken implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Property-name strings; each one must match its getter's property name.
	 */
	public static final String ID = "id";
	public static final String TOKEN = "token";
	public static final String EXPIRATION_DATE = "expirationDate";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";

	private Long id;
	private String token;
	/**
	 * The expiry keeps a time of day, while dateCreated is a date only.
	 */
	private LocalDateTime expirationDate;
	private LocalDate dateCreated;
	private String userCreated;

	public CreditCardToken() {
	}

	/**
	 * allocationSize 1 takes one sequence value per insert, so the sequence increment has to be 1
	 * or generated ids can collide.
	 */
	@Id
	@SequenceGenerator(name = "CREDIT_CARD_TOKEN_ID_GENERATOR", sequenceName = "CREDIT_CARD_TOKEN_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CREDIT_CARD_TOKEN_ID_GENERATOR")
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "TOKEN")
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Column(name = "EXPIRATION_DATE")
	public LocalDateTime getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(LocalDateTime expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * LocalDate carries no time, so two tokens created on the same day cannot be ordered by this
	 * column.
	 */
	@Column(name = "DATE_CREATED")
	public LocalDate getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDate dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
}
