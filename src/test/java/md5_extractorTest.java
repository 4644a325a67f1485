/*
 * Tests run md5_extractor end to end: each one writes a temp file, types its path on standard
 * input, then checks what was written into a folder named after the expected MD5. Each test that
 * does this sets the folder field, and the @After method removes that folder. Other tests check
 * how Filename splits a path and that CreateMD5 throws on a missing file.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class md5_extractorTest {

	private File folder;

	@After
	public void removeFolder() {
		// Null when the test never called catalogue, as in the Filename and missing-file tests.
		if (folder == null)
			return;
		for (File f : folder.listFiles())
			f.delete();
		folder.delete();
	}

	// Writes the bytes to a new file of the given length, its name holding a quote and a backslash,
	// and types its path into md5_extractor, as a user would.
	private String catalogue(byte[] data, long length, String md5) throws Exception {
		File file = File.createTempFile("Bob's\\md5_extractor", ".jpg");
		file.deleteOnExit();
		Files.write(file.toPath(), data);
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			// Sets the file to the given length, so a large size needs no large array in memory.
			f.setLength(length);
		}
		// A relative path, resolved against the working directory.
		folder = new File(md5);
		// Input must be replaced before main runs; the newline ends the typed path.
		System.setIn(new ByteArrayInputStream((file.getPath() + "\n").getBytes()));
		md5_extractor.main(new String[0]);
		return file.getPath();
	}

	@Test
	public void cataloguesFile() throws Exception {
		byte[] data = new byte[300];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i % 128);
		// Byte 11 of this MD5 is 0x03: its leading zero must stay.
		String path = catalogue(data, data.length, "d15964fa3c8318ac98ec03373355182b");
		// Only the first 200 of the 300 bytes are expected.
		assertArrayEquals(Arrays.copyOf(data, 200), Files.readAllBytes(new File(folder, "first200bytes.txt").toPath()));
		assertTrue(new File(folder, "file1.txt").isFile());
		LocalDate today = LocalDate.now();
		// The path is escaped for SQL: backslashes doubled, then quotes doubled. The date is
		// day-month-year, not zero-padded.
		assertEquals(Files.readString(Path.of("SQLtext.txt"))
				+ "(1,'d15964fa3c8318ac98ec03373355182b','e594e2d6371dadb170aae2a63b41c46b',' "
				+ path.replace("\\", "\\\\").replace("'", "''") + " ',300,'unknown.jpeg','"
				+ today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear() + "');"
				+ "/*!40101 SET CHARACTER_SET_CLIENT=@OLD_CHARACTER_SET_CLIENT */;"
				+ "/*!40101 SET CHARACTER_SET_RESULTS=@OLD_CHARACTER_SET_RESULTS */;"
				+ "/*!40101 SET COLLATION_CONNECTION=@OLD_COLLATION_CONNECTION */;",
				Files.readString(new File(folder, "file.sql").toPath()));
	}

	@Test
	public void shortFileIsCopiedWholeByteForByte() throws Exception {
		byte[] data = new byte[150];
		// Runs from 255 down to 106, so every byte is above 127 and casts to a negative value.
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (255 - i);
		catalogue(data, data.length, "a3862ced95d322ac85f95a4563a9f75a");
		assertArrayEquals(data, Files.readAllBytes(new File(folder, "first200bytes.txt").toPath()));
	}

	@Test
	public void sizeAbove2GiBIsWhole() throws Exception {
		// 1L << 31 is 2147483648, one past Integer.MAX_VALUE, so a size held in an int would wrap
		// negative.
		catalogue(new byte[0], 1L << 31, "a981130cf2b7e09f4686dc273cf7187e");
		assertTrue(Files.readString(new File(folder, "file.sql").toPath()).contains(" '," + (1L << 31) + ",'"));
	}

	@Test
	public void filenameSplitsAtLastSeparators() {
		Filename name = new Filename("/home/user/pic.v2.jpg", '/', '.');
		assertEquals("/home/user", name.path());
		assertEquals("pic.v2", name.filename());
		assertEquals("jpg", name.extension());
		// The only dot is in a folder name, so dot() falls back to the path length and the
		// extension is empty.
		name = new Filename("/home/user.d/data", '/', '.');
		assertEquals("/home/user.d", name.path());
		assertEquals("data", name.filename());
		assertEquals("", name.extension());
	}

	@Test(expected = FileNotFoundException.class)
	public void md5OfMissingFileThrows() throws Exception {
		CreateMD5.getMD5Checksum("no such file");
	}
}
