import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.HexFormat;

public class CreateMD5 {

	// The MD5 of the file's bytes as 32 lowercase hex digits; throws when the file cannot be read.
	public static String getMD5Checksum(String filename) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		try (InputStream in = new DigestInputStream(new FileInputStream(filename), md)) {
			in.transferTo(OutputStream.nullOutputStream());
		}
		return HexFormat.of().formatHex(md.digest());
	}
}
