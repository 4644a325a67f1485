/*
 * Asks for a file path, prints its parsed parts and whether it exists, then hashes the whole file
 * with CreateMD5 and makes a folder named after that hash. The first 200 bytes are copied into
 * first200bytes.txt inside that folder and hashed too, the file's length is read, and the current
 * date is taken. These values are then written as one row tuple after a fixed header copied from
 * SQLtext.txt, producing file.sql in the same folder.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Scanner;

public class md5_extractor {

	public static void main(String[] args)throws Exception

	{

		int firstbytes = 200;
		String first200 = "";
		
		Scanner scan = new Scanner(System.in);
		System.out.println("Please enter the fullpath of the file");
		String filepath = scan.nextLine();

		// Splits the entered path with '/' as separator and '.' as extension mark; only the
		// existence check uses the rebuilt path, while hashing and reading use the raw string.
		Filename fullPathName = new Filename(filepath, '/', '.');
		System.out.println("Extension = " + fullPathName.extension());
		System.out.println("Filename = " + fullPathName.filename());
		System.out.println("Path = " + fullPathName.path());
		// This is the path name the user entered.
		File folder = new File(fullPathName.path() + "/" + fullPathName.filename() + "." + fullPathName.extension());

		System.out.println("The full path and file name: " +folder);

		int exists = 0;
		try {

			if (folder.exists()) {
				System.out.print("Folder and file name exists: " +folder);

			} else {
				System.out.print("Folder and file does not name exists: " +folder);
			}

		} catch (Exception e)

		{
			e.printStackTrace();
		}
	
		
		
		
	  CreateMD5 md5obj = new CreateMD5();
	String md5 = CreateMD5.getMD5Checksum(filepath);

		try {
			
			System.out.println("\n");
			System.out.println("The Md5 of the whole file:");
			System.out.println(md5);

		}

		catch (Exception e)

		{
			e.printStackTrace();
		}

		// The hash string is a relative folder name, so each distinct file content gets its own
		// folder under the working directory.
		File newfolder = new File(md5);
		boolean created = newfolder.mkdir();

		File mainfile = new File(newfolder + "/file1.txt");
		boolean filecreated = mainfile.createNewFile();

		System.out.println("The folder " + md5 + " has been created:");
		System.out.println("\n");
		
		// ISO-8859-1 maps each char from 0 to 255 back to exactly one byte, so the written file
		// holds the same bytes as the source prefix and its hash is the prefix's hash.
		FileWriter fstream = new FileWriter(newfolder + "/first200bytes.txt", StandardCharsets.ISO_8859_1);
		System.out.println("The firsbytes text file has been created");
		BufferedWriter first = new BufferedWriter(fstream);

		try {
			// Open the input file
			FileInputStream s = new FileInputStream(filepath);

			System.out.println("First 200 bytes of the file one read() at a time");
		

		for (int i = 0; i < firstbytes; i++)

		{

			// read() returns -1 past the end: a file shorter than 200 bytes is copied whole.
			int b = s.read();
			if (b == -1)
				break;
			System.out.print((char) b);
			first.write((char) b);

		}
		s.close();

		System.out.println("\n");
		// Flushing first pushes the buffered bytes to disk; hashing before this could see an empty
		// or partial file.
		first.flush();
		first200 = CreateMD5.getMD5Checksum(newfolder + "/first200bytes.txt");
		System.out.println("The first200bytes Md5 of the file:");
		System.out.println(first200);
		first.close();
		
		} catch (Exception e)

		{
			System.err.println("Error: " + e.getMessage());

		}	
		System.out.println("\n");

		FileInputStream s = new FileInputStream(filepath);

		long bytesread = 0;

		// The full length of the file the stream reads, also above 2 GiB, stored as the size column.
		bytesread = s.getChannel().size();
		s.close();
		System.out.println("Total Available Bytes of the whole file: " + bytesread);

		GregorianCalendar cal = new GregorianCalendar();
		int Day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so March yields 2; every printed or written month adds 1.
		int Month = cal.get(Calendar.MONTH);
		int Year = cal.get(Calendar.YEAR);
		int Second = cal.get(Calendar.SECOND);
		int Minute = cal.get(Calendar.MINUTE);
		int Hour = cal.get(Calendar.HOUR_OF_DAY);

		System.out.println("\n");

		System.out.println("Current date is  " + Day + "/" + (Month + 1) + "/" + Year);
		System.out.println("Current time is  " + Hour + ":" + Minute + ":" + Second);
		System.out.println("\n");

		try

		{
			
			FileWriter out = new FileWriter(newfolder + "/file.sql");
			BufferedWriter sql = new BufferedWriter(out);
			// The template is opened relative to the working directory, not the new folder.
			InputStream t = new FileInputStream("SQLtext.txt");

			// Copy the fixed header of the SQL template
			for (int j = 0; j < 1112; j++) {
				sql.write((char) t.read());
				
			}
			t.close();
			// Builds the values as (1,'hash','prefix hash',' path
			// ',size,'unknown.jpeg','day-month-year'); the path gets a space on each side inside
			// its quotes.
			sql.write("(");

			sql.write("1");

			sql.write(",");

			sql.write("'");

			sql.write(md5);

			sql.write("'");

			sql.write(",");

			sql.write("'");

			sql.write(first200);

			sql.write("'");

			sql.write(",");
			
			// Quotes and backslashes in the path are escaped, so they stay in the string literal.
			sql.write("'" + " " + filepath.replace("\\", "\\\\").replace("'", "''"));

			sql.write(" '" + "," + bytesread);

			sql.write(",");
			
			sql.write("'");

			sql.write("unknown.jpeg");

			sql.write("','" + Day + "-" + (Month + 1) + "-" + Year);

			sql.write("'");

			sql.write(");");
			
			// MySQL conditional comments set the client character set, result character set and
			// collation back to the @OLD_ variables.
			sql.write("/*!40101 SET CHARACTER_SET_CLIENT=@OLD_CHARACTER_SET_CLIENT */;" +
	          "/*!40101 SET CHARACTER_SET_RESULTS=@OLD_CHARACTER_SET_RESULTS */;" +
	          "/*!40101 SET COLLATION_CONNECTION=@OLD_COLLATION_CONNECTION */;");

			sql.close();
			
			} catch (Exception e)

			{
				System.err.println("Error: " + e.getMessage());
				// Returning here skips the success message when the SQL file cannot be written.
				return;

			}
	
		System.out.println("Text has been outputed to file");

	}

}
