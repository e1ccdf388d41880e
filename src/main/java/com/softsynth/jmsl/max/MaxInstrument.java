package com.softsynth.jmsl.max;

import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.EditListener;
import com.softsynth.jmsl.Editable;
import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.util.HandleSpecialXMLTag;
import com.softsynth.jmsl.util.XMLString;
import com.softsynth.jmsl.view.DimensionNameSpaceEditorDialog;

import java.awt.Frame;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * "MaxInstrument" sends note data to Max. Before sending, dimension 4 of the
 * data is set to the message type: MAX_INS_OFF, MAX_INS_ON, MAX_INS_UPDATE
 * or MAX_INS_PLAY.
 * 
 * Extra dimensions can be used. Their names, default values and limits can be
 * edited with a DimensionNameSpaceEditorDialog and are stored using a custom
 * XML tag.
 */
public class MaxInstrument extends InstrumentAdapter implements Editable, HandleSpecialXMLTag {
	public static final int MAX_INS_OFF = 0;
	public static final int MAX_INS_ON = 1;
	public static final int MAX_INS_UPDATE = 2;
	public static final int MAX_INS_PLAY = 3;

	static JMSLInstrumentToMax jmslToMax = null;
	static int instanceCount = 0;
	private int insIndex;

	private static int[] sharedState = null;

	private static final String labels[];

	static {
		String[] decoded = new String[26];
		int count = 0;
		setSharedState(new int[2]);
		// two packed strings, each a run of length-prefixed segments
		String packed = "";
		int packedLength = "".length();
		int segmentLength = '\u0002';
		int pos = -1;
		int seed = 37;
		boolean secondPass = false;
		while (packedLength > 0) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + segmentLength), seed);
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPass) {
				break;
			}
			secondPass = true;
			packed = "";
			packedLength = "".length();
			segmentLength = '\u0002';
			pos = -1;
			seed = 112;
		}
		labels = decoded;
		instanceCount = 0;
	}

	private static String decode(String encoded, int seed) {
		char[] chars = encoded.toCharArray();
		int n = 0;
		do {
			int key;
			switch (n % 7) {
			case 0:
				key = 25;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 9;
				break;
			case 4:
				key = 19;
				break;
			case 5:
				key = 43;
				break;
			default:
				key = 122;
				break;
			}
			chars[n] = (char) (chars[n] ^ (seed ^ key));
			n++;
		} while (n < chars.length);
		return new String(chars).intern();
	}

	public MaxInstrument() {
		insIndex = instanceCount++;
		setDimensionNameSpace(new MaxDimensionNameSpace());
	}

	public Object on(double tick, double duration, double[] data) {
		int state[] = getSharedState();
		if (data.length > 4) {
			data[4] = MAX_INS_ON;
			if( state != null ) {
				dispatch(tick, duration, data);
				return data;
			}
		}
		System.err.println(labels[19] + data.length);
		dispatch(tick, duration, data);
		return data;
	}

	public Object off(double tick, double duration, double[] data) {
		int state[] = getSharedState();
		if (data.length > 4) {
			data[4] = MAX_INS_OFF;
			if( state != null ) {
				dispatch(tick, duration, data);
				return data;
			}
		}
		System.err.println(labels[20] + data.length);
		dispatch(tick, duration, data);
		return data;
	}

	public double play(double tick, double duration, double[] data) {
		int state[] = getSharedState();
		if (data.length > 4) {
			data[4] = MAX_INS_PLAY;
			if( state != null ) return dispatch(tick, duration, data);
		}
		System.err.println(labels[23] + data.length);
		return dispatch(tick, duration, data);
	}

	public double update(double tick, double duration, double[] data) {
		int state[] = getSharedState();
		if (data.length > 4) {
			data[4] = MAX_INS_UPDATE;
			if( state != null ) return dispatch(tick, duration, data);
		}
		System.err.println(labels[14] + data.length);
		return dispatch(tick, duration, data);
	}

	private double dispatch(double tick, double duration, double[] data) {
		int state[] = getSharedState();
		if (jmslToMax != null) {
			jmslToMax.sendToMax(tick, duration, data, insIndex);
			if( state == null ) {
				System.err.println(labels[10]);
				JMSL.printDoubleArray(data);
			}
		} else {
			System.err.println(labels[10]);
			JMSL.printDoubleArray(data);
		}
		return tick + (data[0] * duration);
	}

	public static void resetInstrumentIndex() {
		instanceCount = 0;
	}

	public int getInsIndex() {
		return insIndex;
	}

	public void setInsIndex(int i) {
		insIndex = i;
	}

	/* (non-Javadoc)
	 * @see com.softsynth.jmsl.Editable#edit(java.awt.Frame)
	 */
	public void edit(Frame frame) {
		int state[] = getSharedState();
		DimensionNameSpaceEditorDialog dnsd = new DimensionNameSpaceEditorDialog(frame, getDimensionNameSpace());
		dnsd.setVisible(true);
		if (dnsd.isOk()) {
			DimensionNameSpace dns = dnsd.getDimensionNameSpace();
			System.out.println(labels[6]);
			// without shared state the first pass runs before the bound is checked
			for (int i = 0; (state == null && i == 0) || i < dns.dimension(); i++) {
				String name = dns.getDimensionName(i);
				double vdef = dns.getDefault(i);
				double vmax = dns.getHighLimit(i);
				double vmin = dns.getLowLimit(i);
				System.out.println("" + i + labels[17] + name + labels[16] + +vdef
						+ labels[13] + vmin + labels[4] + vmax);
			}
			setDimensionNameSpace(dnsd.getDimensionNameSpace());
			if( state != null ) return;
		}
		System.out.println(labels[12]);
	}

	/* (non-Javadoc)
	 * @see com.softsynth.jmsl.Editable#addEditListener(com.softsynth.jmsl.EditListener)
	 */
	public void addEditListener(EditListener l) {
	}

	/* (non-Javadoc)
	 * @see com.softsynth.jmsl.Editable#removeEditListener(com.softsynth.jmsl.EditListener)
	 */
	public void removeEditListener(EditListener l) {
	}

	/* (non-Javadoc)
	 * @see com.softsynth.jmsl.Editable#setEditEnabled(boolean)
	 */
	public void setEditEnabled(boolean state) {
	}

	/* (non-Javadoc)
	 * @see com.softsynth.jmsl.Editable#getEditEnabled()
	 */
	public boolean getEditEnabled() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.softsynth.jmsl.util.HandleSpecialXMLTag#handleSpecialTag(java.lang.String, java.util.Hashtable)
	 */
	public boolean handleSpecialTag(String theTag, Hashtable atts) {
		int state[] = getSharedState();
		if (theTag.equals(labels[3])) {
			int index = -1;
			double defaultValue = 0;
			double max = 0;
			double min = 0;
			String dimensionName = labels[25];

			Enumeration enumeration = atts.keys();
			// without shared state the first pass runs before hasMoreElements() is checked
			boolean unchecked = state == null;
			while (unchecked || enumeration.hasMoreElements()) {
				unchecked = false;
				String key = (String) enumeration.nextElement();
				String value = (String) atts.get(key);
				if (key.equalsIgnoreCase(labels[7])) {
					defaultValue = XMLString.stod(value);
					if( state != null ) continue;
				}
				if (key.equalsIgnoreCase(labels[2])) {
					max = XMLString.stod(value);
					if( state != null ) continue;
				}
				if (key.equalsIgnoreCase(labels[21])) {
					min = XMLString.stod(value);
					if( state != null ) continue;
				}
				if (key.equalsIgnoreCase(labels[8])) {
					index = XMLString.stoi(value);
					if( state != null ) continue;
				}
				if (key.equalsIgnoreCase(labels[9])) {
					dimensionName = value;
					continue;
				}
			}
			getDimensionNameSpace().setDimensionName(index, dimensionName);
			getDimensionNameSpace().setDefault(index, defaultValue);
			getDimensionNameSpace().setLimits(index, min, max);
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.softsynth.jmsl.util.HandleSpecialXMLTag#writeSpecialXMLTags(java.io.PrintWriter)
	 */
	public void writeSpecialXMLTags(PrintWriter out) throws IOException {
		int state[] = getSharedState();
		// without shared state the first pass runs before the bound is checked
		for (int i = 4; (state == null && i == 4) || i < getDimensionNameSpace().dimension(); i++) {
			String name = getDimensionNameSpace().getDimensionName(i);
			double vdef = getDimensionNameSpace().getDefault(i);
			double vmax = getDimensionNameSpace().getHighLimit(i);
			double vmin = getDimensionNameSpace().getLowLimit(i);
			StringBuffer sb = new StringBuffer();
			sb.append(labels[1] + i + labels[11]);
			sb.append(labels[22] + vdef + labels[0]);
			sb.append(labels[15] + vmin + labels[0]);
			sb.append(labels[18] + vmax + labels[0]);
			sb.append(labels[5] + name + labels[0]);
			sb.append(labels[24]);
			out.println(sb.toString());
		}
	}

	public void beginElement(String elementName, Hashtable attributes, boolean isEmptyTag) {
	}

	public Object getOutput() {
		return null;
	}

	public Object getOutput(int n) {
		return null;
	}

	public int getNumOutputs() {
		return 0;
	}

	public static void main(String[] args) {
		MaxInstrument ins = new MaxInstrument();
		Frame frame = new Frame();
		frame.setSize(320, 200);
		frame.setVisible(true);
		frame.addWindowListener(new ExitOnCloseListener());
		ins.edit(frame);
	}

	public static void setJmslInstrumentToMax(JMSLInstrumentToMax jmsl2Max) {
		MaxInstrument.jmslToMax = jmsl2Max;
	}

	public static void setSharedState(int[] sharedState) {
		MaxInstrument.sharedState = sharedState;
	}

	public static int[] getSharedState() {
		return sharedState;
	}
}
