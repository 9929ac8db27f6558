/*
 * Collects bank feed files as named lists of text lines for import. In test mode it reads every
 * regular file under the directory in property cba.path. Otherwise it opens an SSH session, lists
 * the configured remote directory and downloads only BTRS or BPAY files whose name no BANK_FEED
 * batch holds yet. Connection settings are read from ConfigUtils on each call. Failures are
 * logged, and the caller gets whatever files were read before the failure, possibly none.
 */
package si.galsavo.mm.ejb;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.BatchEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.util.ConfigUtils;

@Stateless
@LocalBean
public class MarinaSFtpClient implements MarinaSFtpClientLocal{
	
	@PersistenceContext private EntityManager em;
	
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private BatchEJBLocal batchEJB;

	private String getCbaServerUrl() {
		return ConfigUtils.getProperty("cba.server", "securetransfer.commbank.com.au");
	}

	/**
	 * Returns null only for a blank value, which makes setupJsch call the getSession overload
	 * without a port; a non-numeric value throws NumberFormatException.
	 */
	private Integer getCbaServerPort() {
		String sPort = ConfigUtils.getProperty("cba.server.port", "22");
		if (StringUtils.isBlank(sPort)) {
			return null;
		}
		return new Integer(sPort);
	}

	private String getCbaSFtpDir() {
		return ConfigUtils.getProperty("cba.sftp.dir", "");
	}

	private String getCbaUsername() {
		return ConfigUtils.getProperty("cba.username", "cba");
	}

	private String getCbaPassword() {
		return ConfigUtils.getProperty("cba.password", "cba");
	}

	private String getCbaPrivateKeyFile() {
		return ConfigUtils.getProperty("cba.private.key.file", "C:\\Irm\\Wildfly17_18080\\standalone\\configuration\\irm_cba.pem");
	}

	private String getCbaPrivateKeyPassword() {
		return ConfigUtils.getProperty("cba.private.key.password", "PRIVATE_KEY_PASSWORD");
	}

	private String getCbaPublicKeyFile() {
		return ConfigUtils.getProperty("cba.public.key.file", "C:\\Irm\\Wildfly17_18080\\standalone\\configuration\\cba_public.pem");
	}

	/**
	 * The comparison with YesNoKey.YES.engVal() is exact and case-sensitive.
	 */
	private Boolean isCbaTestEnvironment() {
		String isTest = ConfigUtils.getProperty("cba.test", "N");
		return isTest.equals(YesNoKey.YES.engVal());
	}

	/**
	 * Returns a connected session that the caller must disconnect. With StrictHostKeyChecking set
	 * to "yes", connect() fails unless the server key is in the known-hosts file. Public key is
	 * tried before keyboard-interactive and password.
	 */
	private Session setupJsch() throws JSchException {
		JSch jsch = new JSch();
		jsch.addIdentity(getCbaPrivateKeyFile(), getCbaPrivateKeyPassword());
		String publicServerKeyFileName = getCbaPublicKeyFile();
		if (!StringUtils.isBlank(publicServerKeyFileName)) {
			jsch.setKnownHosts(publicServerKeyFileName);
		}
		Integer port = getCbaServerPort();
		Session jschSession = Objects.isNull(port) ? jsch.getSession(getCbaUsername(), getCbaServerUrl()) : jsch.getSession(getCbaUsername(), getCbaServerUrl(), port);

		// The password is set only when non-blank and serves as a later authentication method
		// after the key.
		if (!StringUtils.isBlank(getCbaPassword())) {
			jschSession.setPassword(getCbaPassword());
		}

		Properties config = new Properties();
		config.put("StrictHostKeyChecking", "yes");
		config.put("PreferredAuthentications", "publickey,keyboard-interactive,password");
		jschSession.setConfig(config);
		jschSession.connect();
		return jschSession;
	}
	
	/**
	 * Copies each element into a new typed list and throws ClassCastException at the first element
	 * that is not of clazz; used to type the raw Vector from ChannelSftp.ls.
	 */
	public <T> List<T> castList(Class<? extends T> clazz, Collection<?> c) {
	    List<T> r = new ArrayList<T>(c.size());
	    for(Object o: c)
	      r.add(clazz.cast(o));
	    return r;
	}

	/**
	 * On IOException the stack trace is printed and lines stays null, so the entry then carries
	 * only the file name.
	 */
	private FileByteData getFile(Path path) {
		List<String> lines = null;
		try {
			lines = Files.readAllLines(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileByteData fileData = new FileByteData(path.getFileName().toString(), null);
		fileData.setReaderData(lines);
		return fileData;
	}

	/**
	 * Files.walk recurses, so files in subdirectories are included, with no name prefix or batch
	 * check as on the SFTP path.
	 */
	private List<FileByteData> getFilesFromTempDir() {
		List<FileByteData> filesList = new ArrayList<>();
		try (Stream<Path> walk = Files.walk(Paths.get(ConfigUtils.getProperty("cba.path")))) {
			List<Path> files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
			for (Path file : files) {
				filesList.add(getFile(file));
			}
			return filesList;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return filesList;
	}


	@Override
	public List<FileByteData> getFilesFromSFtpServer() {
		List<FileByteData> sftpFilesList = new ArrayList<>();
		if (isCbaTestEnvironment()) {
			sftpFilesList = getFilesFromTempDir();
		} else {
			Session session = null;
			ChannelSftp jsch = null;
			try {
				session= setupJsch();
				jsch = (ChannelSftp) session.openChannel("sftp");
				jsch.connect();
				try {
					if (Objects.nonNull(jsch)) {
						Boolean doesDirExists = getCbaSFtpDir().equals("");
						// Entries such as "." and ".." are shorter than four characters and are
						// skipped by the prefix check below.
						List<ChannelSftp.LsEntry> filelist = castList(ChannelSftp.LsEntry.class, jsch.ls(getCbaSFtpDir()));
						// Changing into the directory lets get() below resolve the bare file name.
						jsch.cd(getCbaSFtpDir());
						for (int i=0;i<filelist.size();i++) {
							ChannelSftp.LsEntry entry = filelist.get(i);
							String filename = entry.getFilename();
							// The prefix test ignores case: "btrs_feed.txt" gives "BTRS" and is
							// accepted, while "ab" gives "" and is skipped.
							String fileType = filename.length() >= 4 ? filename.toUpperCase().substring(0,4) : "";
							// only BTRS/BPAY bank feed files that were not imported yet
							if (Objects.nonNull(filename) && (fileType.equals("BTRS") || fileType.equals("BPAY")) && !batchEJB.doesAnyBatchExistByFileNameAndType(filename, Batch.BatchType.BANK_FEED.getCode())) {
								Logger.log(entry.getFilename() + " read from " + getCbaSFtpDir());
								InputStream stream = jsch.get(entry.getFilename());
								// No charset is given, so the platform default decodes the file.
								BufferedReader br = new BufferedReader(new InputStreamReader((stream)));
								List<String> lines = FileUtils.readAllLinesFromBufferedReader(br);
								FileByteData fileData = new FileByteData();
								fileData.setFilename(entry.getFilename());
								fileData.setReaderData(lines);
								sftpFilesList.add(fileData);

							} else {
								Logger.log(entry.getFilename() + " Skipped");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log(e.getMessage());
				} finally {
					jsch.exit();
					jsch.disconnect();
					session.disconnect();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(e.getMessage());
				if (Objects.nonNull(session) && session.isConnected()) {
					session.disconnect();
				}
			}
		}
		return sftpFilesList;
	}
}
