package com.softsynth.jmsl;

public class DimAttributes extends Limits implements java.io.Serializable {

    double min = 0.0, max = 0.0, sum = 0.0, mean = 0.0;
    String name;
    double defaultValue = 0.0;

    public DimAttributes() {
        this(labels[7]);
    }

    /** Create a DimAttribute with a user supplied name. */
    public DimAttributes(String n) {
        super(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        name = n;
    }

    public void setDefault(double value) {
        defaultValue = value;
    }

    public double getDefault() {
        return defaultValue;
    }

    public double getMin() {
        return min;
    }

    void setMin(double v) {
        min = v;
    }

    public double getMean() {
        return mean;
    }

    void setMean(double v) {
        mean = v;
    }

    public double getMax() {
        return max;
    }

    void setMax(double v) {
        max = v;
    }

    public double getSum() {
        return sum;
    }

    void setSum(double v) {
        sum = v;
    }

    public String getName() {
        return (name);
    }

    void setName(String n) {
        name = n;
    }

    public void printStats() {
        JMSL.out.print(getName());
        JMSL.out.print(labels[6] + getMin() + labels[8] + getMax());
        JMSL.out.println(labels[1] + getMean() + labels[0] + super.toString());
    }

    public String toString() {
        String s = new String(getName() + "\n");
        s += (labels[3] + getMin() + labels[4] + getMax() + "\n");
        s += (labels[2] + getMean() + labels[5] + super.toString());

        return s;
    }

	private static final String[] labels;

	// Decodes the label table from two encoded blocks, each with its own key.
	static {
		String[] decoded = new String[9];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = '\u0002';
		int position = -1;
		int key = 4;
		boolean lastBlock = false;
		while (encodedLength > 0) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 95;
						break;
					case 1:
						mask = 4;
						break;
					case 2:
						mask = 8;
						break;
					case 3:
						mask = 110;
						break;
					case 4:
						mask = 121;
						break;
					case 5:
						mask = 15;
						break;
					default:
						mask = 21;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0007';
			position = -1;
			key = 102;
		}
		labels = decoded;
	}
}
