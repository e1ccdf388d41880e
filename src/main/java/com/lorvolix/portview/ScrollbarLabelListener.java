/*
 * Listens to a PVScrollbar and, on each value change, rewrites a PVLabel's text from the
 * scrollbar's value and bounds width joined with two static text pieces, and prints the value to
 * standard output. The pieces are built once by the static initializer, which splits a packed
 * string into chunks and unmasks each one through decode.
 */
package com.lorvolix.portview;

class ScrollbarLabelListener implements PVScrollbarListener
{
    private final PVLabel label;
   
    ScrollbarLabelListener(PVLabel label) { this.label = label; }
    
    public void notifyScrollbarValueChanged(PVScrollbar sb)
    {
	// The text runs in this order: the second piece, the value, the first piece, then the width.
	label.setText( labelTexts[1] + sb.getValue() + labelTexts[0] + sb.getBounds().width );
	System.out.println( sb.getValue() );
    }

    private static final String[] labelTexts;

    // Unmasks one XOR-masked string
    static private String decode(String s) {
	char[] chars = s.toCharArray();
	int[] key = {122, 103, 36, 83, 91, 120, 85};
	int j = 0;
	do {
	    chars[j] = (char) (chars[j] ^ (84 ^ key[j % 7]));
	    j++;
	} while (j < chars.length);
	return new String(chars).intern();
    }

    // Packed strings: the first is 2 chars long, each later one is preceded by its length
    static {
	String[] texts = new String[2];
	int count = 0;
	String packed = "";
	int packedLength = "".length();
	int chunkLength = 2;
	int pos = -1;
	// The loop runs only for non-empty packed text; pos starts at -1 so its first increment lands
	// on index 0, and on later passes the increment steps past the length char read below.
	while (packedLength > 0) {
	    pos++;
	    texts[count++] = decode(packed.substring(pos, pos + chunkLength));
	    pos += chunkLength;
	    if (pos >= packedLength) break;
	    chunkLength = packed.charAt(pos);
	}
	labelTexts = texts;
    }
}
