/*
 * Stateless static helpers: SHA-512 password hashing with a random hex salt, MD5, SHA-1 and
 * SHA-256 digests, random strings and a mod-10 check digit. Two older schemes turn each character
 * into two hex digits or back. Hex case differs by method: getHexFromByteArray and %02x give lower
 * case, while DatatypeConverter and intToHex give upper case.
 */
package si.galsavo.mm.util;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.xml.bind.DatatypeConverter;

import si.galsavo.common.utils.StringUtils;

public class SecurityUtils {

  /**
   * Takes two hex digits at a time, XORs that byte with the next key character, cycling through
   * the key, and appends the result as a char. The text needs an even number of hex digits and,
   * unless it is empty, a non-empty key. For example, "21" with key "a" gives 33 ^ 97 = 64, which
   * is '@'.
   */
  public static String decryptWithOldAlgorithm(String encryptedValue, String key) {
		StringBuilder result = new StringBuilder();
		for (int i = 0, j = 0; i < encryptedValue.length(); i += 2) {
			StringBuilder tmpBuilder = new StringBuilder();
			tmpBuilder.append(encryptedValue.charAt(i)).append(encryptedValue.charAt(i+1));
			int current = Integer.parseInt(tmpBuilder.toString(), 16);
			result.append((char) (current ^ ord(key.charAt(j))));
			j++;
			if (j >= key.length()) {
				j = 0;
			}
		}
		return result.toString();
	}
	
	/**
	 * Each character is one of 36 digits and capital letters, drawn with java.util.Random; length
	 * 0 gives an empty string.
	 */
	public static String generateRandomString(int length) {
		String charSet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		Random rnd = new Random();
		StringBuilder sb = new StringBuilder(length);
		for(int i = 0; i < length; i++) {
			sb.append(charSet.charAt(rnd.nextInt(charSet.length())));
		}
		return sb.toString();
	}
	
	public static String generateSecureRandomString(int length) {
		SecureRandom random = new SecureRandom();
		// Each byte gives two hex digits, so half the length rounded up is enough: length 5 takes
		// 3 bytes, makes 6 digits and keeps the first 5.
		byte[] bytes = new byte[(length + 1) / 2];
		random.nextBytes(bytes);
		StringBuilder hexString = new StringBuilder();
		for(byte b : bytes) {
			hexString.append(String.format("%02x", b));
		}
		return hexString.substring(0, length);
	}

	/**
	 * Joins salt, a fixed text and password in that order, hashes the default-charset bytes with
	 * SHA-512 and returns 128 lower-case hex digits. The same salt and password always give the
	 * same hash.
	 */
	public static String generateHashFromSaltAndPassword(String salt, String password) throws NoSuchAlgorithmException {
		String input = new StringBuilder().append(salt).append("PASSWORD_PEPPER_PLACEHOLDER").append(password).toString();
		MessageDigest md = MessageDigest.getInstance("SHA-512");
		md.update(input.getBytes());
		byte[] byteData = md.digest();
		return getHexFromByteArray(byteData);
	}
	
	/**
	 * 64 random bytes become 128 lower-case hex digits.
	 */
	public static String generateRandomSalt() {
		SecureRandom random = new SecureRandom();
		random.setSeed(Math.abs(System.nanoTime()));
		byte[] randBytes = new byte[64];
		random.nextBytes(randBytes);
		return getHexFromByteArray(randBytes);
	}

	/**
	 * Writes each byte's high nibble, then its low nibble, so byte 0xAB gives "ab"; null gives
	 * null.
	 */
	private static String getHexFromByteArray(byte [] byteArr) {
		if( byteArr == null ) {
			return null;
		}
		final String HEXES = "0123456789abcdef";
		final StringBuilder hex = new StringBuilder( 2 * byteArr.length );
		for( final byte b : byteArr ) {
			hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
		}
		return hex.toString();
	}
	
	/**
	 * For each password character, XORs its code with the high byte of the key's low 16 bits and
	 * keeps the low byte as b. It writes b as two upper-case hex digits and moves the key to (b +
	 * key) * 1111 + 2222 in wrapping int arithmetic. Example: username "ab" gives key 4931, whose
	 * high byte is 19; password "A" (65) gives 65 ^ 19 = 82, written "52".
	 */
	public static String encryptPasswordWithOldAlgorithm(String username, String password) {
		int key = SecurityUtils.getKey(username);			
		int b;
		String result = "";
		for (int i = 0; i < password.length(); i++) {
			b = SecurityUtils.getByteVal(SecurityUtils.ord(password.charAt(i)) ^ SecurityUtils.getByteVal(SecurityUtils.getShortVal(key) >>> 8));
			key = (b + key) * 1111 + 2222;
					
			result = result.concat(SecurityUtils.intToHex(Integer.valueOf(b), 2));		
		}		
		return result;
	}
	
	/**
	 * Adds each character code times ten times its 1-based position, then 2001: "ab" gives 970 +
	 * 1960 + 2001 = 4931.
	 */
	private static int getKey(String username) {
		int startKey = 2001;
		int start = 0;
				
		for (int i=0; i < username.length(); i++) {
		  start += SecurityUtils.ord(username.charAt(i)) * 10 * (i+1); 
		}

		start += startKey;

		return start;
	}

	private static int ord(char c) {
		return c;
	}

	/**
	 * Pads with leading zeros to minWidth and upper-cases the result: 5 gives "05" and 171 gives
	 * "AB".
	 */
	private static String intToHex(Integer i, int minWidth) {
		String hex = Integer.toHexString(i);
		if (hex.length() < minWidth) hex = appendZeros(hex, minWidth - hex.length());
		return hex.toUpperCase();
	}

	private static String appendZeros(String s, int numOfZeros) {
		String tmpStr = new String(s); 
		for (int i=0; i<numOfZeros; i++) {
			tmpStr = "0".concat(tmpStr);
		}
		return tmpStr;
	}

	private static int getByteVal(int val) {
		return val & 0xFF;
	}

	private static int getShortVal(int val) {
		return val & 0xFFFF;
	}
	
	/**
	 * Returns 32 lower-case hex digits. If the algorithm is missing, it prints the stack trace and
	 * returns null.
	 */
	public static String generateMD5HashFromString(String string){
	    MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            return getHexFromByteArray(md.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
	}
        
	/**
	 * DatatypeConverter writes upper-case hex here, 40 digits, unlike the MD5 helper.
	 */
	public static String generateSHA1HashFromString(String string){
	    MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA-1");
                md.update(string.getBytes());
                byte[] digest = md.digest();
                return DatatypeConverter.printHexBinary(digest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
	}
	
	/**
	 * Returns 64 upper-case hex digits from default-charset bytes, whereas
	 * generateSHA256FromStringLowercase uses UTF-8 and lower case.
	 */
	public static String generateSHA256HashFromString(String string) {
	    MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA-256");
                md.update(string.getBytes());
                byte[] digest = md.digest();
                return DatatypeConverter.printHexBinary(digest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
	}
	
	/**
	 * Gives -1 for blank input or any character outside the set, otherwise a digit from 0 to 9.
	 * Working from the right, the rightmost character and every second one after it turn value d
	 * into 2d - (d/5)*9; the others count as d. Letters and '_' take their code minus 48. Example:
	 * "79" gives 9 + 7 = 16, plus 10 is 26, and (10 - 6) % 10 = 4.
	 */
	public static int calculateCheckNumberByMod10V1(String strWithoutCheckDigit) {
		if(StringUtils.isBlank(strWithoutCheckDigit)) {
			return -1;
		}
		String validChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVYWXZ_";
		strWithoutCheckDigit = strWithoutCheckDigit.trim().toUpperCase();
		int sum = 0;
		int weight;
		for(int i = 0; i < strWithoutCheckDigit.length(); i++) {
			char ch = strWithoutCheckDigit.charAt(strWithoutCheckDigit.length() - i - 1);
			if(validChars.indexOf(ch) == -1) {
				return -1;
			}
			int digit = ch - 48;
			if(i % 2 == 0) {
				weight = 2 * digit - (digit / 5) * 9;
			} else {
				weight = digit;
			}
			sum += weight;
		}
		sum = Math.abs(sum) + 10;
		return (10 - (sum % 10)) % 10;
	}
	
	/**
	 * Reads the stream to its end and leaves closing it to the caller, returning 64 lower-case hex
	 * digits. A missing SHA-256 is rethrown as a plain Exception.
	 */
	public static String generateSHA256HashForInputStream(InputStream inputStream) throws Exception {
        try {
        	MessageDigest md = MessageDigest.getInstance("SHA-256");
            DigestInputStream digestInputStream = new DigestInputStream(inputStream, md);
            byte[] buffer = new byte[4096];
            // Reading the whole stream feeds the digest
            while (digestInputStream.read(buffer) != -1) {

            }
            byte[] hash = md.digest();
            StringBuilder hexStringBuilder = new StringBuilder();
            for (byte b : hash) {
                hexStringBuilder.append(String.format("%02x", b));
            }
            return hexStringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("SHA-256 algorithm not available", e);
        }
    }
	
	/**
	 * Hashes the UTF-8 bytes of input and returns 64 lower-case hex digits.
	 */
	public static String generateSHA256FromStringLowercase(String input) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
         
        StringBuilder hexStringBuilder = new StringBuilder();
        for (byte b : hash) {
            hexStringBuilder.append(String.format("%02x", b));
        }
        return hexStringBuilder.toString();
    }
}
