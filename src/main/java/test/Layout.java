package test;

public class Layout {
	private String decoration;
	private int pagewidth;
	private static int leftmargin =4;
	private static int rightmargin=4;

	/**
	 * Appends piece length times and ends with a newline; a length of zero or less gives just the
	 * newline.
	 */
	public String hline( String piece, int length ) {
		String string = new String ();
		for( int i=0;i<length;i++ )
			string = string +piece;
		return string+"\n";
	}

	/**
	 * Four spaces of indent plus pagewidth decorations, so on an 80-wide page with "-" the rule is
	 * 84 characters, the same width as line() gives.
	 */
	public String hline() {
		String string = new String ("    ");
		for( int i=0;i<pagewidth;i++ )
			string = string +decoration;
		return string;
	}

	public String line( String text ) {
		String string = new String ("    ");
		for( int i=0;i<leftmargin;i++ )
			string = string +decoration;
		string = string + " ";
		string = string + text;
		// With pagewidth 80 the text is padded to 80 characters; the right margin then brings the
		// line to 84, level with hline().
		while (string.length() < pagewidth - rightmargin +4 )
			string = string + " ";
		for( int i=0;i<rightmargin;i++ )
			string = string +decoration;
		return string;
	}

	public Layout( String decoration, int pagewidth ) {
		super ();
		this.decoration = decoration;
		this.pagewidth = pagewidth;
	}

}
