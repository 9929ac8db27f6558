/*
 * Manages authenticator-app MFA secrets for users. A new secret of 20 random bytes is
 * Base32-encoded, then AES-encrypted with a key held in a file, so only Base64 ciphertext leaves
 * this bean. The QR and validation methods decrypt that ciphertext with the same key, either to
 * build an otpauth QR image or to compare a submitted code with the current TOTP code. The key
 * file comes from the MFA_KEY_FILE setting or a default path under the server config directory,
 * and is created there only while no user holds an MFA key.
 */
package si.galsavo.mm.ejb.user;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

import de.taimos.totp.TOTP;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.codec.binary.Base32;
import org.apache.commons.codec.binary.Hex;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class MfaUtilsEJB implements MfaUtilsEJBLocal {

	/**
	 * File name used only when the MFA_KEY_FILE setting is blank; it is placed in the server
	 * configuration directory.
	 */
	private static final String GA_KEY_FILENAME = "ga_key.bin";
	private static final String ENC_KEY_ALGHORITM = "AES";
	
	/**
	 * Bit size for a newly generated AES key when the MFA_KEY_SIZE setting is missing or not
	 * positive.
	 */
	private static final int DEFAULT_ENC_KEY_KEYSIZE = 256;
	
	private static final String QR_IMAGE_TYPE = "png";
	private static final int QR_HEIGHT = 200;
	private static final int QR_WIDTH = 200;

	@PersistenceContext
	private EntityManager em;
	
	@EJB 
	private SettingsEJBLocal settingsEJB;

	@Override
	public String generateAndEncryptGoogleAuthenticatorKey(MarinaProxy marinaProxy) throws Exception {
		String mfaKey = generateGoogleAuthenticatorSecretKey();
		
		//load key from file given in settings
		SecretKey key = loadSecretKey(marinaProxy);
		
		//encrypt MFA key
		String encryptedMfaKey = encryptString(mfaKey, key);
		
		return encryptedMfaKey;
	}
	
	@Override
	public String decryptEncryptedGoogleAuthenticatorKey(MarinaProxy marinaProxy, String encryptedKey) throws Exception {		
		//load key from file given in settings
		SecretKey key = loadSecretKey(marinaProxy);
				
		return decryptString(encryptedKey, key);
	}

	@Override
	public byte[] generateQRCodeForEncryptedGoogleAuthenticatorKey(MarinaProxy marinaProxy, String encryptedSecretKey, String account) throws Exception {
		String decryptedKey = decryptEncryptedGoogleAuthenticatorKey(marinaProxy, encryptedSecretKey);
		// The fixed app name serves as both the issuer and the label prefix in the otpauth URI.
		return generateQRCode(decryptedKey, account, "MarinaMasterWeb");
	}

	@Override
	public boolean isGgoogleAuthenticatorCodeValid(MarinaProxy marinaProxy, String encryptedSecretKey, String userMfaCode) throws Exception {
		String decryptedKey = decryptEncryptedGoogleAuthenticatorKey(marinaProxy, encryptedSecretKey);
		String appMfaCode = getTOTPCode(decryptedKey);
		// Only the code for the current TOTP time step matches, and a null user code gives false.
		if (appMfaCode != null && appMfaCode.equals(userMfaCode)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void resetMfaKeyForUser(MarinaProxy marinaProxy, String nuser) throws Exception {
		Nuser user = em.find(Nuser.class, nuser);
		if (user == null) {
			// The user is looked up by primary key, and an unknown id stops the reset with a
			// translated CheckException.
			throw new CheckException(marinaProxy.getTranslation("USER_NOT_FOUND") + ": " + nuser);
		}
		
		//reset MFA key
		user.setMfaKey(null);
		
		//persist changes
		em.persist(user);
	}
	
	private SecretKey loadSecretKey(MarinaProxy marinaProxy) throws Exception {
		//load settings value
		String keyFileName = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MFA_KEY_FILE);
		
		//if settings text box is empty - use default key
		boolean defaultKeyLocation = false;
		// A null or whitespace-only setting selects the default path, the server config directory
		// followed by /ga_key.bin.
		if (keyFileName == null || "".equals(keyFileName.trim())) {
			keyFileName = System.getProperty("jboss.server.config.dir") + "/" + GA_KEY_FILENAME;
			defaultKeyLocation = true;
		}

		//check if key file exists on file system
		if (Files.exists(Paths.get(keyFileName))) {
			//load secret key
			return loadKeyFromFile(keyFileName);
		} else {
			//a new key is generated only at the default location and only if no user has an MFA key yet
			if (defaultKeyLocation && getUserMfaKeyCount().compareTo(0L) <= 0) {  
				// No new key is made while users already hold keys, because their stored secrets
				// were encrypted with the missing key and a new key could not decrypt them. A
				// custom path must already exist.
				generateNewKey(keyFileName);
				return loadKeyFromFile(keyFileName);
			} else {
				throw new CheckException(marinaProxy.getTranslation("ERROR_MFA_KEY_FILE_NOT_FOUND", keyFileName));
			}
		}
	}

	//generate new AES key
	private void generateNewKey(String keyFileName) throws Exception {
		KeyGenerator keyGenerator = KeyGenerator.getInstance(ENC_KEY_ALGHORITM);
		Integer keySize = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.MFA_KEY_SIZE);
		// Example: no setting or a value of 0 yields 256, while a value of 128 is passed to the
		// generator unchanged.
		keySize = keySize == null || keySize <= 0 ? DEFAULT_ENC_KEY_KEYSIZE : keySize;
		keyGenerator.init(keySize);
		SecretKey key = keyGenerator.generateKey();
		try (FileOutputStream outputStream = new FileOutputStream(keyFileName)) {
		    outputStream.write(key.getEncoded());
		}
	}
	
	private Long getUserMfaKeyCount() {
		TypedQuery<Long> query = em.createNamedQuery("Nuser.countNonEmptyMfaKey", Long.class);
		// Counts users whose MFA key is not empty; this is the guard used before a new key file is
		// created.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	private byte[] generateQRCode(String secretKey, String account, String appName) throws Exception {
		String barCodeUrl = getGoogleAuthenticatorBarCode(secretKey, account, appName);
		return createQRCode(barCodeUrl, QR_HEIGHT, QR_WIDTH);
	}
	
	private byte[] createQRCode(String barCodeData, int height, int width)
			throws WriterException, IOException {
		com.google.zxing.Writer writer = new MultiFormatWriter();
		// The writer takes width before height; with both at 200, the PNG is 200 by 200 pixels.
		BitMatrix matrix = writer.encode(barCodeData, BarcodeFormat.QR_CODE, width, height);
		try (ByteArrayOutputStream pngOutputStream = new ByteArrayOutputStream()) {
			MatrixToImageWriter.writeToStream(matrix, QR_IMAGE_TYPE, pngOutputStream);
			return pngOutputStream.toByteArray();
		}
	}
	
	private String generateGoogleAuthenticatorSecretKey() {
		SecureRandom random = new SecureRandom();
		// 160 random bits encode to exactly 32 Base32 characters, with no padding.
		byte[] bytes = new byte[20];
		random.nextBytes(bytes);
		Base32 base32 = new Base32();
		return base32.encodeToString(bytes);
	}
	
	private String getGoogleAuthenticatorBarCode(String secretKey, String account, String issuer) {
		try {
			account = account != null ? account.trim() : "";
			// URLEncoder writes spaces as '+', so each part is switched to %20. For example,
			// account " front desk " is trimmed, and the label becomes
			// MarinaMasterWeb%3Afront%20desk.
			return "otpauth://totp/"
					+ URLEncoder.encode(issuer + ":" + account, "UTF-8").replace("+", "%20")
					+ "?secret=" + URLEncoder.encode(secretKey, "UTF-8").replace("+", "%20") + "&issuer="
					+ URLEncoder.encode(issuer, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private String getTOTPCode(String mfaKey) {
		Base32 base32 = new Base32();
		byte[] bytes = base32.decode(mfaKey);
		// TOTP.getOTP expects a hex key, so the Base32 secret is decoded to bytes and re-encoded
		// as hex.
		String hexKey = Hex.encodeHexString(bytes);
		return TOTP.getOTP(hexKey);
	}
	
	private SecretKey loadKeyFromFile(String filename) throws Exception {
		try (FileInputStream inputStream = new FileInputStream(filename)) {
			// The whole file becomes the key, so its length sets the AES key size, e.g. 32 bytes
			// for a 256-bit key.
			byte[] keyBytes = new byte[inputStream.available()];
			inputStream.read(keyBytes);
			return new SecretKeySpec(keyBytes, ENC_KEY_ALGHORITM);
		}
	}
	
	private String decryptString(String encrypted, SecretKey key) throws Exception {
	    byte[] encryptedBytes = Base64.getDecoder().decode(encrypted);
	    Cipher cipher = Cipher.getInstance(ENC_KEY_ALGHORITM);
	    cipher.init(Cipher.DECRYPT_MODE, key);
	    byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
	    // Uses the platform charset, as getBytes does in encryptString; the Base32 secret is ASCII
	    // either way.
	    return new String(decryptedBytes);
	}
	
	private String encryptString(String plaintext, SecretKey secretKey) throws Exception {
		Cipher cipher = Cipher.getInstance(ENC_KEY_ALGHORITM);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] encryptedBytes = cipher.doFinal(plaintext.getBytes());
		// Base64 turns the ciphertext into storable text, and decryptString reverses it before
		// decrypting.
		return Base64.getEncoder().encodeToString(encryptedBytes);
	}

}
