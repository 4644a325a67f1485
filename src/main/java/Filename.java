// The three parts of a full path: folder, file name and extension, split at the last separators.
public class Filename {

	private String fullPath;
	private char pathSeparator;
	private char extensionSeparator;

	public Filename(String str, char sep, char ext) {
		fullPath = str;
		pathSeparator = sep;
		extensionSeparator = ext;
	}

	// Where the extension separator stands, or the end of the path when the file name has none.
	private int dot() {
		int dot = fullPath.lastIndexOf(extensionSeparator);
		return dot > fullPath.lastIndexOf(pathSeparator) ? dot : fullPath.length();
	}

	public String extension() {
		return fullPath.substring(Math.min(dot() + 1, fullPath.length()));
	}

	public String filename() {
		return fullPath.substring(fullPath.lastIndexOf(pathSeparator) + 1, dot());
	}

	public String path() {
		return fullPath.substring(0, fullPath.lastIndexOf(pathSeparator));
	}
}
