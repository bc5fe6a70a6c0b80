package talking.toy.pretty.girl;

/**
 * Static final strings and ints are inlined into callers at compile time, so callers must be
 * recompiled after a change.
 */
public class Constants {
	// Log tag for Android's debugging tool
	public static final String LOGTAG = "Candroid";

	// Maximum bytes in the byte buffer
	public static final int BYTE_BUFFER_SIZE = 256;
	
	// Join request message header
	public static final String JOINREQUEST = "<JOIN>";
	
	// Join accepted message header
	public static final String JOINACCEPTED = "<JOINACCEPTED>";
	
	// Leave socket message header
	public static final String LEAVESOCKET = "<LEAVEGOUP>";
	
}
